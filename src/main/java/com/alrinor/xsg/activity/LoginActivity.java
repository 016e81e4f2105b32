/*
 * Drives the login screen: it reads which page sent the user here from the launching intent, takes
 * an email and password or a Sina Weibo, RenRen or QQ sign-in, and after a successful server login
 * stores the returned profile in shared preferences and moves on. During processBiz,
 * getDataFromIntent fills targetPage and the fields for that flow. startActivit later reads the
 * same fields to pick the next page and rebuild its extras. otherAccountLoginBuy and
 * qqAccountLoginBuy forward them into the RenRen and QQ flows, so the purchase state survives
 * whichever login path is taken.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelix.protectionsdk.NQScanInterface;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.LoginBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.databridge.CameraPicPreviewDataBirige;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.ArrivalNoticeDataBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BASE64Encoder;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.CameraToken;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.util.ArrayList;

/**
 * 用户登录主界面
 */
public class LoginActivity extends BaseActivity implements JallaRenScanObserver {
	private MyEditText editUserEmail, editPassword;
	private Button btnLogin, btnRegister;
	/**
	 * A null value means no target page, which leads to MyAlrinorActivity after login.
	 */
	private String targetPage;//记录用户点击流程的前一页名称
	/**
	 * Each count is filled only when targetPage names its flow: buyCount for
	 * AccountsCenterGroupBuyActivity, killBuyCount for AccountsCenterSecondKillActivity. Both fall
	 * back to 1 when the extra is absent and stay 0 in every other flow.
	 */
	private int buyCount,killBuyCount;//用户点击立即购买时传来的商品购买数量
	private String groupId;//团购商品的id
	private String productId,killProductId;//商品的id
	private String sku,killSku;//用户购买商品的sku值
	private String storage,killStorage;//用户购物商品的库存值
	private String tuanPrice,killPrice;//团购的价格
	private String productName;//商品名称
	private String time,killId;//返回团购商品选择款式界面要用
	/**
	 * Holds the latest server login response; both login callbacks overwrite it before reading
	 * from it.
	 */
	private LoginBean loginBean;
	/**
	 * Set to the trimmed password on every login attempt, before the empty and length checks run.
	 */
	private String savePassword;//密码
	/**
	 * Carried only in the AccountsCenterActivity and AccountsCenterSecondKillActivity flows, and
	 * reset to null at the end of startActivit.
	 */
	private ArrayList<ShopcarLocalBean> shocpcarList;
	private TextView textChangePassword;
	private InputMethodManager imm;

