/*
 * Mutable public strings and two fixed commands used to address the UnionPay payment plugin and
 * identify the merchant package in its intent.
 */
package com.alrinor.xsg.unionpay;

public class UnionpayConstant {

	public static final String CMD_USERS_PLUGIN = "cmd_user_plugin";
	public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";
	public static String MERCHANT_ID = "898000000000002";
	public static String APPLICATION_NAME = "LanchPay.Rsq";
	public static String MERCHANT_NAME = "示例商户";
	public static String MERCHANT_ACTION = "com.unionpay.upomp.lthj.android.appstock.merchant";
	public static String PLUGIN_ACTION = "com.unionpay.upomp.lthj.android.appstock.plugin";
}
