/*
 * Tab host for the payment plugin, with trade, account, bank and exit tabs driven by a radio
 * group. onCreate picks a soft-keyboard mode, builds the tab intents, binds the radio buttons and
 * adds the tabs. It then reads the launch command from the intent to pick the opening tab or exit.
 * Radio changes switch tabs, but the bank tab needs a logged-in session, and the trade and exit
 * buttons act differently in user mode. The static instance lets other screens, such as the card
 * dialog, switch tabs and show the login prompt.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.unionpay.upomp.lthj.link.PluginLink;

import unnamed.IndexHandler;
import unnamed.LoginAlertListener;
import unnamed.PluginSession;
import unnamed.PluginUtils;

public class IndexActivity extends TabActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	public static final int BIGGER = 1;
	public static final int HEIGHT_THREADHOLD = 30;
	public static final int MSG_RESIZE = 1;
	public static final int SMALLER = 2;
	/**
	 * Set in onCreate to the most recently created activity and never cleared here; other classes
	 * reach this screen through it.
	 */
	public static IndexActivity instance = null;
	private TabHost tabHost;
	
	private InitDialog initDialog;


	private Intent bankIntent;
	private Intent tradeIntent;
	private Intent accountIntent;

	public RadioGroup main_radio;

	public TextView maintitle;
	public Button mainbackbutton;

	/**
	 * The back button handler compares this against 11 and 12; any other value makes the button do
	 * nothing.
	 */
	public byte pageId = 0;

	public IndexHandler mHandler = new IndexHandler(this);

	/**
	 * Null until setupTabs has run.
	 */
	public static TabHost getActivityTabHost(IndexActivity main) {
		return main.tabHost;
	}

	/**
	 * name and drawable are resource ids, resolved through getString and getDrawable.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int name, int drawable,
			Intent intent) {
		return tabHost
				.newTabSpec(tag)
				.setIndicator(getString(name),
						getResources().getDrawable(drawable))
				.setContent(intent);
	}

	private void bindRadioButtons() {
		main_radio = (RadioGroup) findViewById(PluginLink
				.getIdupomp_lthj_main_radio());

		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button0()))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button1()))
				.setOnCheckedChangeListener(this);

		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button2()))
				.setOnCheckedChangeListener(this);

		((RadioButton) findViewById(PluginLink.getIdupomp_lthj_radio_button3()))
				.setOnCheckedChangeListener(this);
	}

	/**
	 * Must run after onCreate creates the tab intents, or the first three tabs would be given null
	 * intents. The tags added here are the ones passed to setCurrentTabByTag elsewhere.
	 */
	private void setupTabs() {
		tabHost = getTabHost();
		tabHost.addTab(createTabSpec("trade_tab", PluginLink
				.getStringupomp_lthj_main_tradeManage(), 
				PluginLink.getDrawableupomp_lthj_trade(), tradeIntent));
		tabHost.addTab(createTabSpec("account_tab", PluginLink
				.getStringupomp_lthj_main_bankManage(), PluginLink
				.getDrawableupomp_lthj_account(), accountIntent));
		tabHost.addTab(createTabSpec("bank_tab", PluginLink
				.getStringupomp_lthj_main_bankManage(), PluginLink
				.getDrawableupomp_lthj_bank(), bankIntent));
		tabHost.addTab(createTabSpec("exit_tab", PluginLink
				.getStringupomp_lthj_menu_exitPay(), PluginLink
				.getDrawableupomp_lthj_exit(), null));
	}

	/**
	 * Dismisses any init dialog, then shows the message unless the activity is finishing.
	 * Confirming finishes the activity and ends the process with System.exit.
	 */
	public void errorCallBack(String message) {
		if (initDialog != null) {
			initDialog.dismiss();
		}
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage(message).setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							System.exit(0);
						}
					}).show();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking a button also fires this listener, so only the newly checked button is acted
		// on.
		if (isChecked) {
			if (buttonView.getId() == PluginLink.getIdupomp_lthj_radio_button0()) {
				if ("cmd_user_plugin".equals(PluginSession.getInstance().command)) {
					PluginUtils.onTradeTabInUserMode(this);
				} else {
					tabHost.setCurrentTabByTag("trade_tab");
				}
			} else if (buttonView.getId() == PluginLink
					.getIdupomp_lthj_radio_button1()) {
				tabHost.setCurrentTabByTag("account_tab");
			} else if (buttonView.getId() == PluginLink
					.getIdupomp_lthj_radio_button2()) {
				// The bank tab opens only for a logged-in session; otherwise the login prompt
				// shows and the tab stays unchanged.
				if (PluginSession.getInstance().loggedIn) {
					tabHost.setCurrentTabByTag("bank_tab");
				} else {
					showLoginAlertDialog();
				}

			} else if (buttonView.getId() == PluginLink
					.getIdupomp_lthj_radio_button3()) {
				// In user mode the exit button leaves the user plugin; in any other mode it exits
				// the pay plugin.
				if ("cmd_user_plugin".equals(PluginSession.getInstance().command)) {
					PluginUtils.exitUserPlugin(this);
				} else {
					String tag = tabHost.getCurrentTabTag();
					PluginUtils.exitPayPlugin(this);
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		// Acts only while the account tab is current and AccountManagerActivity has an instance.
		if (v == mainbackbutton) {
			String tag = tabHost.getCurrentTabTag();
			if ("account_tab".equals(tag)) {
				if (null != AccountManagerActivity.instance) {
					if (pageId == 11) {
						// For page 11 the session is logged out and the account screen returns to
						// its login view.
						PluginSession.getInstance().loggedIn = false;
						IndexActivity.instance.main_radio
								.check(PluginLink.getIdupomp_lthj_radio_button1());
						tabHost.setCurrentTabByTag("account_tab");
						AccountManagerActivity.instance
								.setLoginActivity(false);
					} else if (pageId == 12) {
						AccountManagerActivity.instance
								.setLoginChangePasswordActivity();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(PluginLink.getLayoutupomp_lthj_main_pay());

		Display display = getWindow().getWindowManager().getDefaultDisplay();

		// Portrait displays taller than 480 pixels resize the layout for the keyboard; all others
		// pan instead. The keyboard starts hidden in both cases.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				&& display.getHeight() > 480) {

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		} else {

			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
							WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		}
		// Published before the views and tabs are set up, so instance is non-null from here on.
		instance = this;

		tradeIntent = new Intent(IndexActivity.this, TradeManagerActivity.class);
		accountIntent = new Intent(IndexActivity.this,
				AccountManagerActivity.class);
		bankIntent = new Intent(IndexActivity.this, BankManagerActivity.class);

		maintitle = (TextView) findViewById(PluginLink.getIdupomp_lthj_maintitle());
		mainbackbutton = (Button) findViewById(PluginLink.getIdupomp_lthj_mainbackbutton());
		mainbackbutton.setOnClickListener(this);

		bindRadioButtons();
		setupTabs();
		PluginSession.getInstance().command = getIntent().getStringExtra("action_cmd"); // 商户启动插件的命令
		// cmd_pay_plugin checks the trade button, cmd_user_plugin opens the account tab, and
		// cmd_stop_plugin ends the process. Any other value, including a missing extra, checks no
		// button here.
		if ("cmd_pay_plugin".equals(PluginSession.getInstance().command)) {
			((RadioButton) findViewById(PluginLink
					.getIdupomp_lthj_radio_button0())).setChecked(true);
		} else if ("cmd_user_plugin".equals(PluginSession.getInstance().command)) {
			((RadioButton) findViewById(PluginLink
					.getIdupomp_lthj_radio_button1())).setChecked(true);
			main_radio.check(PluginLink.getIdupomp_lthj_radio_button1());
			tabHost.setCurrentTabByTag("account_tab");
		} else if ("cmd_stop_plugin".equals(PluginSession.getInstance().command)) {
			System.exit(0);
		}

	}

	/**
	 * Both key methods return false without calling super, so Activity's default key handling,
	 * such as Back closing the screen, does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		return false;
	}

	@Override
	protected void onResume() {
		// Exceptions thrown by super.onResume are caught and printed rather than ending the
		// activity.
		try {
			super.onResume();

		} catch (Exception t) {
			t.printStackTrace();
		}

	}
	
	
	/**
	 * Tells the user to log in under user management first; LoginAlertListener handles the confirm
	 * button.
	 */
	public void showLoginAlertDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("请先在用户管理进行登录")
		.setPositiveButton("确定", new LoginAlertListener(this))
		.show();
	}
}
