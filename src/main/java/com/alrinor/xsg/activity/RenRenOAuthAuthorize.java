/*
 * Runs the Renren OAuth login in a WebView, then signs the user in to the app's own server and
 * opens whichever screen asked for the login. onCreate reads the caller's extras, builds a
 * title-plus-WebView layout and loads the authorize URL. MyWebView watches each started page for a
 * URL fragment, stores the token, and on a background thread posts to the Renren REST endpoint to
 * learn the uid. A found uid goes through myHandler, which either restarts the release screen or
 * sends the join-login request, whose success saves the profile to shared preferences and routes
 * by targetPage through whereSinaUserGo. Token, uid and the forwarded purchase data live in fields
 * shared across these steps.
 */
package com.alrinor.xsg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.LoginBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.AccessTokenUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BASE64Encoder;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RenRenShareUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 人人网授权
 */
@SuppressLint("NewApi")
public class RenRenOAuthAuthorize extends BaseActivity {
	private LinearLayout mLinearLayout;
	/** ___RenRenSDK参数*** */
	private WebView webView;
	/**
	 * Created only once a token arrives in onPageStarted; getRenRenUid dereferences it, so it must
	 * be set before that call.
	 */
	private RenRenShareUtils mRenRenShareUtils;
	/**
	 * Set together with renrenUID on the UI thread just before LOGING_OVER is sent; myHandler
	 * reads both to build the join-login request.
	 */
	private String renrenToken;
	private String renrenUID;
	/**
	 * Read from the "targetPage" extra; it decides both which extras getIntentData loads and which
	 * branch whereSinaUserGo takes, with null leading to MyAlrinorActivity.
	 */
	private String targetPage;
	private int buyCount;
	/**
	 * getIntentData overwrites this default with the "Where" extra; only the value
	 * "RenRenReleaseActivity" changes the flow in myHandler.
	 */
	private String where = "1";
	/**
	 * This group-buy block is filled only when targetPage is AccountsCenterGroupBuyActivity and is
	 * passed on under the same extra keys.
	 */
	private String productId;
	private String groupId;
	private String storage;
	private String sku;
	private String tuanPrice;
	private String productName;
	private String time;
	// 秒杀
	private String killId;
	/**
	 * The second-kill fields read the same keys (productId, storage, sku, BuyConut) as the
	 * group-buy ones; the else-if chain in getIntentData loads at most one of the two sets.
	 */
	private String killProductId;
	private String killStorage;
	private String killSku;
	private String killPrice;
	private int killBuyCount;
	/**
	 * Cart items, read for the AccountsCenterActivity and AccountsCenterSecondKillActivity targets
	 * and cleared after routing.
	 */
	private ArrayList<ShopcarLocalBean> shocpcarList;

	/**
	 * Image URI forwarded to CanvasPublishActivity under the same "picURI" key it arrived with.
	 */
	private Uri imageurl;
	private View mTitleView;
	private LoginBean joinLoginBean;

