/*
 * Runs the login screen. The user can type an email and password, which are Base64-encoded and
 * sent as a user_login request, or sign in through Sina Weibo, RenRen or QQ. onCreate runs
 * loadLayout, findViewById, processBiz and setListener in that order, so the views exist before
 * processBiz reads the launching intent and prefills the saved name. A successful server reply is
 * stored in shared preferences, and startActivit then uses targetPage from the intent to choose
 * the next page and forward the order data that came with it. Focus changes on the two fields
 * install a resize listener that hides or shows the host group's bars through handler, and the
 * class also receives results from the scan service started in processBiz.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrelix.protectionsdk.NQScanInterface;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.LoginBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.custom.CustomRelativeLayout;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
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
 * Implements JallaRenScanObserver so that the scan service started in processBiz can report back
 * through the On* callbacks at the end of the class.
 */
public class LoginActivityBar extends BaseActivity implements JallaRenScanObserver{

	/********************************** Attribute statement **************************************/
	public static Oauth2AccessToken oauth2AccessToken;//新浪的token
	private EditText editUserEmail;	// User email
	private EditText editPassword;	// User password
	private Button btnLogin;//登录按钮
	private Button btnRegister;//注册按钮
	private TextView textChangePassword;//修改密码text
	private RelativeLayout relSinaLogin;
	/**
	 * Set only by initSinaWeibo. onActivityResult forwards results to it when it is non-null,
	 * which is how single sign-on answers reach the Weibo SDK.
	 */
	private SsoHandler mSsoHandler;
	private Weibo mWeibo;
	
	private String productId;
	/**
	 * Holds the trimmed password from the last login attempt, set before validation runs.
	 */
	private String savePassword;
	/**
	 * Holds the latest reply from either login request and is replaced on each callback.
	 */
	private LoginBean loginBean;
	
	/**
	 * Filled from the sina_token preference when the Sina row is tapped, or from the authorization
	 * bundle in AuthDialogListener.onComplete.
	 */
	private String accessToken;//SinaToken
	private String sinaUserId;
	private String productName;
	
	/**Data passed through for group buy and second kill orders*/
	private String targetPage;
	/**
	 * The group-buy fields are filled by getDataFromIntent only when targetPage is
	 * AccountsCenterGroupBuyActivity. startActivit and both third-party login methods forward them
	 * unchanged.
	 */
	private String storage;
	private String sku;
	private String time;
	private String groupId;
	private String killId;
	private String tuanPrice;
	/**
	 * The second-kill values are kept in separate fields because both sets travel under the same
	 * extra keys (productId, storage, sku, BuyConut). Only the set that matches targetPage is read
	 * or sent.
	 */
	private String killStorage;
	private String killProductId;
	private String killSku;
	private String killPrice;
	/**
	 * Filled for the AccountsCenterActivity and AccountsCenterSecondKillActivity targets, and set
	 * back to null at the end of startActivit.
	 */
	private ArrayList<ShopcarLocalBean> shocpcarList;
	/**
	 * When not on the group-buy path this stays 0, because the getIntExtra default of 1 is only
	 * reached inside that branch.
	 */
	private int buyCount;//团购的数量
	private int killBuyCount;//秒杀的数量
	private Uri picURI;//相册发布
	
