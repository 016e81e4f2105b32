// Stand-in for the UnionPay payment plug-in's com.unionpay.upomp.lthj.link.PluginLink: the resource ids
// of the plug-in's own screens, which live in the merchant app's resources. Each getter names one
// resource: getLayoutX() = R.layout.X, getIdX() = R.id.X, getStringX() = R.string.X,
// getDrawableX() = R.drawable.X of the app (com.alrinor.xsg.R), looked up by name; 0 when the app has
// no such resource.
package com.unionpay.upomp.lthj.link;

public class PluginLink {
	/** 应用的 R */
	private static final String APP_R = "com.alrinor.xsg.R";

	/** type: layout / id / string / drawable */
	private static int res(String type, String name) {
		try {
			return Class.forName(APP_R + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getLayoutupomp_lthj_main_pay() {
		return res("layout", "upomp_lthj_main_pay");
	}

	public static int getLayoutupomp_lthj_addbankcard() {
		return res("layout", "upomp_lthj_addbankcard");
	}

	public static int getLayoutupomp_lthj_bank_info() {
		return res("layout", "upomp_lthj_bank_info");
	}

	public static int getIdupomp_lthj_maintitle() {
		return res("id", "upomp_lthj_maintitle");
	}

	public static int getIdupomp_lthj_mainbackbutton() {
		return res("id", "upomp_lthj_mainbackbutton");
	}

	public static int getIdupomp_lthj_main_radio() {
		return res("id", "upomp_lthj_main_radio");
	}

	public static int getIdupomp_lthj_radio_button0() {
		return res("id", "upomp_lthj_radio_button0");
	}

	public static int getIdupomp_lthj_radio_button1() {
		return res("id", "upomp_lthj_radio_button1");
	}

	public static int getIdupomp_lthj_radio_button2() {
		return res("id", "upomp_lthj_radio_button2");
	}

	public static int getIdupomp_lthj_radio_button3() {
		return res("id", "upomp_lthj_radio_button3");
	}

	public static int getIdupomp_lthj_addBankButton() {
		return res("id", "upomp_lthj_addBankButton");
	}

	public static int getIdupomp_lthj_bankListView() {
		return res("id", "upomp_lthj_bankListView");
	}

	public static int getIdupomp_lthj_bankName() {
		return res("id", "upomp_lthj_bankName");
	}

	public static int getIdupomp_lthj_bankMessage() {
		return res("id", "upomp_lthj_bankMessage");
	}

	public static int getStringupomp_lthj_main_tradeManage() {
		return res("string", "upomp_lthj_main_tradeManage");
	}

	public static int getStringupomp_lthj_main_bankManage() {
		return res("string", "upomp_lthj_main_bankManage");
	}

	public static int getStringupomp_lthj_menu_exitPay() {
		return res("string", "upomp_lthj_menu_exitPay");
	}

	public static int getDrawableupomp_lthj_trade() {
		return res("drawable", "upomp_lthj_trade");
	}

	public static int getDrawableupomp_lthj_account() {
		return res("drawable", "upomp_lthj_account");
	}

	public static int getDrawableupomp_lthj_bank() {
		return res("drawable", "upomp_lthj_bank");
	}

	public static int getDrawableupomp_lthj_exit() {
		return res("drawable", "upomp_lthj_exit");
	}
}
