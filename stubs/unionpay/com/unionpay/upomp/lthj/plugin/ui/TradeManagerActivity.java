// Stand-in for the UnionPay payment plug-in's trade tab (com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity):
// for a payment it shows the bank card and phone number chosen for it, and a tap on the card opens
// AddBankCardBinding with the session's bound cards, which fills them in. It takes no payment.
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;

import unnamed.PluginSession;
import unnamed.PluginUtils;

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
		// 支付时显示当前的卡，点击换卡（插件的命令此时还没记入会话，读启动插件的 intent）
		final PluginSession session = PluginSession.getInstance();
		if ("cmd_pay_plugin".equals(getParent().getIntent().getStringExtra("action_cmd"))) {
			GetBundleBankCardList card = session.bankCards.get(bankIndex);
			defaultBankTextView.setText(card.panBank + ("00".equals(card.panType) ? "信用卡" : "借记卡")
					+ card.pan.substring(card.pan.length() - 4));
			phonenum_textview.setText(PluginUtils.formatMobileNumber(card.mobileNumber));
			defaultBankTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AddBankCardBinding(getParent(), session.bankCards).show();
				}
			});
		}
	}
}
