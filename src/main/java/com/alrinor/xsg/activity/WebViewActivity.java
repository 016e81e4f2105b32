/*
 * Shows one web page in a WebView, chosen from the starting intent: an order's target page, a
 * given url shaped by optional page parameters, or the forgot-password page. onCreate binds the
 * views, then processBiz reads the intent and starts the load, then setListener attaches the
 * navigation buttons and both WebView clients. The fields set from the intent (isCamera,
 * cameraTitle, titleParameter, params) are read again when a page finishes loading, to choose the
 * title. The chrome client closes the loading dialog and updates the back and forward arrow icons.
 * A gallery pick comes back through onActivityResult and is handed on as a bitmap.
 */
package com.alrinor.xsg.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.MyOrderChangeBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.HashMap;

/**
 * 公共webviewModule(进行显示支付宝等网页)
 */

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
	// 页面底部模块
	private WebView webView;
	private TextView textTitle;
	private LinearLayout linBottomGuide;
	private RelativeLayout relWebViewLoadData;

	private ImageView imgRight;
	private ImageView imgLeft;
	private ImageView imgBack;
	private ImageView imgRefresh;

	// 页面置顶模块
	private RelativeLayout relTop;
	private MyOrderChangeBean myOrderChangeBean;

	private String webViewUrl; // 要加载的url
	private String tempParams; // webview 即将展示的页面所需要的参数压在temp里面
	private boolean isFromMyOrderList = false; // 是否是从我的订单列表打开webview
	private boolean isFromZhiFuBaoProcess = false; // 是否是从支付宝流程进入
	/**
	 * Cleared after the first in-app link is followed and never set again here, so only that first
	 * link switches the left arrow icon.
	 */
	private boolean flag = true;
	/**
	 * Cleared when the first page finishes loading, so the camera title rule applies to that page
	 * only.
	 */
	private boolean isCamera = false;// 退货
	private boolean isBalancePassword = false;// 设置余额支付密码
	/**
	 * Starts empty and is replaced by the parsed pageParams when they are given; only the "title"
	 * and "bar" keys are read.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();

	private int appHeight = 0;

	/**
	 * Request code for the gallery pick, matched in onActivityResult.
	 */
	private static final int TO_MEDIASTORE = 999;

	private String cameraTitle = "";
	/**
	 * True when the params supplied a non-empty title, which then keeps the page's own title from
	 * replacing it.
	 */
	private boolean isSetCameraTitle = false;
	
	/**
	 * A non-empty value overrides the page title each time a page finishes loading.
	 */
	private String titleParameter="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before processBiz, which reads them and starts the load.
		loadLayout();
		findViewById();
		processBiz();

		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.forgot_password);
	}

	@Override
	protected void findViewById() {
		// 页面底部模块
		linBottomGuide = (LinearLayout) findViewById(R.id.linBottomGuide);
		textTitle = (TextView) findViewById(R.id.textTitle);
		webView = (WebView) findViewById(R.id.webview);
		relWebViewLoadData = (RelativeLayout) findViewById(R.id.relWebViewLoadData);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes this activity to page scripts under the name "ZAlrinor"; processBiz removes it
		// again for a url outside Constant.serverIP.
		webView.addJavascriptInterface(this, "ZAlrinor");
		setWebView(webView);

		imgRight = (ImageView) findViewById(R.id.imgRight);
		imgLeft = (ImageView) findViewById(R.id.imgLeft);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
		// 页面置顶模块
		relTop = (RelativeLayout) findViewById(R.id.relTop);

		appHeight = appContentLayout.getHeight();
	}

	@Override
	protected void setListener() {
		// 底部区域点击事件
		relWebViewLoadData.setOnClickListener(this);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only the app's own pages are loaded here, where their script reaches the
				// bridge; an address elsewhere opens in the browser, if an app takes it.
				if (!url.startsWith(Constant.serverIP)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}
				view.loadUrl(url);
				if (flag) {
					imgLeft.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_left_on));
					flag = false;
				}
				return true;
			}
		});

		// Shows wap_left while history exists and wap_left_on when there is none.
		imgLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoBack()) {
					imgLeft.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_left));
					webView.goBack();
				} else {
					imgLeft.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_left_on));
				}
			}
		});

		imgRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoForward()) {
					imgRight.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_right));
					webView.goForward();
				} else {
					imgRight.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_right_on));
				}
			}
		});

		// 返回上一页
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
				// At 100 the title is chosen in order: the page title, unless a camera page
				// already has a preset title; then titleParameter, which wins over both. With a
				// title "A" in pageParams and a page titled "B", the bar ends up showing "A".
				if (newProgress == 100) {
					String webviewTitle = webView.getTitle();
					if (webviewTitle != null && webviewTitle.length() > 0) {
						if (isCamera && cameraTitle.equals("")
								&& !isSetCameraTitle) {
							textTitle.setText(webviewTitle);
						}
						if (!isCamera) {
							textTitle.setText(webviewTitle);
						}
					}
					
					if(titleParameter.length()>0){
						textTitle.setText(titleParameter);
					}
					isCamera = false;
					closeProgressDialog();
				} else if (newProgress == 10) {
					showProgressDialog();
				}
				// Runs on every progress report, so the arrow icons follow history while a page is
				// still loading.
				if (webView.canGoBack()) {
					imgLeft.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_left));
				} else {
					imgLeft.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_left_on));
				}

				if (webView.canGoForward()) {
					imgRight.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_right));
				} else {
					imgRight.setImageDrawable(getResources().getDrawable(
							R.drawable.wap_right_on));
				}
			}
		});

	}

	@Override
	protected void processBiz() {
		// Closed again when a page reaches 100, or directly in the missing-key branch below.
		showProgressDialog();
		webView.requestFocus();
		Intent intent = getIntent();
		isCamera = intent.getBooleanExtra("isCamera", false);
		webViewUrl = intent.getStringExtra("url");
		tempParams = intent.getStringExtra("pageParams");
		isFromMyOrderList = intent.getBooleanExtra("myOrderList", false);
		isBalancePassword = intent.getBooleanExtra("isBalancePassword", false);
		isFromZhiFuBaoProcess = intent.getBooleanExtra(
				"isFromZhiFuBaoProcess", false);
		// The order path ignores url and pageParams; the bean extra must be present, because its
		// label is read without a check.
		if (isFromMyOrderList) {
			myOrderChangeBean = (MyOrderChangeBean) intent
					.getSerializableExtra("myOrderChangeBean");
			textTitle.setText(myOrderChangeBean.label);
			webView.loadUrl(myOrderChangeBean.target_url);
		} else {
			if (webViewUrl != null) {
				if(tempParams != null){
					params = combineIntentData(tempParams);
					if(params.get("title")!=null){
						titleParameter=params.get("title");
					}
				}
				// 设置界面参数
				relTop.setVisibility(View.VISIBLE);
				linBottomGuide.setVisibility(View.GONE);

				if (params != null && params.containsKey("bar")) {
					if (params.get("bar").equals("0")) {
						linBottomGuide.setVisibility(View.GONE);
						relWebViewLoadData.setVisibility(View.VISIBLE);
					} else {
						relWebViewLoadData.setVisibility(View.GONE);
						linBottomGuide.setVisibility(View.VISIBLE);
					}
				}
				if (isCamera) {
					relWebViewLoadData.setVisibility(View.GONE);
					linBottomGuide.setVisibility(View.VISIBLE);

					if (params != null && params.containsKey("title")
							&& !params.get("title").equals("")) {
						isSetCameraTitle = true;
						cameraTitle = params.get("title");
						textTitle.setText(cameraTitle);
					} else {
						isSetCameraTitle = false;
					}

					String key = BusinessUtils.getWebCameraUrl();
					if (key != null) {
						String url = "?key=" + key + "&source="
								+ Constant.I_SOURCE_VALUE;
						StringBuffer stringBuffer = new StringBuffer(
								webViewUrl);
						stringBuffer.append(url);
						webViewUrl = stringBuffer.toString();
					} else {
						// No page load follows to close the loading shown at the start.
						closeProgressDialog();
						backPage();
						Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
						return;
					}

				}
				if (isBalancePassword) {
					// Sets the shared static result code to 104 before the balance-password page
					// loads.
					AccountCenterDataBridge.resultCode = 104;
					relWebViewLoadData.setVisibility(View.GONE);
					linBottomGuide.setVisibility(View.VISIBLE);
				}
				// An address from elsewhere, such as a scanned code, is shown without the bridge.
				if (!webViewUrl.startsWith(Constant.serverIP)) {
					webView.removeJavascriptInterface("ZAlrinor");
				}
				webView.loadUrl(webViewUrl);

			}
			else if (!isFromMyOrderList) {
				// A stored "forget_pass_url" that is not empty is written into
				// Constant.FORGOT_PASSWORD, so it replaces the built-in address for the rest of
				// the process.
				textTitle.setText("忘记密码");
				if (!ShareFileUtils.getString("forget_pass_url", "")
						.equals(""))
					Constant.FORGOT_PASSWORD = ShareFileUtils
							.getString("forget_pass_url", "");
				webView.loadUrl(Constant.FORGOT_PASSWORD);
				relWebViewLoadData.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// 网页加载失败过后，点击再次加载
		case R.id.relWebViewLoadData:
			webView.reload();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the mode on the parent activity's window, so this activity must run inside a
		// parent. The Alipay flow resizes for the keyboard and other pages pan.
		if (isFromZhiFuBaoProcess) {
			getParent().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			getParent().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Puts the parent window back to resize when leaving, whichever mode onResume chose.
		getParent().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 用户调用相机或打开图库选择图片进行上传
	 */
	private void displayPhotoChoiseDialog() {
		// The dialog is shown before its content view is set; both buttons cancel it after
		// starting their activity.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		// 引入窗口配置文件
		View view = inflater.inflate(R.layout.canvas_dialog, null);

		dialog.setContentView(view);
		Button btnCamera = (Button) view.findViewById(R.id.btnCamera);
		Button btnMediaStore = (Button) view.findViewById(R.id.btnMediaStore);
		btnCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "CanvasTakePhotoActivity", true);

				dialog.cancel();
			}
		});
		btnMediaStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// Asks for JPEG content only; the result comes back under TO_MEDIASTORE.
				intent.setType("image/jpeg");
				startActivityForResult(intent, TO_MEDIASTORE);

				dialog.cancel();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// In the Alipay flow, Back goes to the home page and then opens the order list instead of
		// closing this page; other keys use the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isFromZhiFuBaoProcess) {
			GuidPageActivityGroup.context.backToHome();
			Intent intent = new Intent();
			startActivity(intent, "MyOrderListActivity", true);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a gallery result that carries data is handled. Any failure while reading the image
		// shows a toast and opens nothing.
		if (requestCode == TO_MEDIASTORE && data != null) {
			try {
				Uri originalUri = data.getData();
				Bitmap bitmap = BusinessUtils.getImageFromMediaStore(this, originalUri);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("picBitmap", bitmap);
				//从图库上传的图片，默认是从退货页面进入的，数值为0
				bundle.putString("fromPage", "0");
				intent.putExtra("bundle", bundle);
				startActivity(intent, "CanvasHandleActivity", true);

			} catch (Exception e) {
				System.out.println(e.getMessage());
				Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
