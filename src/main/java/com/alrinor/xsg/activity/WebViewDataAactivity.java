/*
 * Renders an HTML string taken from the "data" extra in a WebView, with no base url, a light grey
 * background, and the screen kept on while it is shown.
 */
package com.alrinor.xsg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.alrinor.xsg.R;

public class WebViewDataAactivity extends BaseActivity{
	private WebView webviewSizeData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.webviewdata);
		
	}

	@Override
	protected void findViewById() {
		webviewSizeData=(WebView)findViewById(R.id.webviewSizeData);
		
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void processBiz() {
		String data = getIntent().getStringExtra("data");
		// A null base url means relative links in the HTML have no host to resolve against.
		webviewSizeData.loadDataWithBaseURL(null, data,"text/html", "utf-8", null);
		webviewSizeData.setBackgroundColor(Color.parseColor("#f3f4f6"));
		webviewSizeData.setKeepScreenOn(true);
	}

	@Override
	public void refresh(Object... param) {

	}

}
