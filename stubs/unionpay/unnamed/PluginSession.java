// Stand-in for the UnionPay payment plug-in's session (decompiler package `unnamed`): the state the
// plug-in's screens share. Nobody signs in to the plug-in account and nothing is paid here; only a
// test may set loggedIn or paid. The bound cards are the stand-in's own two.
package unnamed;

import java.util.Vector;

import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

public class PluginSession {
	private static PluginSession instance;

	/** 插件账户已登录 */
	public boolean loggedIn;
	/** 商户启动插件的命令：cmd_pay_plugin / cmd_user_plugin / cmd_stop_plugin */
	public String command;
	public PluginConfig config = new PluginConfig();
	/** 支付成功：只有测试会置为 true */
	public boolean paid;
	/** 绑定的银行卡，第一张为默认卡 */
	public Vector<GetBundleBankCardList> bankCards = new Vector<GetBundleBankCardList>();

	private PluginSession() {
		bankCards.add(card("6222020200112345678", "01", "工商银行", "13812345678", "1"));
		bankCards.add(card("4367420011223344", "00", "建设银行", "13900001111", "0"));
	}

	private static GetBundleBankCardList card(String pan, String panType, String panBank, String mobileNumber, String isDefault) {
		GetBundleBankCardList card = new GetBundleBankCardList();
		card.pan = pan;
		card.panType = panType;
		card.panBank = panBank;
		card.mobileNumber = mobileNumber;
		card.isDefault = isDefault;
		return card;
	}

	public static synchronized PluginSession getInstance() {
		if (instance == null) {
			instance = new PluginSession();
		}
		return instance;
	}

	/** 插件配置 */
	public static class PluginConfig {
		/** 一个账户最多绑定的银行卡数（stand-in 取的值） */
		private int maxBankCardCount = 5;

		public int getMaxBankCardCount() {
			return maxBankCardCount;
		}
	}
}
