// Stand-in for the UnionPay payment plug-in's account (user management) tab
// (com.unionpay.upomp.lthj.plugin.ui.AccountManagerActivity). Nobody can sign in to the plug-in
// account here: the page only shows whether the session is signed in.
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.PluginSession;

public class AccountManagerActivity extends Activity {
	/** 最近创建的账户页 */
	public static AccountManagerActivity instance = null;

	private TextView stateTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stateTextView = new TextView(this);
		setContentView(stateTextView);
		instance = this;
		setLoginActivity(PluginSession.getInstance().loggedIn);
	}

	/** 回到登录页，显示是否已登录 */
	public void setLoginActivity(boolean loggedIn) {
		stateTextView.setText(loggedIn ? "已登录" : "未登录");
	}

	/** 从修改密码返回：按会话状态回到登录页 */
	public void setLoginChangePasswordActivity() {
		setLoginActivity(PluginSession.getInstance().loggedIn);
	}
}
