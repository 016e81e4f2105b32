/*
 * Shows a web page in a pull-to-refresh WebView, taking the address from the "url" extra and an
 * optional title from the "pageParams" extra. Page script reaches the activity through the
 * "ZAlrinor" bridge to set the pull-up and pull-down channel addresses, their names and the title.
 * Channel names are handed to jsHandler, which applies them on the main thread. Links that don't
 * start with Constant.serverIP leave the WebView for an external app.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.custom.PullToRefreshWebView;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;

import java.util.HashMap;

public class HotChannelWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshWebView scrollView;
	private WebView webView;
	private String webViewUrl;
	private RelativeLayout relWebViewLoadData;
	private TextView textTitle;
	/**
	 * Starts as an empty map; it is replaced only when "pageParams" is present, and the null check
	 * before the title lookup still guards the value combineIntentData returns.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: processBiz reads webView and textTitle, so findViewById must bind
		// them first.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.home_hot_channel);
	}

	@Override
	protected void findViewById() {
		scrollView = (PullToRefreshWebView) findViewById(R.id.scrollView);
		textTitle = (TextView) findViewById(R.id.textTitle);
		relWebViewLoadData = (RelativeLayout) findViewById(R.id.relWebViewLoadData);

		webView = scrollView.getRefreshableView();
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity's @JavascriptInterface methods to page script under the name
		// "ZAlrinor".
		webView.addJavascriptInterface(this, "ZAlrinor");
		webView.setVerticalScrollBarEnabled(false);
		setWebView(webView);
	}

	@Override
	protected void setListener() {
		relWebViewLoadData.setOnClickListener(this);
		webView.setWebViewClient(new SampleWebViewClient());
	}

	@Override
	protected void processBiz() {
		showProgressDialog();
		webView.requestFocus();
		Intent intent = getIntent();
		
		webViewUrl = intent.getStringExtra("url");
		tempParams = intent.getStringExtra("pageParams");
		if(tempParams != null)
		{
			params = combineIntentData(tempParams);
		}
		
		if (params != null && params.containsKey("title") && !(params.get("title")).equals(""))
		{	
			textTitle.setText(params.get("title"));
		}
		webView.loadUrl(webViewUrl);
		// The logged reference is whatever the title view shows, so a params title "Hot" logs
		// "wx_rementuijian_Hot"; without one it is the layout's own text.
		String ref = textTitle.getText().toString();
		ActionLogUtils.processRef("wx_rementuijian_" + ref,
				"HotChannelWebViewActivity");
	}

	private static class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the app's own pages are loaded here, where their script reaches the bridge;
			// an address elsewhere opens in the browser, if an app takes it.
			if (!url.startsWith(Constant.serverIP)) {
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				// Returning true stops the WebView from loading the address itself; if no app can
				// open it, the exception is dropped and the tap does nothing.
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.relWebViewLoadData:
			// Tapping the reload area shows the progress dialog and reloads the current page.
			showProgressDialog();
			webView.reload();
			break;
		default:
			break;

		}
	}

	/**
	 * 由页面脚本通过 ZAlrinor 接口调用，设置上拉频道的地址和名称
	 * 
	 * @param url
	 * @param title
	 */
	@JavascriptInterface
	public void setHeadUrl(String url, String title) {
		scrollView.setChannelUrlUp(url);

		// Bridge calls arrive off the main thread, so the name change is posted to jsHandler; what
		// 2 marks the head channel and 1 the footer.
		Message msg = new Message();
		msg.what = 2;
		// A null title becomes "" so the handler always receives a String.
		if (title == null) {
			title = "";
		}
		msg.obj = title;
		jsHandler.sendMessage(msg);
	}

	@JavascriptInterface
	public void setFooterUrl(String url, String title) {
		scrollView.setChannelUrlDown(url);

		Message msg = new Message();
		msg.what = 1;
		if (title == null) {
			title = "";
		}
		msg.obj = title;
		jsHandler.sendMessage(msg);
	}

	private String tempParams;

	@JavascriptInterface
	public void setTitle(String title) {
		if (textTitle != null) {
			textTitle.setText(title);
		}
	}

	// 在主线程中更新频道名称：1 为底部，其余为顶部
	final Handler jsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String title = (String) msg.obj;
			if (msg.what == 1) {
				scrollView.setFooterChannelName(title);
			} else {
				scrollView.setHeadChannelName(title);
			}
		}
	};

}
