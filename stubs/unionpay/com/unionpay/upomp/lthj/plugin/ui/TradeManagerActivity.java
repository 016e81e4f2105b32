// Stand-in for the UnionPay payment plug-in's trade tab (com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity):
// shows the bank card and phone number chosen for the payment (AddBankCardBinding fills them in).
// It takes no payment.
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TradeManagerActivity extends Activity {
	/** 最近创建的交易页 */
	public static TradeManagerActivity instance = null;

	/** 付款银行卡 */
	public TextView defaultBankTextView;
	/** 银行卡预留手机号 */
	public TextView phonenum_textview;
	/** 选中的是卡列表里的第几张 */
	public int bankIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		defaultBankTextView = new TextView(this);
		phonenum_textview = new TextView(this);
		layout.addView(defaultBankTextView);
		layout.addView(phonenum_textview);
		setContentView(layout);
		instance = this;
	}
}
