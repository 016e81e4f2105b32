// Stand-in for the UnionPay plug-in's com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList: one
// bank card bound to the user's plug-in account.
package com.unionpay.upomp.lthj.plugin.model;

public class GetBundleBankCardList {
	/** "1" = 默认卡 */
	public String isDefault;
	/** 卡号 */
	public String pan;
	/** "01" 借记卡，"00" 信用卡 */
	public String panType;
	/** 发卡行 */
	public String panBank;
	/** 预留手机号 */
	public String mobileNumber;
}