	private InputMethodManager imm;//键盘管理器
	private int appHeight=0;//软键盘弹出前 整个摸组高度
	private RelativeLayout relRenRen;//人人
	private RelativeLayout relQQ;//QQ
	/********************************** Attribute statement **************************************/
	
	
	
	
	/*********************************System method**********************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById runs, or every view lookup would return null.
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}
	
	@Override
	protected void findViewById() {
		editUserEmail = (EditText)findViewById(R.id.editUserEmail);
		editPassword = (EditText)findViewById(R.id.editPassword);
		btnLogin = (Button)findViewById(R.id.btnLogin);
		btnRegister = (Button)findViewById(R.id.btnRegister);
		textChangePassword = (TextView)findViewById(R.id.textChangePassword);
		relSinaLogin = (RelativeLayout)findViewById(R.id.relSinaLogin);
		relRenRen = (RelativeLayout)findViewById(R.id.relRenRen);
		// appHeight is first read here; before layout it is zero and is read again when the resize
		// listener is installed. The listener treats a height equal to it as keyboard hidden and
		// any other height as keyboard shown.
		appHeight = appContentLayout.getHeight();
        relQQ = (RelativeLayout)findViewById(R.id.relQQ);
	}

	// Load the layout
	@Override
	protected void loadLayout() {
		setContentView(R.layout.login);
	}

	// Processing business logic
	@Override
	protected void processBiz() {
		
		// Fetched before setListener because every click handler, the editor action and the Sina
		// callback use imm to hide the keyboard.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// 得到应用页面中传递过来的值
		getDataFromIntent();

		// Summoning has been recorded login user
		if (ShareFileUtils.getString("login_type", "0").equals("0")) {
			editUserEmail.setText(ShareFileUtils.getString("name", ""));
		}
 
        // The scan service starts only when yUtils.currentAndroidSdkVersionOK is true. Its results
        // arrive in OnScanEnd or OnScanError, and both of those stop it.
        if(yUtils.currentAndroidSdkVersionOK() ){
        	//服务start
        	NQScanInterface.startNQService(this);
     	}
	}
	
	//调用新浪接口
	private void initSinaWeibo(){
		// Reached only from the Sina row when no saved token or user id exists. If creating or
		// starting the SSO handler throws, the catch falls back to the web authorization dialog
		// with a fresh listener, and both paths end in AuthDialogListener.onComplete.
		mWeibo = Weibo.getInstance(Constant.CONSUMER_KEY, Constant.SINA_CALL_BACK_URL);
	    //先尝试Sso 授权登录，失败时执行网站授权登录
	    try{
	        //创建授权对象  
	        mSsoHandler = new SsoHandler(this, mWeibo);
	        //设置授权登录监听接口  
	        mSsoHandler.authorize(new AuthDialogListener()); 
	    }catch(Exception e){
	        mWeibo.authorize(this, new AuthDialogListener()); 
	    }
	}
	
	/**
	 * @see 获取新浪回调信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// mSsoHandler stays null until initSinaWeibo runs, so before then results go only to the
		// superclass.
		if (mSsoHandler != null) {
		   mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Synchronous login authentication with Alrinor data after authorized using SinaToken 
	 */
	private void getSinaAndAlrinorLogin(String userToken, String userId){
		// Sends join_login with type 1, the Sina token and the Base64-encoded Sina user id.
		// Callers open the progress dialog first, and because isAutoCloseDialog is false the
		// callback closes it on both outcomes.
		BASE64Encoder base64Encoder = new BASE64Encoder();
		requestBean = RequestMethodUtils.getRequestBean(this,R.string.join_login,"1",userToken,base64Encoder.encode(userId.getBytes()));
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "LoginActivityBar";
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback(){
			@Override
			public void processData(Object... params) {
				// An empty-string first parameter means no usable reply, and then only the dialog
				// is closed.
				if (!"".equals(params[0])) {
					loginBean = (LoginBean) params[0];
					saveLoginInfoToSharedPref(loginBean);
					
					// Runs after saveLoginInfoToSharedPref has written login_type 0, so the final
					// stored value is 1.
					ShareFileUtils.setString("login_type", "1");//新浪类型登入的
					Toast.makeText(LoginActivityBar.this,"登录成功", Toast.LENGTH_SHORT).show();
					closeProgressDialog();
					
					//得到验证码
        			CameraToken cameraToken = new CameraToken();
        			cameraToken.getCameraToken(LoginActivityBar.this, loginBean.userId,"1");
        			
        			//startPussMessageThread
        			yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivityBar.this,"3");
        			
        			// getCurrentFocus returns null when no view has focus, and then there is no
        			// window token to hide the keyboard from.
        			View view = LoginActivityBar.this.getCurrentFocus();
	        		 if(view != null){
	        			 imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        		 }
	        		 
	        		//记录此次会员是否绑定设备
	    			yUtils.bindClientIdToUser(LoginActivityBar.this,"3");
	    			//启动消息通道
        			yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivityBar.this,"3");
        			
					startActivit();
				}else{
					closeProgressDialog();
				}
			}
		});
	}
	
	//*************************************System method***************************************
	
	/*********************************Custom method***************************************/
	//点击登录按钮
	private void processForClickLogin(){
		// Both inputs are trimmed before they are checked, so the length rules apply to the
		// trimmed text. For example, "  abc12  " trims to 5 characters and is rejected by the
		// minimum-of-6 rule.
		String editTextUserEmail = editUserEmail.getText().toString().trim();
		String editTextPassword = editPassword.getText().toString().trim();
		this.savePassword = editTextPassword;//得到用户密码
		// Check user name and password is empty
		if (editTextUserEmail.length() == 0 || editTextPassword.length() == 0) {
			Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_SHORT).show();
		}else if(editTextPassword.length()<6){
			Toast.makeText(this, "密码长度不能小于6位", Toast.LENGTH_SHORT).show();
		} else {
			String usernameKey = "";
			String passwordKey = "";
			BASE64Encoder base64Encoder = new BASE64Encoder();
			// Each value is encoded from getBytes in the platform default charset, and the server
			// receives only these encoded strings.
			usernameKey = base64Encoder.encode(editTextUserEmail.getBytes());
			passwordKey = base64Encoder.encode(editTextPassword.getBytes());
			// Login validation
			loadNetData(usernameKey, passwordKey);
		}
	}
	
	/**************************Get remote data**************************/
	public void loadNetData( String userEmail, String password) {
		// Public entry that opens the progress dialog itself, then sends dialogProcessType 2 with
		// auto-close turned off. The success branch closes the dialog.
		super.showProgressDialog();//显示等待提示框
		requestBean = RequestMethodUtils.getRequestBean(LoginActivityBar.this, R.string.user_login,
				userEmail,password);
		requestBean.pageName = "LoginActivityBar";
		requestBean.isAutoCloseDialog = false;
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				loginBean = (LoginBean) params[0];
				// The login goes ahead only when loginBean.hasData is true. Otherwise nothing in
				// this callback runs, including closing the dialog.
				if(loginBean.hasData){
					saveLoginInfoToSharedPref(loginBean);//保存数据到本地
					
					//Reset the email address and password after login
					editUserEmail.setText("");
					editPassword.setText("");
					
					// Sets the shared flag isRefreshShopCar so that code reading it knows a login
					// has happened.
					Constant.isRefreshShopCar = true;
					
					//关闭等待提示
					closeProgressDialog();
        			
        			//记录此次会员是否绑定设备
        			yUtils.bindClientIdToUser(LoginActivityBar.this,"3");
        			
        			//启动消息通道
        			yLogPussMessage.getLogPussMessage().startPussMessageThread(LoginActivityBar.this,"3");
        			 
        			startActivit();
				}
			}
		});
	}
	
	/*******************************Success go*****************************/
	//Jump back to the front page alrinor
	public void startActivit(){
		// A single empty Intent is filled in whichever branch matches. Most branches pop the
		// activity stack before starting the next page. ProductDetailActivity only goes back, and
		// CanvasPublishActivity goes back and then starts the canvas page again with picURI. A
		// non-null targetPage that matches no branch starts nothing.
		Intent intent = new Intent();
		
		//Do not depend on early Home page of the pages need
		if(targetPage==null){
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			Constant.isRefreshMyAlrinor = true;//切换本地主页的时候要刷新
			// With no targetPage the user lands on MyAlrinorActivity, and isRefreshMyAlrinor tells
			// that page to reload.
			startActivity(intent, "MyAlrinorActivity", false);
		}else if("ProductDetailActivity".equals(targetPage)){
			backPage();
		}else if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {//团购
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			// The keys here mirror those read in getDataFromIntent, so the group-buy page gets
			// back exactly the values it sent to the login page.
			intent.putExtra("BuyConut", this.buyCount);
			intent.putExtra("groupId", this.groupId);
			intent.putExtra("productId", this.productId);
			intent.putExtra("storage", this.storage);
			intent.putExtra("tuanPrice", this.tuanPrice);
			intent.putExtra("sku", this.sku);
			intent.putExtra("productName", this.productName);
			intent.putExtra("time", this.time);
			startActivity(intent, targetPage, true);
		}else if("AccountsCenterSecondKillActivity".equals(targetPage)){//秒杀
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			// The kill values go out under the shared keys productId, storage, sku and BuyConut.
			intent.putExtra("BuyConut", this.killBuyCount);
			intent.putExtra("killId", this.killId);
			intent.putExtra("productId", this.killProductId);
			intent.putExtra("storage", this.killStorage);
			intent.putExtra("killPrice", this.killPrice);
			intent.putExtra("sku", this.killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
			startActivity(intent, targetPage, true);
		}else if("ShopcarActivity".equals(targetPage)){//其他登入返回
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			startActivity(intent, "ShopcarActivity", false);
		}else if("AccountsCenterActivity".equals(targetPage)){//其他登入返回
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			intent.putExtra("shoppingItemList", shocpcarList);//传递到提交页
			startActivity(intent, targetPage, true);
		}else if("FavoriteActivity".equals(targetPage)){//其他登入返回收藏夹页
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			startActivity(intent, "FavoriteActivity", true);
		}else if("MyOrderListActivity".equals(targetPage)){//其他登入返回订单页
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			startActivity(intent, "MyOrderListActivity", true);
		}else if("CheckinActivity".equals(targetPage)){//其他登入返回CheckinActivity页
			ActivityStack.popStack();//If there is no definite refresh and the returned window section  回退栈
			startActivity(intent, "CheckinActivity", true);
		}else if("CanvasPublishActivity".equals(targetPage)){
			backPage();
			intent.putExtra("picURI", picURI);
			startActivity(intent, targetPage, true);
		}
		// Cleared so that a later call in the same activity falls into the null branch. For
		// example, a second successful login would then open MyAlrinorActivity instead of the
		// checkout page again.
		targetPage = null;
		shocpcarList = null;
	}
	
	//保存登录成功的信息到本地 登入成功
	private void saveLoginInfoToSharedPref(LoginBean loginBean){
		// Overwrites all eight preference keys on every successful login, always setting
		// login_type to 0. The Sina path sets login_type to 1 after this call.
		ShareFileUtils.setString( "userId", loginBean.userId); // Save the user id  保存了用户ID
		ShareFileUtils.setString("name", loginBean.userName);// Save the user email
		ShareFileUtils.setString( "class", loginBean.classType);// Save the user level
		ShareFileUtils.setString( "point", loginBean.point);// Save the user points
		ShareFileUtils.setString( "balance", loginBean.balance);// Save the user assets
		ShareFileUtils.setString("nick_name", loginBean.nickName);
		ShareFileUtils.setString("usertoken",loginBean.userToken);
		ShareFileUtils.setString("login_type", "0");//类型不是第三方的
	}
	
	//读取传入的页面参数
	private void getDataFromIntent() {
		// Reads only the field set for the matching targetPage. For a null or unknown targetPage,
		// every order field keeps its default of null or 0.
		Intent intent = getIntent();
		this.targetPage = intent.getStringExtra("targetPage");
		yLog.i("Login", "新浪微博购买="+1+targetPage);
		if("AccountsCenterActivity".equals(targetPage)){ 
			// getSerializableExtra returns null when the extra is absent, and the unchecked cast
			// then stores null.
			this.shocpcarList = (ArrayList<ShopcarLocalBean>) intent.getSerializableExtra("shoppingItemList");
		}else if("AccountsCenterGroupBuyActivity".equals(targetPage)){
			this.buyCount = intent.getIntExtra("BuyConut", 1);
			this.groupId = intent.getStringExtra("groupId");
			this.productId = intent.getStringExtra("productId");
			this.storage = intent.getStringExtra("storage");
			this.tuanPrice = intent.getStringExtra("tuanPrice");
			this.sku = intent.getStringExtra("sku");
			this.productName = intent.getStringExtra("productName");
			this.time = intent.getStringExtra("time");
		}else if("AccountsCenterSecondKillActivity".equals(targetPage)){//秒杀
			this.killBuyCount = intent.getIntExtra("BuyConut", 1);
			this.killId = intent.getStringExtra("killId");
			this.killProductId = intent.getStringExtra("productId");
			this.killStorage = intent.getStringExtra("storage");
			this.killSku = intent.getStringExtra("sku");
			this.killPrice = intent.getStringExtra("killPrice");
			this.shocpcarList = (ArrayList<ShopcarLocalBean>)intent.getSerializableExtra("shoppingItemList");
		}else if("CanvasPublishActivity".equals(targetPage)){//相册发布
			this.picURI = intent.getParcelableExtra("picURI");
		}
	}
	
	//*******************************Success go*****************************//
	
	
	/**************************Get remote data**************************/
	
	
	
	// Set the listening event
	@Override
	protected void setListener() {
	
		// On every focus gain or loss of either field, a new listener is passed to
		// setOnResizeListener. The first call that sees a non-zero height also captures appHeight.
		editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//监听窗口变化
				resetAppContentLayoutListener();
			}
		});
		
		editUserEmail.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//监听窗口变化
				resetAppContentLayoutListener();
			}
		});
		
		
		
		// Login button response events
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the keyboard first; processForClickLogin then validates and starts the
				// request only if the checks pass.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				processForClickLogin();
			}
		});
		
		// Register button response events
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏软键盘
				Intent intent = new Intent();
				startActivity(intent,"RegisterActivity", true);
			}
		});
		
		//登入密码监听回车键
		editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires for any editor action on the password field, so the keyboard's enter or
				// done key submits the form. Returning false leaves the event unconsumed.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				processForClickLogin();
				return false;
			}
		});
		
		//增加监听动作
		editPassword.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void afterTextChanged(Editable s) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				String inputStr = s.toString();
				// All spaces are removed and the cursor is moved to the end.
				// setText calls this listener again with the text without spaces.
				if(inputStr.contains(" ")){
					// For example, typing "ab c" shows the toast and sets "abc" with the cursor at
					// 3. The repeated callback then finds no space and does nothing.
					Toast.makeText(LoginActivityBar.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editPassword.setText(inputStr.replace(" ", ""));
					editPassword.setSelection(inputStr.replace(" ", "").length());
				}
			}
        });
		
		// The text to change password response event
		textChangePassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏软键盘
				Intent intent = new Intent();
				intent.putExtra("myOrderList", false);// The order page to distinguish events from differenct
				startActivity(intent,"WebViewActivity", true);
			}
		});
		///新浪登入接口
		relSinaLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				//判断网络
				int netWorkType = yUtils.getNetWorkType(LoginActivityBar.this);
				if(netWorkType!=0){
					// A saved token and user id skip authorization and go straight to join_login.
					// If either one is missing or only whitespace, authorization starts first.
					accessToken = ShareFileUtils.getString("sina_token", "");
					sinaUserId = ShareFileUtils.getString("sina_user_id", "");
					if(accessToken==null||accessToken.trim().length()==0||sinaUserId==null||sinaUserId.trim().length()==0){
						initSinaWeibo();
					}else{
						showProgressDialog();
						getSinaAndAlrinorLogin(accessToken, sinaUserId);
					}
				}else{
					Toast.makeText(LoginActivityBar.this, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		///新浪登入接口
		
		//////////////////////人人登入接口///////////////开始
		relRenRen.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {
			//判断网络
			int netWorkType = yUtils.getNetWorkType(LoginActivityBar.this);
			if(netWorkType!=0){
				// The RenRen login is handed to RenRenOAuthAuthorize together with the order data,
				// and no result comes back to this activity.
				otherAccountLoginBuy("RenRenOAuthAuthorize");
			}else{
				Toast.makeText(LoginActivityBar.this, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		});
	    ///////////////人人登入接口//////////////结束
        
	    //////////////////////QQ登入接口///////////////开始
	    relQQ.setOnClickListener(new View.OnClickListener() {
	    		
        public void onClick(View v) {
        	//判断网络
			int netWorkType = yUtils.getNetWorkType(LoginActivityBar.this);
			if(netWorkType!=0){
				// Uses the same network check as the other third-party rows before handing off to
				// the QQ flow.
				qqAccountLoginBuy();
			}else{
				Toast.makeText(LoginActivityBar.this, "网络连接异常 请稍后重试", Toast.LENGTH_SHORT).show();
			}
			}
		});
	    
	    
	}
	
	private void resetAppContentLayoutListener(){
		// appHeight is read only while it is still zero, so the first non-zero height seen becomes
		// the reference for all later resizes.
		if(appHeight==0){
			appHeight = appContentLayout.getHeight();
		}
		//监听屏幕高度变化，判断软键盘是否弹出
		appContentLayout.setOnResizeListener(new CustomRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				
				// Reacts only while pageState is below 5. For example, with appHeight 800, a
				// resize to 480 sends message 1 and hides the bars, and a resize back to 800 sends
				// 0 and shows them.
				if(pageState<5){
					if(appHeight==h){//当appHeight=h 说明屏幕恢复到投影到 和软渐变出现之前高度一样
						handler.sendEmptyMessage(0);
						yLog.i("CustomRelativeLayout", "appHeight1:"+h);
					}else{//当前 投影屏高度小于，说明已经出现软渐变
						handler.sendEmptyMessage(1);
						yLog.i("CustomRelativeLayout", "appHeight2:"+h);
					}
				}
			}
		});
	}
	
	//定义消息
	Handler handler = new Handler(){
		//定义接受方法
		@Override
		public void dispatchMessage(Message msg) {
			// Overrides dispatchMessage rather than handleMessage, so every message to this
			// handler lands here. what 0 shows the three bars of GuidPageActivityGroup.context,
			// and any other value hides them.
			if(msg.what==0){//软键盘收回
				//显示下面的导航条
				GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
				//显示右上角的购物车栏
				GuidPageActivityGroup.context.shocarNumLayoutGroup.setVisibility(View.VISIBLE);
				//显示右上角的消息栏
				GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(View.VISIBLE);
			}else{//软键盘弹出
				//隐藏下面的导航条
				GuidPageActivityGroup.context.linToolBar.setVisibility(View.GONE);
				//隐藏右上角的购物车栏
				GuidPageActivityGroup.context.shocarNumLayoutGroup.setVisibility(View.GONE);
				//隐藏右上角的消息栏
				GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(View.GONE);
			}
		}
	};
	
	//第三方登录
	private void otherAccountLoginBuy(String activity){
		// Repacks the order data under the same keys startActivit uses, plus Where and targetPage,
		// so the third-party page can send the user on to the same target. The page to open is
		// passed in, and only RenRenOAuthAuthorize is used here.
		Intent intent = new Intent();
		intent.putExtra("Where","LoginActivityBar");
		intent.putExtra("targetPage", targetPage);
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {//团购
			intent.putExtra("BuyConut", this.buyCount);
			intent.putExtra("groupId", this.groupId);
			intent.putExtra("productId", this.productId);
			intent.putExtra("storage", this.storage);
			intent.putExtra("tuanPrice", this.tuanPrice);
			intent.putExtra("sku", this.sku);
			intent.putExtra("productName", this.productName);
			intent.putExtra("time", this.time);
			
		}else if("AccountsCenterSecondKillActivity".equals(targetPage)){//秒杀
			intent.putExtra("BuyConut", this.killBuyCount);
			intent.putExtra("killId", this.killId);
			intent.putExtra("productId", this.killProductId);
			intent.putExtra("storage", this.killStorage);
			intent.putExtra("killPrice", this.killPrice);
			intent.putExtra("sku", this.killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if("AccountsCenterActivity".equals(targetPage)){
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if("CanvasPublishActivity".equals(targetPage)){
			intent.putExtra("picURI", picURI);
		}
		startActivity(intent,activity,true);
	}
	
	//第三方登录
	private void qqAccountLoginBuy(){
		// Builds the same intent as otherAccountLoginBuy but hands it to QQOAuthAuthorize.authQQ
		// instead of opening a page by name.
		Intent intent = new Intent();
		intent.putExtra("Where","LoginActivityBar");
		intent.putExtra("targetPage", targetPage);
		if ("AccountsCenterGroupBuyActivity".equals(targetPage)) {//团购
			intent.putExtra("BuyConut", this.buyCount);
			intent.putExtra("groupId", this.groupId);
			intent.putExtra("productId", this.productId);
			intent.putExtra("storage", this.storage);
			intent.putExtra("tuanPrice", this.tuanPrice);
			intent.putExtra("sku", this.sku);
			intent.putExtra("productName", this.productName);
			intent.putExtra("time", this.time);
			
		}else if("AccountsCenterSecondKillActivity".equals(targetPage)){//秒杀
			intent.putExtra("BuyConut", this.killBuyCount);
			intent.putExtra("killId", this.killId);
			intent.putExtra("productId", this.killProductId);
			intent.putExtra("storage", this.killStorage);
			intent.putExtra("killPrice", this.killPrice);
			intent.putExtra("sku", this.killSku);
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if("AccountsCenterActivity".equals(targetPage)){
			intent.putExtra("shoppingItemList", shocpcarList);
		}else if("CanvasPublishActivity".equals(targetPage)){
			intent.putExtra("picURI", picURI);
		}
		QQOAuthAuthorize auth = new QQOAuthAuthorize();
		auth.authQQ(LoginActivityBar.this,intent);
	}
	
	//*************************************Custom method***************************************
	
	
	
	/********************************** External call **************************************/
	@Override
	public void refresh(Object... param) {
	}
	
	/**
	 * Shared by the SSO and web authorization paths. onError, onCancel and onWeiboException are
	 * empty, so on any of them the user stays on this page with no message.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		 
		
		@Override
		public void onComplete(Bundle values) {
			//获取授权信息
			accessToken = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			sinaUserId = values.getString("uid");// 返回用户uid
			oauth2AccessToken = new Oauth2AccessToken(accessToken,expires_in);//存储新浪的token
			/* 判断效验是否有效 */
            if (oauth2AccessToken.isSessionValid()) {
                if(accessToken!=null&&sinaUserId!=null){
                	// Token and uid are saved so the next tap on the Sina row reuses them without
                	// authorizing again.
                	ShareFileUtils.setString("sina_token", accessToken);//保存登入返回结果
                	ShareFileUtils.setString("sina_user_id", sinaUserId);//保存登入用户id
                	//效验登入是否超时
                	BusinessUtils.setTokenTimeOut(expires_in,1);
                	// The dialog is opened here because getSinaAndAlrinorLogin expects it already
                	// showing and closes it in its callback.
                	showProgressDialog();
        			getSinaAndAlrinorLogin(accessToken, sinaUserId);
                }else{
                	Toast.makeText(LoginActivityBar.this, "授权失败，请检查网络", Toast.LENGTH_SHORT).show();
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
	 * 检测病毒回调方法
	 * */
	@Override
	public void OnScanDetectEnd(boolean isOfficial) {
		
	}

	/**
	 * 检测病毒回调方法
	 * */
	@Override
	public void OnScanEnd(boolean isHaveVirus) {
		// The service is stopped as soon as the scan ends, whatever the result. virusNotify runs
		// only when a virus was found, and any exception it throws is printed, not rethrown.
		NQScanInterface.stopNQService(this);
		if(isHaveVirus){
			try {
				//显示通知
					virusNotify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 检测病毒回调方法
	 * */
	@Override
	public void OnScanError(int errCode) {
		// A scan error also stops the service, and errCode is not used.
		NQScanInterface.stopNQService(this);
	}

	/**
	 * 检测病毒回调方法
	 * */
	@Override
	public void OnScanOneRunningApp(int currentCount) {
		
	}

	/**
	 * 检测病毒回调方法
	 * */
	@Override
	public void OnScanStart(int maxCount) {
		
	}
	
}
