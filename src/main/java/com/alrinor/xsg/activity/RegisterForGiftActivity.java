/*
 * Runs registration inside a WebView. It builds a signed query string, loads registerforgift_url
 * plus preUrl and that string with JavaScript enabled, and exposes this activity to the page as
 * "ZAlrinor". The page calls RegisterOk, which stores the login fields. If firstRegistFlag is
 * non-empty, RegisterOk posts to the handler, which closes the top stacked screen and opens
 * HomeActivity. Links to other hosts open outside the app.
 */
package com.alrinor.xsg.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

public class RegisterForGiftActivity extends BaseActivity {

	private ImageView imgBack;
	private ImageView imgRefresh;
	private TextView textTitle;
	private WebView webView;
	private String preUrl = "jump/VisitToHtml5/.mvc";
	private String params = null;
	private String imei = "";

	/**
	 * JavaScript-interface calls do not arrive on the main thread, so RegisterOk only posts here.
	 * This Handler is created with the activity on the main thread and does its UI work on that
	 * thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//关闭最后面的那个Activity
			String key=ActivityStack.labelStack.peek();
			ActivityStack.popStack();//把栈里的最顶层也释放掉 
			GuidPageActivityGroup.context.getLocalActivityManager().destroyActivity(key, true);
			
			Intent intent = new Intent();
			startActivity(intent, "HomeActivity", false);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	private void initGetParams() {
		// The signature is the first 8 hex characters of an MD5 over "giftcard", the source value,
		// the IMEI and a fixed suffix. It needs imei, which findViewById sets, so findViewById
		// must run before processBiz.
		String signValue = "giftcard" + Constant.I_SOURCE_VALUE + imei
				+ "SIGN_SALT_PLACEHOLDER";
		signValue = BusinessUtils.md5(signValue).substring(0, 8);
		// Values are concatenated without URL encoding, and the nested url value is passed as
		// plain text.
		params = "?platform=androidgiftcard&ver=1.0&sign=" + signValue
				+ "&imei=" + imei 
				+ "&source=" + Constant.I_SOURCE_VALUE
				+"&giftsource=giftcard"
				+ "&url=" + getString(R.string.registerforgift_url) + "User/UserRegister"
				+"&app=androidgiftcard";

	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.registerforgift);
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		webView = (WebView) findViewById(R.id.webview);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgRefresh = (ImageView) findViewById(R.id.imgRefresh);

		textTitle.setText("用户注册");
		imei = yUtils.readTelephoneSerialNum(RegisterForGiftActivity.this);
	}

	@Override
	protected void setListener() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links whose host equals the registration host, ignoring case, stay inside the
				// WebView. Other links go to whatever app handles ACTION_VIEW, and a missing
				// handler is ignored. Returning true in both cases stops the WebView from loading
				// the URL itself.
				if (isRegisterSiteUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;
			}
		});
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backPage();
			}
		});

		imgRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView.reload();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only the exact values 10 and 100 matter. If progress skips past 10 without
				// reporting it, no dialog is shown for that load.
				if (newProgress == 100) {
					RegisterForGiftActivity.this.closeProgressDialog();
				} else if (newProgress == 10) {
					RegisterForGiftActivity.this.showProgressDialog();
				}
			}
		});
	}

	/**
	 * Returns false when the URL is null or when either host cannot be parsed, which sends such
	 * links to the external branch.
	 */
	private boolean isRegisterSiteUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String siteHost = Uri.parse(getString(R.string.registerforgift_url)).getHost();
		return host != null && siteHost != null && host.equalsIgnoreCase(siteHost);
	}

	@Override
	protected void processBiz() {
		initGetParams();
		webView.requestFocus();
		// Cached copies are used whenever present, even if expired, and the network is used only
		// on a cache miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "ZAlrinor");
		webView.loadUrl(getString(R.string.registerforgift_url) + preUrl+ params);
	}

	// Called from the page's JavaScript through the "ZAlrinor" interface
	@JavascriptInterface
	public void RegisterOk(String userId, String userName, String classType, String point, 
			String balance, String nickName, String userToken, String firstRegistFlag) {
		ShareFileUtils.setString("userId", userId);
		ShareFileUtils.setString("name", userName);
		ShareFileUtils.setString("class", classType);
		ShareFileUtils.setString("point", point);
		ShareFileUtils.setString("balance", balance);
		ShareFileUtils.setString("nick_name", nickName);
		ShareFileUtils.setString("usertoken", userToken);
		ShareFileUtils.setString("login_type", "0");
		// Login fields are always stored. Navigation away happens only when the page passes a
		// non-empty firstRegistFlag.
		if(firstRegistFlag!=null && firstRegistFlag.length()>0){
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void refresh(Object... param) {
	}
}