	//alrinorAnswer
	private Long style_id = 0l;
	//CameraPicPreview
	private String imageUrl;
	private String picName;
	private Uri picURI;
	private RelativeLayout relSinaLogin,relRenRen,relQQ;
	private Weibo mWeibo;
	private String accessToken;
	/**
	 * Static, so the token built by AuthDialogListener.onComplete stays reachable through the
	 * class after this activity instance is gone.
	 */
	public static Oauth2AccessToken oauth2AccessToken;
	private String sinaUserId;
	/**
	 * Stays null until initSinaWeibo runs; onActivityResult forwards results only when it is set.
	 */
	private SsoHandler mSsoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, because the view lookups resolve against it.
		// setListener runs last because it dereferences the views and imm, which processBiz
		// assigns.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		editUserEmail = (MyEditText) findViewById(R.id.editUserEmail);
		editPassword = (MyEditText) findViewById(R.id.editPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		textChangePassword = (TextView) findViewById(R.id.textChangePassword);
		relSinaLogin = (RelativeLayout) findViewById(R.id.relSinaLogin);
		relRenRen = (RelativeLayout) findViewById(R.id.relRenRen);
		relQQ = (RelativeLayout) findViewById(R.id.relQQ);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.login);
	}

	@Override
	protected void processBiz() {
		// Assigned before setListener, because every click handler and the Sina success callback
		// call imm.hideSoftInputFromWindow.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		getDataFromIntent();
		// login_type is "0" after a password login and "1" after a Sina login. The saved name is
		// prefilled only in the first case; on first launch the default "0" applies and the field
		// gets the empty default name.
		if(ShareFileUtils.getString("login_type","0").equals("0"))
			editUserEmail.setText(ShareFileUtils.getString("name",""));
		// The scan service starts only when yUtils.currentAndroidSdkVersionOK returns true;
		// OnScanEnd and OnScanError stop it again.
		if(yUtils.currentAndroidSdkVersionOK()){
			NQScanInterface.startNQService(this);
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * Validates the form, then sends Base64-encoded credentials to loadNetData. Both values are
	 * trimmed first: "  abc123 " becomes "abc123", six characters, and passes, while "abc12" gets
	 * the length toast. Encoding uses getBytes() with the platform default charset.
	 */
	private void processForClickLogin() {
		String userEmail = editUserEmail.getText().toString().trim();
		String password = editPassword.getText().toString().trim();
		savePassword = password;
		// The emptiness check comes before the length check, so an empty password shows the
		// empty-field message rather than the length message.
		if (userEmail.length() == 0 || password.length() == 0) {
			Toast.makeText(LoginActivity.this, "用户名和密码不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (password.length() < 6) {
				Toast.makeText(LoginActivity.this, "密码长度不能小于6位",
						Toast.LENGTH_SHORT).show();
			} else {
				BASE64Encoder base64Encoder = new BASE64Encoder();
				userEmail = base64Encoder.encode(userEmail.getBytes());
				password = base64Encoder.encode(password.getBytes());
				loadNetData(userEmail, password);

			}
		}
	}

	/**
	 * Tries single sign-on first. If building the SsoHandler or starting authorization throws, it
	 * falls back to the Weibo web dialog. Both paths report to AuthDialogListener.
	 */
	private void initSinaWeibo(){
		mWeibo = Weibo.getInstance(Constant.CONSUMER_KEY, Constant.SINA_CALL_BACK_URL);
		try{
			mSsoHandler = new SsoHandler(this, mWeibo);
            mSsoHandler.authorize(new AuthDialogListener());
		}catch(Exception ex){
			mWeibo.authorize(this, new AuthDialogListener());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Forwarding to authorizeCallBack is what lets an SSO authorization reach
		 // AuthDialogListener; without it the SSO path never completes.
		 super.onActivityResult(requestCode, resultCode, data);
		 //sso 授权回调
        if(mSsoHandler != null)
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	
	/**
	 * Only onComplete acts. Errors, cancellation and exceptions fall into empty methods and leave
	 * the screen as it was.
	 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			accessToken = values.getString("access_token");
			sinaUserId = values.getString("uid"); 
			String expires_in = values.getString("expires_in");
			oauth2AccessToken = new Oauth2AccessToken(accessToken, expires_in);
			// An invalid session ends here silently; the failure toast appears only for a valid
			// session missing the token or uid.
			if (oauth2AccessToken.isSessionValid()) {
				if(accessToken != null && sinaUserId != null){
					// The token and uid are saved before the server call, so a later tap on the
					// Sina entry skips authorization and reuses them.
					ShareFileUtils.setString("sina_token",accessToken);
					ShareFileUtils.setString("sina_user_id",sinaUserId);
					BusinessUtils.setTokenTimeOut(expires_in,1);
					showProgressDialog();
					getSinaAndAlrinorLogin(accessToken,sinaUserId);
				}else{
					Toast.makeText(LoginActivity.this, "授权失败，请检查网络", Toast.LENGTH_SHORT).show();;
				}
			}
		}
		@Override
		public void onError(WeiboDialogError e) {
		}
		@Override
		public void onCancel() {
		}
		@Override
		public void onWeiboException(WeiboException e) {
		}
	}
	
	/**
	 * Sends the Sina token and the Base64-encoded uid with "1" under the join_login request.
	 * Callers show the progress dialog first. Because isAutoCloseDialog is false, both branches of
	 * the callback close it themselves.
	 */
	private void getSinaAndAlrinorLogin(String accessToken,String userId) {
		BASE64Encoder base64Encoder = new BASE64Encoder();		
		requestBean = RequestMethodUtils.getRequestBean(LoginActivity.this,
				R.string.join_login,"1",
				accessToken,base64Encoder.encode(userId.getBytes()));
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "LoginActivityBar";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... values) {
						// A values[0] equal to the empty string is treated as failure; then the
						// dialog is only closed and the user stays on this page.
						if(!"".equals(values[0])){
							loginBean = (LoginBean) values[0];
							saveLoginInfoToSharedPref(loginBean);
							// Must follow saveLoginInfoToSharedPref, which writes login_type "0";
							// this line overwrites it with "1" to mark a Sina login.
							ShareFileUtils.setString("login_type","1");
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
							closeProgressDialog();
							// 登录页相机token
							CameraToken cameraToken = new CameraToken();
							// Requests a camera token for the newly logged-in userId with "1".
							cameraToken.getCameraToken(LoginActivity.this,
									loginBean.userId,
									"1");
							yLogPussMessage.getLogPussMessage().startPussMessageThread(
									LoginActivity.this,
									"3");
							// 隐藏输入法
							View view = getCurrentFocus();
							if (view != null) {
								imm.hideSoftInputFromWindow(view.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
							yUtils.bindClientIdToUser(LoginActivity.this, "3");
							yLogPussMessage.getLogPussMessage().startPussMessageThread(
									LoginActivity.this,
									"3");
							// Navigation comes last, after the profile and login_type are saved.
							startActivit();
						}else{
							closeProgressDialog();
						}
					}
				});
	}

	/**
	 * Expects credentials that are already Base64-encoded, as processForClickLogin supplies them.
	 * It shows the progress dialog itself before the request.
	 */
	public void loadNetData(String userEmail, String password) {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(LoginActivity.this,
				R.string.user_login, userEmail, password);
		requestBean.pageName = "LoginActivity";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... values) {
						// values[0] is cast straight to LoginBean; this path has no empty-string
						// check like the Sina one.
						loginBean = (LoginBean) values[0];
						// The success path runs only when loginBean.hasData is true. Otherwise
						// nothing happens here, and since isAutoCloseDialog is false, the progress
						// dialog is not closed by this callback.
						if(loginBean.hasData){
							saveLoginInfoToSharedPref(loginBean);
							// Clearing both fields means the form is empty if the user comes back
							// to this page.
							editUserEmail.setText("");
							editPassword.setText("");
							// Only the password path raises Constant.isRefreshShopCar; the Sina
							// path does not.
							Constant.isRefreshShopCar = true;
							closeProgressDialog();
							yUtils.bindClientIdToUser(LoginActivity.this, "3");
							yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivity.this,
									"3");
							startActivit();
						}
					}
				});
	}

	/**
	 * Chooses the next page from targetPage. Most branches pop this page and start the target with
	 * extras rebuilt from the fields; the ProductDetailActivity, back_AlrinorAnswerActivity,
	 * CameraPicPreviewActivity and GuangProductDetailActivity branches only call backPage. A
	 * targetPage matching no branch navigates nowhere, but the fields below are still cleared.
	 */
	public void startActivit() {
		Intent intent = new Intent();
		// With no targetPage extra, this page is popped and MyAlrinorActivity opens with a refresh
		// flag.
		if (targetPage == null) {
			ActivityStack.popStack();
			Constant.isRefreshMyAlrinor = true;
			startActivity(intent, "MyAlrinorActivity", false);
		} else if ("ProductDetailActivity".equals(targetPage)) {
			// The ArrivalNoticeDataBridge cache is cleared and resultCode set to 1 before backPage
			// runs.
			ArrivalNoticeDataBridge.clearCacheData();
			ArrivalNoticeDataBridge.resultCode = 1;
			backPage();
		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			ActivityStack.popStack();
			// The "BuyConut" key is spelled exactly as getDataFromIntent reads it; renaming it on
			// one side breaks the round trip.
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			// groupType is never stored in a field, so it is read again from this page's own
			// launching intent.
			intent.putExtra("groupType", getIntent().getStringExtra("groupType"));
			startActivity(intent, targetPage, true);
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {
			ActivityStack.popStack();
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		}else if("ShopcarActivity".equals(targetPage)){
			ActivityStack.popStack();
			startActivity(intent, "ShopcarActivity", false);
		}else if("AccountsCenterActivity".equals(targetPage)){
			ActivityStack.popStack();
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		}else if("FavoriteActivity".equals(targetPage)){
			ActivityStack.popStack();
			startActivity(intent, "FavoriteActivity", true);
		}else if("MyOrderListActivity".equals(targetPage)){
			ActivityStack.popStack();
			startActivity(intent, "MyOrderListActivity", true);
		}else if("QuestionEditActivity".equals(targetPage)){
			ActivityStack.popStack();
			startActivity(intent, "QuestionEditActivity", true);
		}else if("CheckinActivity".equals(targetPage)){
			ActivityStack.popStack();
			startActivity(intent, "CheckinActivity", true);
		}else if ("AlrinorAnswerActivity".equals(targetPage)) {
			ActivityStack.popStack();
			// This page's own incoming intent is passed on, so every extra it received, including
			// style_id, reaches AlrinorAnswerActivity.
			startActivity(getIntent(), "AlrinorAnswerActivity", true);
		}else if ("back_AlrinorAnswerActivity".equals(targetPage)){
			backPage();
		}else if("CameraPicPreviewActivity".equals(targetPage)){
			CameraPicPreviewDataBirige.resultCode = 1;
			backPage();
		}
		else if("GuangProductDetailActivity".equals(targetPage)){
			backPage();
		}else if("CanvasPublishActivity".equals(targetPage)){
			backPage();
			// backPage runs first, then CanvasPublishActivity is started again with the saved
			// picURI.
			intent.putExtra("picURI", picURI);
			startActivity(intent, targetPage, true);
		}
		// Clearing these after navigating means a later call in the same instance falls into the
		// null branch and opens MyAlrinorActivity.
		targetPage = null;
		shocpcarList=null;
	}

	/**
	 * Writes seven profile values and sets login_type to "0"; the Sina caller overwrites
	 * login_type afterwards.
	 */
	private void saveLoginInfoToSharedPref(LoginBean userBean) {
		ShareFileUtils.setString("userId", userBean.userId);
		ShareFileUtils.setString("name", userBean.userName);
		ShareFileUtils.setString("class", userBean.classType);
		ShareFileUtils.setString("point", userBean.point);
		ShareFileUtils.setString("balance", userBean.balance);
		ShareFileUtils.setString("nick_name", userBean.nickName);
		ShareFileUtils.setString("usertoken", userBean.userToken);
		ShareFileUtils.setString("login_type","0");
	}

	/**
	 * Fills only the fields for the flow named by targetPage; the others keep their defaults. For
	 * example, an AccountsCenterActivity launch sets shocpcarList while groupId stays null and
	 * buyCount stays 0.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		targetPage = intent.getStringExtra("targetPage");
		yLog.i("Login","新浪微博购买=1"+targetPage);
		if ("AccountsCenterActivity".equals(targetPage)) {
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		} else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			buyCount = intent.getIntExtra("BuyConut", 1);
			groupId = intent.getStringExtra("groupId");
			productId = intent.getStringExtra("productId");
			storage = intent.getStringExtra("storage");
			tuanPrice = intent.getStringExtra("tuanPrice");
			sku = intent.getStringExtra("sku");
			productName = intent.getStringExtra("productName");
			time = intent.getStringExtra("time");
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {
			killBuyCount = intent.getIntExtra("BuyConut", 1);
			killId = intent.getStringExtra("killId");
			killProductId = intent.getStringExtra("productId");
			killStorage = intent.getStringExtra("storage");
			killSku = intent.getStringExtra("sku");
			killPrice = intent.getStringExtra("killPrice");
			shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		}else if ("AlrinorAnswerActivity".equals(targetPage)) {
			// The current style_id, 0 at this point, is the fallback, so a missing extra leaves it
			// unchanged.
			style_id = intent.getLongExtra("style_id", style_id);
		}else if ("CameraPicPreviewActivity".equals(targetPage)) {
			imageUrl = intent.getStringExtra("imageUrl");
			picName = intent.getStringExtra("picName");
		}else if("CanvasPublishActivity".equals(targetPage)){
			picURI = intent.getParcelableExtra("picURI");
		}
	}

	@Override
	protected void setListener() {
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is hidden before validation, so its toasts are not covered.
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				processForClickLogin();
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				Intent intent = new Intent();
				startActivity(intent, "RegisterActivity", true);
			}
		});

		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				processForClickLogin();
				return false;
			}
		});

		editPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// setText inside onTextChanged calls this watcher again. Because every space is
				// removed at once, the second call finds none and stops. For example, "ab c"
				// becomes "abc" with the cursor at 3.
				String string_pwd = s.toString();
				if (string_pwd.contains(" ")) {
					Toast.makeText(LoginActivity.this, "不能输入空格",
							Toast.LENGTH_SHORT).show();
					// 去掉所有空格，避免中间空格导致重复回调
					String noSpace = string_pwd.replace(" ", "");
					editPassword.setText(noSpace);
					editPassword.setSelection(noSpace.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		textChangePassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				Intent intent = new Intent();
				// WebViewActivity opens with the myOrderList extra set to false.
				intent.putExtra("myOrderList", false);
				startActivity(intent, "WebViewActivity", true);
			}
		});
		
		//新浪微博
		relSinaLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				// A network type of 0 is treated as having no connection, and no login is
				// attempted.
				int netType = yUtils.getNetWorkType(LoginActivity.this);
				if (netType == 0) {
					Toast.makeText(LoginActivity.this,"网络连接异常 请稍后重试",
							Toast.LENGTH_SHORT).show();
				}else{
					// If either cached value is missing or blank (the default "" trims to length
					// 0), a new Weibo authorization starts; otherwise the cached pair goes
					// straight to the server login.
					accessToken = ShareFileUtils.getString("sina_token","");
					sinaUserId = ShareFileUtils.getString("sina_user_id","");
					if(accessToken == null || accessToken.trim().length() ==0
							|| sinaUserId == null || sinaUserId.trim().length() == 0){
						initSinaWeibo();
					}else{
						showProgressDialog();
						getSinaAndAlrinorLogin(accessToken,sinaUserId);
					} 
				}
			}
		});
		
		//人人网
		relRenRen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int netType = yUtils.getNetWorkType(LoginActivity.this);
				if (netType == 0) {
					Toast.makeText(LoginActivity.this,"网络连接异常 请稍后重试",Toast.LENGTH_SHORT).show();
				}else{
					otherAccountLoginBuy("RenRenOAuthAuthorize");
				}
			}
		});
		
		//QQ
		relQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int netType = yUtils.getNetWorkType(LoginActivity.this);
				if (netType == 0) {
					Toast.makeText(LoginActivity.this,"网络连接异常 请稍后重试",Toast.LENGTH_SHORT).show();
				}else{
					qqAccountLoginBuy();
				}
			}
		});
		
	}
	
	/**
	 * Starts the named third-party login activity with "Where" set to "LoginActivityBar", plus
	 * targetPage and the fields for the current flow. Only the CameraPicPreviewActivity flow pops
	 * this page first. The extras here must stay in step with qqAccountLoginBuy and startActivit.
	 */
	private void otherAccountLoginBuy(String className) {
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra("targetPage", targetPage);
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			intent.putExtra("groupType", getIntent().getStringExtra("groupType"));
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if("CameraPicPreviewActivity".equals(targetPage)){
			intent.putExtra("picName", picName);
			ActivityStack.popStack();
		}else if("CanvasPublishActivity".equals(targetPage)){
			intent.putExtra("picURI", picURI);
		}
		startActivity(intent, className, true);
	}
	
	private void qqAccountLoginBuy(){
		Intent intent = new Intent();
		intent.putExtra("Where", "LoginActivityBar");
		intent.putExtra("targetPage", targetPage);
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", buyCount);
			intent.putExtra("groupId", groupId);
			intent.putExtra("productId", productId);
			intent.putExtra("storage", storage);
			intent.putExtra("tuanPrice", tuanPrice);
			intent.putExtra("sku", sku);
			intent.putExtra("productName", productName);
			intent.putExtra("time", time);
			intent.putExtra("groupType", getIntent().getStringExtra("groupType"));
		} else if ("AccountsCenterSecondKillActivity".equals(targetPage)) {
			intent.putExtra("BuyConut", killBuyCount);
			intent.putExtra("killId", killId);
			intent.putExtra("productId", killProductId);
			intent.putExtra("storage", killStorage);
			intent.putExtra("killPrice", killPrice);
			intent.putExtra("sku", killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if ("AccountsCenterActivity".equals(targetPage)) {
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if("CameraPicPreviewActivity".equals(targetPage)){
			intent.putExtra("picName", picName);
			ActivityStack.popStack();
		}else if("CanvasPublishActivity".equals(targetPage)){
			intent.putExtra("picURI", picURI);
		}
		// The intent is not started here; it is handed to QQOAuthAuthorize.authQQ together with
		// this activity.
		QQOAuthAuthorize auth = new QQOAuthAuthorize();
		auth.authQQ(LoginActivity.this,intent);
	}

	/**
	 * 病毒扫描回调
	 */
	@Override
	public void OnScanDetectEnd(boolean isOfficial) {
	}

	@Override
	public void OnScanEnd(boolean isHaveVirus) {
		//停止扫描服务
		NQScanInterface.stopNQService(LoginActivity.this);
		if(isHaveVirus){
			try {
				virusNotify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void OnScanError(int errCode) {
		//停止扫描服务
		NQScanInterface.stopNQService(LoginActivity.this);
	}

	@Override
	public void OnScanOneRunningApp(int currentCount) {
	}

	@Override
	public void OnScanStart(int maxCount) {
	}

}