	/** 进入登录服务器请求码* */
	private final int LOGING_OVER = 3;
	/**
	 * Stops later pages whose URL still carries a fragment from starting a second uid request; it
	 * is set before the thread starts.
	 */
	private boolean isRequested=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first so targetPage and the forwarded data are in place for the whole
		// flow.
		getIntentData();
		mTitleView = LayoutInflater.from(RenRenOAuthAuthorize.this).inflate(R.layout.title, null);
		showProgressDialog();
		Constant.initRenRen(Constant.RenRen_AppId, Constant.RenRen_AppKey, Constant.RenRen_AppSecret);
		mLinearLayout = new LinearLayout(this);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		if (mTitleView != null) {
			mLinearLayout.addView(mTitleView);
		}
		webView = new WebView(this);
		mLinearLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		setContentView(mLinearLayout);
		// Session cookies are cleared so the authorize page does not pick up a login session left
		// from an earlier visit.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClient() {
			// The progress dialog is closed once a page reports full load, so it stays up while a
			// page is still loading.
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100)
					closeProgressDialog();
			}

			// A page that closes its window by script ends this activity.
			public void onCloseWindow(WebView window) {
				finish();
			}
		});
		// Loading starts only after the layout, cookie state and settings are in place.
		getRequestToken();
	}

	/** 获取Token */
	@SuppressWarnings("deprecation")
	private void getRequestToken() {
		this.showProgressDialog();
		// The client is set before loadUrl so the first redirect already passes through MyWebView.
		webView.setWebViewClient(new MyWebView());
		webView.loadUrl(Constant.authorizeUrl);
	}

	/** 直接访问人人网获取uid **/
	private String getRenRenUid() {
		// Returns null on a non-200 status, on any exception, or when the body has no "uid". It
		// makes a network request, so it is called off the UI thread.
		String reponse = null;
		// The form fields come from RenRenShareUtils built around the access token; each map entry
		// becomes one form pair.
		HashMap<String, String> map = mRenRenShareUtils.getRequestUidParames();
		HttpPost httpPost = new HttpPost("https://api.renren.com/restserver.do");
		yLog.d("======", "=====http url===" + httpPost.getURI());
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		// 请求数据
		ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : map.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 leaves reponse null, which getUidForJson turns into a null
			// uid.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity(); // 响应数据
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"));
				// Lines are joined without separators, which JSON parsing does not need.
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
					builder.append(s);
				}
				reponse = builder.toString();
			}
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on success, on failure and after the early return, releasing the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
		return getUidForJson(reponse);
	}

	/** 解析json数值 **/
	private String getUidForJson(String reponse) {
		String uid = null;
		try {
			// The contains test skips parsing bodies that cannot hold the key; a body that is not
			// a JSON object throws JSONException and leaves uid null.
			if (reponse != null && reponse.contains("uid")) {
				JSONObject jsonObject = new JSONObject(reponse);
				// getString also converts a number, so a body of {"uid":123} yields "123".
				uid = jsonObject.getString("uid");
			}
		} catch (JSONException e) {
		}
		return uid;
	}

	// 授权RenRen网站
	class MyWebView extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView; returning true tells the WebView the URL
			// was handled here.
			view.loadUrl(url);
			return true;
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
		}

		/**
		 * Fires for each page load, including the redirect carrying the token; only a URL with a
		 * fragment is treated as the token response, and the whole text after '#' is handed to
		 * AccessTokenUtils to pull out access_token and expires_in.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// 解析
			Uri uri = Uri.parse(url);
			String access_token = uri.getFragment();
			if (access_token != null) {
				// 包装accessTokenToken与uid
				final AccessTokenUtils accessTokenUtils = new AccessTokenUtils(access_token);
				// Must be assigned before the thread below calls getRenRenUid.
				mRenRenShareUtils = new RenRenShareUtils(accessTokenUtils.access_token);
				// 保存Token
				ShareFileUtils.setString(Constant.renren_accessToken, accessTokenUtils.access_token);
				ShareFileUtils.setString(Constant.renren_expires_In, accessTokenUtils.expires_in);
				// The expiry timeout is recorded only when the fragment supplied expires_in.
				if(accessTokenUtils.expires_in!=null){
					BusinessUtils.setTokenTimeOut(accessTokenUtils.expires_in,2);
				}
				
				if (!isRequested) {
					isRequested=true;
					showProgressDialog();
					// The POST runs off the UI thread, which refuses network requests, until it
					// returns or Constant.REQUEST_DATA_TIMEOUT elapses; its result is handled back
					// on the UI thread. A null uid means the request or parsing failed.
					new Thread() {
						public void run() {
							final String uid = getRenRenUid();
							runOnUiThread(new Runnable() {
								public void run() {
									closeProgressDialog();
									if (uid != null) {
										// 保存Uid
										ShareFileUtils.setString(Constant.renren_uid, uid);
										RenRenOAuthAuthorize.this.renrenToken = accessTokenUtils.access_token;
										RenRenOAuthAuthorize.this.renrenUID = uid;
										myHandler.sendEmptyMessage(LOGING_OVER);
									} else {
										// On failure the WebView is torn down and the screen goes
										// back instead of continuing to the app login.
										webView.destroy();
										webView.destroyDrawingCache();
										backPage();
									}
								}
							});
						}
					}.start();
				}
			}
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/** 加载布局* */
	@Override
	protected void loadLayout() {
	}

	/** 绑定控件* */
	@Override
	protected void findViewById() {
	}

	/** 设置监听器* */
	@Override
	protected void setListener() {
	}

	/** 业务逻辑* */
	@SuppressWarnings("unused")
	@Override
	protected void processBiz() {
		HashMap<String, String> map = mRenRenShareUtils.getRequestUidParames();
		HttpPost httpPost = new HttpPost("https://api.renren.com/restserver.do");
		yLog.d("======", "=====http url===" + httpPost.getURI());
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		// 请求数据
		ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : map.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity httpEntity = response.getEntity(); // 响应数据
				StringBuilder builder = new StringBuilder();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpEntity.getContent(), "UTF-8"));
				for (String s = bufferedReader.readLine(); s != null; s = bufferedReader.readLine()) {
					builder.append(s);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

	}

	@Override
	public void refresh(Object... param) {
	}

	/** 消息 **/
	private Handler myHandler = new Handler() {
		// Runs on the main thread; only LOGING_OVER is handled, and it is sent only after the uid
		// has been saved.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 跳转至登录
			case LOGING_OVER:
				// When the release screen asked for authorization the app login is skipped: this
				// entry is popped from ActivityStack and the release screen is started again.
				if (where.equals("RenRenReleaseActivity")) {
					Toast.makeText(RenRenOAuthAuthorize.this, "授权成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					ActivityStack.popStack();
					closeProgressDialog();
					startActivity(intent, "RenRenReleaseActivity", true);
				} else {
					getRenRenAndAlrinorLogin(renrenToken, renrenUID);
				}

				break;
			}

		}

	};

	/** 带入人人Uid 登录vancl* */
	private void getRenRenAndAlrinorLogin(String userToken,String userId) {
		// The uid is sent Base64-encoded from its bytes in the default charset, next to the raw
		// token.
		BASE64Encoder base64Encoder = new BASE64Encoder();
		requestBean = RequestMethodUtils.getRequestBean(RenRenOAuthAuthorize.this, R.string.join_login, "3", userToken,
				base64Encoder.encode(userId.getBytes()));
		// The dialog stays open after the response so processData closes it itself on both paths.
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName="RenRenOAuthAuthorize";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {

			@Override
			public void processData(Object... params) {
				// An empty-string first parameter means no login data came back; anything else is
				// cast to LoginBean.
				if (!"".equals(params[0])) {
					joinLoginBean = (LoginBean) params[0];
					// 将用户的ID和用户名，积分，分类，余额保存在SharedPref进行模块之间进行数据的传递
					saveLoginInfoToSharedPref(joinLoginBean);
					Toast.makeText(RenRenOAuthAuthorize.this, "登录成功", Toast.LENGTH_SHORT).show();
					closeProgressDialog();
					// Push binding and the push-message thread start only after the profile is
					// saved, with the same "3" given to the login request.
					yUtils.bindClientIdToUser(RenRenOAuthAuthorize.this,"3");
					yLogPussMessage.getLogPussMessage().startPussMessageThread(RenRenOAuthAuthorize.this,"3");
					// Routing happens last, once the login state is stored for the next screen.
					whereSinaUserGo();

				} else {
					closeProgressDialog();
				}
			}
		});
	}

	/**
	 * Writes the profile under fixed keys other screens read; login_type "2" marks the logged-in
	 * state.
	 */
	private void saveLoginInfoToSharedPref(LoginBean joinLoginBean) {
		ShareFileUtils.setString("userId", joinLoginBean.userId);
		ShareFileUtils.setString("name", joinLoginBean.userName);
		ShareFileUtils.setString("class", joinLoginBean.classType);
		ShareFileUtils.setString("point", joinLoginBean.point);
		ShareFileUtils.setString("balance", joinLoginBean.balance);
		ShareFileUtils.setString("nick_name", joinLoginBean.nickName);
		ShareFileUtils.setString("usertoken",joinLoginBean.userToken);
		// 登录状态
				ShareFileUtils.setString("login_type", "2");
	}

	/** 出栈* */
	public void popStack() {
		// Removes two ActivityStack entries; the ProductDetailActivity and CheckinActivity routes
		// pop only one, and CanvasPublishActivity pops two directly.
		ActivityStack.popStack();
		ActivityStack.popStack();
	}

	/** 授权后的业务逻辑* */
	private void whereSinaUserGo() {
		Intent intent = new Intent();
		// Each literal-first equals tolerates a null targetPage, so a null value passes every
		// earlier test and reaches the null branch.
		if (("AccountsCenterGroupBuyActivity").equals(targetPage)) {
			popStack();
			// Purchase routes re-send the data read in getIntentData under the same keys it
			// arrived with.
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			intent.putExtra("groupType", getIntent().getStringExtra("groupType"));
			startActivity(intent, targetPage, true);
		} else if (("AccountsCenterSecondKillActivity").equals(targetPage)) {
			popStack();
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		} else if (("AccountsCenterActivity").equals(targetPage)) {
			popStack();
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		} else if ("ProductDetailActivity".equals(targetPage)) {
			// ProductDetailActivity returns to the existing page instead of starting a new one.
			ActivityStack.popStack();
			backPage();
		} else if ("FavoriteActivity".equals(targetPage)) {
			popStack();
			startActivity(intent, "FavoriteActivity", true);
		} else if ("MyOrderListActivity".equals(targetPage)) {
			popStack();
			startActivity(intent, "MyOrderListActivity", true);
		} else if (targetPage == null) {
			// 返回点击的哪一个界面
			popStack();
			// The refresh flag is set before MyAlrinorActivity opens, so that screen can pick it
			// up.
			Constant.isRefreshMyAlrinor=true;
			startActivity(intent, "MyAlrinorActivity", false);
		} else if ("ShopcarActivity".equals(targetPage)) {
			popStack();
			startActivity(intent, "ShopcarActivity", false);
		} else if ("CheckinActivity".equals(targetPage)) {
			ActivityStack.popStack();
			startActivity(intent, "CheckinActivity", true);
		}else if ("CanvasPublishActivity".equals(targetPage)) {
			ActivityStack.popStack();
			ActivityStack.popStack();
			intent.putExtra("picURI", imageurl);
			startActivity(intent, "CanvasPublishActivity", true);
		}  else {
			popStack();
			Constant.isRefreshMyAlrinor=true;
			startActivity(intent, "MyAlrinorActivity", false);
		}
		// Cleared after routing, so a repeated call takes the null branch and forwards no cart.
		targetPage = null;
		shocpcarList=null;

	}

	/** 获取Intent 的值* */
	private void getIntentData() {
		Intent intent = getIntent();
		where = intent.getStringExtra("Where");
		targetPage = intent.getStringExtra("targetPage");
		// Only one block of extras is read, chosen by targetPage; the others keep their defaults,
		// such as 0 for killBuyCount and null strings.
		if (("AccountsCenterActivity").equals(targetPage)) {
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if (("AccountsCenterGroupBuyActivity").equals(targetPage)) {
			// A missing "BuyConut" extra gives 1, as does killBuyCount below.
			buyCount = intent.getIntExtra("BuyConut", 1);
			groupId = intent.getStringExtra("groupId");
			productId = intent.getStringExtra("productId");
			storage = intent.getStringExtra("storage");
			tuanPrice = intent.getStringExtra("tuanPrice");
			sku = intent.getStringExtra("sku");
			productName = intent.getStringExtra("productName");
			time = intent.getStringExtra("time");
		} else if (("AccountsCenterSecondKillActivity").equals(targetPage)) {
			killBuyCount = intent.getIntExtra("BuyConut", 1);
			killId = intent.getStringExtra("killId");
			killProductId = intent.getStringExtra("productId");
			killStorage = intent.getStringExtra("storage");
			killSku = intent.getStringExtra("sku");
			killPrice = intent.getStringExtra("killPrice");
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if ("CanvasPublishActivity".equals(targetPage)) {
			// Read only for the CanvasPublishActivity target, the one route that forwards it.
			imageurl = (Uri) intent.getParcelableExtra("picURI");
		}
	}

}
