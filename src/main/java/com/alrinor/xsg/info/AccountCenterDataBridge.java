/*
 * Static fields carry checkout state between the checkout center and the pages it opens: the
 * chosen address, invoice fields, gift card entries, the balance-pay password and the loaded
 * checkout bean. Because every field is static, only one checkout's data exists per process, and
 * any page can read or overwrite it.
 */
package com.alrinor.xsg.info;

import com.alrinor.xsg.bean.AccountsCenterBean;
import com.alrinor.xsg.bean.AddressBean;

/**
 * 结算中心与其子页面（地址、发票、礼品卡、余额支付密码）之间传递的数据
 */
public class AccountCenterDataBridge {

	public static int resultCode = 0;
	/** 选中的收货地址 */
	public static AddressBean addressBean;
	/** 发票 */
	public static String submit_invoicetitle;
	public static String submit_comment;
	public static String submit_invoicetype;
	public static String submit_isinvoice;
	public static String submit_cstmtype;
	public static String submit_taxid;
	/** 礼品卡 */
	public static String submit_giftcardid;
	public static String submit_giftcardpwd;
	public static String giftCardBalance;
	/** 余额支付密码 */
	public static String balancePayPassword;
	public static AccountsCenterBean accountsCenterBean;

	/**
	 * Resets all thirteen fields to their starting values, 0 or null. Any field left out here
	 * would carry into the next checkout.
	 */
	public static void clearCacheData() {
		resultCode = 0;
		addressBean = null;
		submit_invoicetitle = null;
		submit_comment = null;
		submit_invoicetype = null;
		submit_isinvoice = null;
		submit_cstmtype = null;
		submit_taxid = null;
		submit_giftcardid = null;
		submit_giftcardpwd = null;
		giftCardBalance = null;
		balancePayPassword = null;
		accountsCenterBean = null;
	}
}
