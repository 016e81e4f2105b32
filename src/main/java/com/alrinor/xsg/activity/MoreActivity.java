/*
 * Builds the "more" menu screen. It inflates grouped menu rows, hides some rows and a server-type
 * label according to string-resource switches, and routes each row tap in onClick either to
 * another screen or to the version check. The version check in checkForVersionUpdate runs
 * asynchronously: its callback stores the returned VersionBean in a field and posts ok or lost to
 * handler, which then opens the upgrade prompt or the up-to-date dialog on the main thread. The
 * "updateVersion" preference drives the update badge, and showUpdateDialog clears it. onResume
 * reads a result code left in CaptureMoreBridge and shows a scan-failure dialog.
 */
package com.alrinor.xsg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.bean.VersionBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.databridge.CaptureMoreBridge;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relRecently;
	private RelativeLayout relIdea;
	private RelativeLayout relUpgrade;
	private RelativeLayout relHelp;
	private RelativeLayout relAbout;
	private RelativeLayout relPush;
	private RelativeLayout relHotPot;
	private RelativeLayout relSetting;
	/**
	 * Written by the version-check callback just before ok is posted; the ok branch of handler,
	 * processForSoftUpdate and its confirm button all read type, message and url from it, so they
	 * rely on that ordering.
	 */
	private VersionBean versionBean;
	private Button btnUpdate;
	private CustomDialog dialog;
	private LinearLayout linDie;
	private WebView webViewMore;
	private TextView serverType;
	private RelativeLayout relComment;
	private LinearLayout line_more;
	private LinearLayout line_comment;
	/***扫一扫**/
	private RelativeLayout relQRCode;
	private ImageView new_tips;//消息中心新消息提示
	private RelativeLayout relPushSet;
	private LinearLayout moregroup1, moregroup2, moregroup3;
	/**
	 * Becomes true the first time back, home, menu or search reaches the upgrade dialog; nothing
	 * in this class sets it back to false.
	 */
	private boolean isExcuteBack = false;

	
	/**
	 * Message codes for handler: ok follows a stored VersionBean, lost follows a failed check;
	 * updateRequestCode tags the UpgradeVersionActivity launch.
	 */
	private static final int ok = 1;
	private static final int lost = 2;
	private static final int updateRequestCode = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: processBiz and setListener dereference views that findViewById
		// assigns, and findViewById needs the layout from loadLayout.
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.more);
	}

	@Override
	protected void findViewById() {
		relRecently = (RelativeLayout) findViewById(R.id.relRecently);
		relIdea = (RelativeLayout) findViewById(R.id.relIdea);
		line_more = (LinearLayout)findViewById(R.id.line_more);
		line_comment = (LinearLayout)findViewById(R.id.line_comment);
		relUpgrade = (RelativeLayout) findViewById(R.id.relUpgrade);
		relHelp = (RelativeLayout) findViewById(R.id.relHelp);
		relAbout = (RelativeLayout) findViewById(R.id.relAbout);
		relPush = (RelativeLayout) findViewById(R.id.relPush);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		webViewMore = (WebView) findViewById(R.id.webViewMore);
		// Starts hidden; only handler case 101 makes it visible, and only when it receives
		// non-empty HTML.
		webViewMore.setVisibility(View.GONE);
		linDie = (LinearLayout) findViewById(R.id.linDie);
		relHotPot = (RelativeLayout) findViewById(R.id.relHotPot);
		relQRCode = (RelativeLayout) findViewById(R.id.relQRCode);
		new_tips = (ImageView)findViewById(R.id.new_tips);
		relComment = (RelativeLayout) findViewById(R.id.relComment);
		relSetting =  (RelativeLayout) findViewById(R.id.relSetting);
		relPushSet =  (RelativeLayout) findViewById(R.id.relPushSet);
		moregroup1 = (LinearLayout)findViewById(R.id.moregroup1);
		moregroup1.setBackgroundResource(R.anim.shape_rounded_rectangle_more);
		moregroup2 = (LinearLayout)findViewById(R.id.moregroup2);
		moregroup2.setBackgroundResource(R.anim.shape_rounded_rectangle_more);
		moregroup3 = (LinearLayout)findViewById(R.id.moregroup3);
		moregroup3.setBackgroundResource(R.anim.shape_rounded_rectangle_more);
		webViewMore.getSettings().setCacheMode(1);
		webViewMore.setVerticalScrollBarEnabled(false);
		webViewMore.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity to page scripts as the global object ZAlrinor, so HTML loaded
		// through case 101 can call back into it.
		webViewMore.addJavascriptInterface(this,"ZAlrinor");
		setWebView(webViewMore);
		setMoreContext(this);
		serverType = (TextView) findViewById(R.id.server_type);
		// The change_server resource picks the label: "1" shows test, "2" shows demo, and any
		// other value hides it.
		if (getString(R.string.change_server).equals("1")) {
			serverType.setText("test");
			serverType.setVisibility(View.VISIBLE);
		} else if (getString(R.string.change_server).equals("2")) {
			serverType.setText("demo");
			serverType.setVisibility(View.VISIBLE);
		} else {
			serverType.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		relRecently.setOnClickListener(this);
		relIdea.setOnClickListener(this);
		relUpgrade.setOnClickListener(this);
		relHelp.setOnClickListener(this);
		relAbout.setOnClickListener(this);
		relPush.setOnClickListener(this);
		relHotPot.setOnClickListener(this);
		relQRCode.setOnClickListener(this);
		relComment.setOnClickListener(this);
		relSetting.setOnClickListener(this);
		relPushSet.setOnClickListener(this);
		webViewMore.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void processBiz() {
		linDie.setVisibility(View.VISIBLE);
		webViewMore.setVisibility(View.GONE);
		guideProductDetail();
		// 是否有新版本
		if (ShareFileUtils.getBoolean("updateVersion", false)) {
			btnUpdate.setVisibility(View.VISIBLE);
		} else {
			btnUpdate.setVisibility(View.GONE);
		}
		//是否含有威客视频和app热推
		if ("2".equals(getString(R.string.moreapp_switch))) {
			line_more.setVisibility(View.GONE);
			relIdea.setVisibility(View.GONE);		
		}
		//是否含有去评论
		if ("2".equals(getString(R.string.comment_switch))) {
			line_comment.setVisibility(View.GONE);
			relComment.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 首次进入时清除消息中心的引导标记
	 */
	private void guideProductDetail(){
		// The key defaults to true when absent, so the first visit writes false and later visits
		// change nothing.
		boolean isFirst = ShareFileUtils.getBoolean("MoreMessageCenter", true);
		if(isFirst){
			ShareFileUtils.setBoolean("MoreMessageCenter", false);
		}
	}
	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		// One empty Intent is shared by the cases; each passes it, with the target screen's name,
		// to the name-based startActivity overload.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relComment://去评论
			// Starting the market URI throws when no installed app handles it; the catch shows a
			// toast instead of letting the click crash the screen.
			try {
	            Uri uri = Uri.parse("market://details?id=com.alrinor.activity");
	            Intent it = new Intent(Intent.ACTION_VIEW, uri);
	            startActivity(it);
	        } catch (Exception e) {//防止没有安装应用市场的情况
	            e.printStackTrace();
				Toast.makeText(MoreActivity.this, "请安装应用市场", Toast.LENGTH_LONG).show();
	        }
			break;
		case R.id.relHotPot:
			// 首页类表传递显示
			if(HomeActivity.homeAlrinorHotList != null){
				intent.putExtra("vanclhot", HomeActivity.homeAlrinorHotList);
			}
			startActivity(intent, "AlrinorPopListActivity", true);
			break;
		case R.id.relPushSet://推送消息设置
			startActivity(intent,"NotificationSetActivity",true);
			break;
		case R.id.relPush://消息中心
			startActivity(intent,"MessageCenterActivity",true);
			break;
		case R.id.relRecently:
			ActionLogUtils.processRef("wx_rece","RecentBrowseActivity");
			startActivity(intent, "RecentBrowseActivity", true);// 最近浏览页面
			break;
		case R.id.relQRCode:
			startActivity(intent, "CaptureActivity", true);
			break;
		case R.id.relIdea:
			startActivity(intent, "MoreAlrinorAppActivity", true);
			break;
		case R.id.relUpgrade:
			// Unlike the other rows, this starts a network request and does not navigate directly.
			checkForVersionUpdate();
			break;
		case R.id.relSetting:
			startActivity(intent,"SettingActivity",true);
			break;
		case R.id.relHelp:
			startActivity(intent, "HelpListActivity", true);// 帮助页面
			break;
		case R.id.relAbout:
			startActivity(intent, "AboutActivity", true);// 关于我们
			break;
		default:
			break;
		}
	}

	/**
	 * Runs when the server's type is not "1". It tells the user the installed version is current
	 * and hides the cancel area, leaving only confirm. It also hides the badge and writes
	 * updateVersion false, so processBiz keeps the badge hidden on the next visit.
	 */
	public void showUpdateDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		RelativeLayout cancelLayout = (RelativeLayout) view
				.findViewById(R.id.cancelLayout);
		txtTitle.setText("版本更新");
		txtMsg.setText("您已安装最新版本，无需更新");
		cancelLayout.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		ShareFileUtils.setBoolean("updateVersion", false);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	/**
	 * Prompts for an upgrade using versionBean.message, so it must run only after the callback has
	 * stored versionBean, as the ok branch of handler ensures.
	 */
	private void processForSoftUpdate()  {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.exception_dialog, null);
		dialog.setContentView(view);
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
		TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
		txtTitle.setText("版本更新");
		txtSure.setText("确定");
		txtCancel.setText("取消");
		txtMsg.setGravity(3);
		txtMsg.setText(versionBean.message);
		// The listener only records that a system key reached the dialog. It returns false, so the
		// key is not consumed and the dialog's default handling still runs.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (!isExcuteBack
						&& (keyCode == android.view.KeyEvent.KEYCODE_BACK
								|| keyCode == android.view.KeyEvent.KEYCODE_HOME
								|| keyCode == android.view.KeyEvent.KEYCODE_MENU || keyCode == android.view.KeyEvent.KEYCODE_SEARCH)) {
					isExcuteBack = true;
				}
				return false;
			}
		});
		// Confirm closes the dialog and passes versionBean.url to UpgradeVersionActivity, launched
		// for a result under updateRequestCode.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent(MoreActivity.this,
						UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				startActivityForResult(intent, updateRequestCode);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}

	/**
	 * The handler is created during field initialisation on the activity's thread, so messages
	 * posted from the request callback run their UI work here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ok:
				// Only type "1" offers an update: the badge is shown and the upgrade prompt opens.
				// Any other value, including null, shows the up-to-date dialog.
				String type = versionBean.type;
				// The ok branch dismisses loading through the static group context, while lost
				// uses closeProgressDialog.
				GuidPageActivityGroup.context.hideLoading();
				if ("1".equals(type)) {
					btnUpdate.setVisibility(View.VISIBLE);
					processForSoftUpdate();
				} else {
					showUpdateDialog();
				}
				break;
			case lost:
				closeProgressDialog();
				Toast.makeText(MoreActivity.this, "检查更新失败", Toast.LENGTH_SHORT)
						.show();
				break;
			// obj carries the HTML as a StringBuffer. Non-empty content is loaded with no base URL
			// and the web view is shown. A null or empty buffer keeps linDie visible, hides the
			// web view, and reruns the first-visit flag step.
			case 101:
				StringBuffer contentBuffer= null;
				if(msg.obj!=null){
					contentBuffer =(StringBuffer)msg.obj;
				}
				if (contentBuffer!= null && !"".equals(contentBuffer.toString())) {
					webViewMore.loadDataWithBaseURL(null, contentBuffer.toString(), "text/html","utf-8", null);
					webViewMore.setVisibility(View.VISIBLE);
				} else {
					linDie.setVisibility(View.VISIBLE);
					webViewMore.setVisibility(View.GONE);
					guideProductDetail();
				}
				closeProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The progress dialog is shown, the request is built from the statistics_checkversion resource
	 * and sent; the callback touches the UI only by posting to handler.
	 */
	public void checkForVersionUpdate() {
		super.showProgressDialog();
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
		RequestBean requestBean = RequestMethodUtils.getRequestBean(this,R.string.statistics_checkversion);
		requestExecuteUtilsForMore.getDataFromServer(requestBean,new RequestExecuteUtilsForMore.DataCallbackForMore() {
					@Override
					public void processData(Object... params) {
						// A null result and an ErrorBean both post lost. Anything else is cast to
						// VersionBean and stored before ok is posted, so the handler always reads
						// the fresh bean.
						if (params[0] == null|| params[0] instanceof ErrorBean) {
							if (params[0] instanceof ErrorBean) {
								MoreActivity.this.handler.sendMessage(MoreActivity.this.handler.obtainMessage(MoreActivity.lost));
							} else {
								MoreActivity.this.handler.sendMessage(MoreActivity.this.handler.obtainMessage(MoreActivity.lost));
							}
						} else {
							MoreActivity.this.versionBean = (VersionBean) params[0];
							MoreActivity.this.handler.sendMessage(MoreActivity.this.handler.obtainMessage(MoreActivity.ok));
						}
					}
				});
	}

	/**
	 * 二维码扫描失败
	 */
	private void showErrorDialog() {
		// The dialog goes into the field so the button listener below can cancel it. The shared
		// dialog layout is reused with relSure hidden, leaving a single button labelled as
		// confirm.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.detail_add_shopcar_dialog, null);
		dialog.setContentView(view);
		view.findViewById(R.id.relSure).setVisibility(View.GONE);
		TextView textCancel = (TextView) view.findViewById(R.id.textCancel);
		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		TextView edtNum = (TextView) view.findViewById(R.id.edtNum);
		textCancel.setText("确定");
		textTitle.setText("温馨提示");
		edtNum.setText("抱歉，您的手机不支持二维码扫描");
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	/**
	 * 二维码结果处理
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Zero means there is nothing to report. Any other code shows the failure dialog, and the
		// bridge's cached data is cleared right after it is shown.
		int qrcode = CaptureMoreBridge.resultCode;
		if(qrcode != 0)
		{
			showErrorDialog();
			CaptureMoreBridge.clearCacheData();
		}
	}
}
