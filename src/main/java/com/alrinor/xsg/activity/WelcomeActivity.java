/*
 * Runs the splash screen: it shows a background and a spinning loader, then decides where to go
 * next. If the package yek.alrinor is installed, the user is asked to uninstall it first, and the
 * startup flow continues only once it is gone. Otherwise the startup flow sends an activation
 * request when no uid is stored yet. A background thread waits one second and posts a message to
 * the main-thread handler. The handler then shows the data-traffic notice or the no-network
 * dialog, or opens the main group screen. A security scan service also starts when a user id is
 * stored, and stops itself on scan end or error.
 */
package com.alrinor.xsg.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrelix.protectionsdk.NQScanInterface;
import com.melrelix.protectionsdk.JallaRenScanObserver;
import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.bean.HomeBean;
import com.alrinor.xsg.bean.HomeAlrinorHotBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtilsForHome;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.alrinor.xsg.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements JallaRenScanObserver
{
	private final String TAG = "WelcomeActivity";
	
	/**
	 * Message code the delay thread posts to the handler to continue the startup flow.
	 */
	private final int GetHomeDataOk = 4;
	private RelativeLayout relWelcomeImg;
	private ImageView progLoadProgressBar;
	private Animation rotateAnimation;

	private HomeBean homeBean;
	private ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;
	private String netHotMD5;
	private String localHotMD5;

	public static boolean isRefreshData = false;
	
	/**
	 * Cleared in onPause and set again in onResume and processBiz; when false, the navigation
	 * methods only finish this activity instead of opening another screen.
	 */
	public boolean isShowDialog = true;
	/**
	 * Guards the update dialog's key listener so the main screen is opened at most once, even
	 * though the listener receives both the key-down and key-up events of one press.
	 */
	private boolean isExcuteBack = false;

	@Override
	public void OnScanDetectEnd(boolean isOfficial) {
		
	}

	/**
	 * Stops the scan service first so it is released whether or not a virus was found; any
	 * exception from the notification is only printed.
	 */
	@Override
	public void OnScanEnd(boolean virusFound) {
		NQScanInterface.stopNQService(this);
		if(virusFound){
			try{
				virusNotify();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void OnScanError(int errorCode) {
		NQScanInterface.stopNQService(this);
	}

	@Override
	public void OnScanOneRunningApp(int idx) {
		
	}

	@Override
	public void OnScanStart(int totalPkgCount) {
		
	}

	

	/**
	 * Created while the activity is constructed on the main thread, so messages from the delay
	 * thread are handled on the UI thread where dialogs can be shown.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GetHomeDataOk:
				// When the traffic-notice switch is "1", the notice dialog is shown without any
				// network check; only the other branch checks connectivity.
				if("1".equals(getString(R.string.data_traffic_dialog_switch))){
					showTipsDialog();
				}else{
					if(Tools.isNetworkAvailable(WelcomeActivity.this)){
						startGuidPage();
					}else{
						showNotNetDialog();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 获取整个应用程序的Context对象（基类读取起始页时要用）
		Constant.context = this.getApplication().getApplicationContext();
		// Constant.context is set before super.onCreate because the base class reads the start
		// page through it.
		super.onCreate(savedInstanceState);
		if("1".equals(getString(R.string.default_push_switch))){
			yUtils.startGetuiMessageService(this);
		}
		if(getString(R.string.change_server)!=null){
			yUtils.setAppRunEnvironment(this);
		}
		// Window features must be requested before loadLayout calls setContentView, so these two
		// calls have to stay ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 启动应用程序标识
		Constant.appStartFlag = 0;
		// 加载layout
		loadLayout();
		// 控件配置
		findViewById();
		// 配置控件事件和数据源
		setListener();
		// 业务逻辑处理
		processBiz();
	}

	@Override
	protected void loadLayout()
	{
		this.setContentView(R.layout.welcome);
	}

	@Override
	protected void findViewById()
	{
		relWelcomeImg = (RelativeLayout) findViewById(R.id.relWelcomeImg);
		progLoadProgressBar = (ImageView) findViewById(R.id.progLoadProgressBar);
		// The rotation animation gets a linear interpolator so the loader spins at a steady speed
		// rather than easing in and out of each turn.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		rotateAnimation.setInterpolator(linearInterpolator);
		progLoadProgressBar.startAnimation(rotateAnimation);
	}

	@Override
	protected void setListener()
	{
	}

	@Override
	protected void processBiz()
	{
		isShowDialog = true;
		Constant.I_SOURCE_VALUE = BusinessUtils.getSourcid(WelcomeActivity.this);
		progLoadProgressBar.setVisibility(View.VISIBLE);
		// If the old package is present, the normal startup is deferred; it resumes in
		// onActivityResult with request code 100 once the uninstall screen returns.
		if(!checkYekExist()){
			runApp();
		}else{
			processInit();
			updateAPPDialog();
		}
		yLogPussMessage.getLogPussMessage().startPussMessageThread(this, "0");
		
		// 调用安全云
		if ((ShareFileUtils.getString("userId", "").length() > 0)
				&& yUtils.currentAndroidSdkVersionOK()) {
			// Starts only when a non-empty userId is stored and the SDK version check passes;
			// results come back through the scan observer callbacks above.
			NQScanInterface.startNQService(this);
		}
		
	}
	
	/**
	 * Shows a non-cancelable-style notice with only a confirm button; confirming opens the system
	 * uninstall screen for the old package, while the back, home, search or menu keys go straight
	 * to the main screen instead.
	 */
	private void updateAPPDialog(){
		// If the activity was already paused, it finishes instead of showing a dialog on a hidden
		// window.
		if(isShowDialog){
			final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
			dialog.show();
			View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
			dialog.setContentView(view);

			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
			ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
			TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
			RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
			cancelLayout.setVisibility(View.GONE);
			txtTitle.setText("温馨提示");
			txtSure.setText("确定");
			txtMsg.setText("您目前使用的是凡客诚品"+getString(R.string.client_ver)+"版本，为了不影响您更好的用户体验，请卸载老版本。\n\n点击“确定”，将自动卸载老版本");
			dialog.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_BACK:
						case KeyEvent.KEYCODE_HOME:
						case KeyEvent.KEYCODE_SEARCH:
						case KeyEvent.KEYCODE_MENU:
							if(!isExcuteBack){
								isExcuteBack = true;
								startGuidPage();
							}
							break;
					}
					// Returning false leaves the key to the dialog's default handling after the
					// navigation has started.
					return false;
				}
			});
			btnSure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
					removeYekAlrinor();
				}
			});
		}else{
			this.finish();
		}
	}
	/**
	 * 无网连接
	 */
	private void showNotNetDialog(){
		new AlertDialog.Builder(this).setTitle(R.string.dialogTitle)
		.setMessage(R.string.tip_no_net)
		.setNeutralButton(R.string.btn_setting, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Request code 111 makes onActivityResult re-run the one-second delay and
				// connectivity check when the user returns from settings.
				startActivityForResult(new Intent(
						Settings.ACTION_WIRELESS_SETTINGS),111);
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				WelcomeActivity.this.finish();
			}
		}).show();
	
	}

	/**
	 * 流量提示
	 */
	private void showTipsDialog(){
		// A stored true value means the user ticked the checkbox earlier, so the notice is skipped
		// and the main screen opens at once.
		boolean tipFlag = ShareFileUtils.getBoolean("tipFlag", false);
		if(!tipFlag){
			final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
			dialog.show();
			View view = LayoutInflater.from(this).inflate(R.layout.tips, null);
			dialog.setContentView(view);

			TextView tipsText = (TextView) view.findViewById(R.id.tipMsg);
			final CheckBox checkFlag = (CheckBox) view.findViewById(R.id.check_flag);
			tipsText.setText("欢迎使用凡客客户端软件，客户端使用完全免费，在使用过程中会产生流量费。流量费请咨询当地运营商，是否允许应用建立连接？");
			RelativeLayout btnSure = (RelativeLayout) view.findViewById(R.id.sureLayout);
			RelativeLayout exitBtn = (RelativeLayout) view.findViewById(R.id.cancelLayout);
			// Each checkbox click writes the stored flag immediately, so the choice persists
			// without pressing confirm; backing out or pressing exit resets it to false.
			checkFlag.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(checkFlag.isChecked()){
						ShareFileUtils.setBoolean("tipFlag", true);
					}else{
						ShareFileUtils.setBoolean("tipFlag", false);
					}
				}
			});
			dialog.setOnKeyListener(new OnKeyListener(){
				
				@Override
				public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					if(keyCode==KeyEvent.KEYCODE_BACK){
						ShareFileUtils.setBoolean("tipFlag", false);
						WelcomeActivity.this.finish();
					}
					return false;
				}
			});
			btnSure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();
					startGuidPage();
				}
			});
			exitBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareFileUtils.setBoolean("tipFlag", false);
					WelcomeActivity.this.finish();
				}
			});
		}else{
			startGuidPage();
		}
	
	}
	
	
	/**
	 * Full startup path used when the old package is absent: set the background, register the
	 * device if needed, then start the delayed continuation.
	 */
	private void runApp(){

		/**
		 * 初始化
		 */
		this.processInit();
		this.loadNetActivationData();
		this.loadHomeNetData();
	}
	
	private void loadNetActivationData(){
		// Runs only while no uid is stored; once the server returns one, later launches skip this
		// request entirely.
		if(ShareFileUtils.getString("uid", "").length()==0){
			TelephonyManager telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			Constant.selectedNum = telManager.getDeviceId();
			String platformn = this.getString(R.string.client_platform);
			String clientv = this.getString(R.string.client_ver);
			String model = android.os.Build.MODEL;
			String imsi =  telManager.getSubscriberId();
			String imei = yUtils.readTelephoneSerialNum(this);
			String source = Constant.I_SOURCE_VALUE;
			String language = yUtils.getSysLanguage();
			String cnOperator = yUtils.getCarrier(this);
			String smsCenterNumber = "13800100500";
			String code = "";
			
			// An empty or missing IMSI or IMEI is replaced by a fixed fifteen-character zero
			// string so the request always carries a value.
			if (imsi == null || imsi.length() == 0)
				imsi = "000000000000000";
			if (imei == null || imei.length() == 0)
				imei = "000000000000000";
			
			RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore.getInstanceOfRequestExecuteUtils();
			RequestBean requestBean = RequestMethodUtils.getRequestBean(WelcomeActivity.this,
					R.string.statistics_active,
					platformn,
					clientv,
					model,
					imsi,
					imei,
					source,
					language,
					cnOperator,
					smsCenterNumber,
					code
					);
			requestExecuteUtilsForMore.getDataFromServer(requestBean,
					new RequestExecuteUtilsForMore.DataCallbackForMore()
					{
						@Override
						public void processData(Object... param)
						{ 
							// The uid is stored only when the first parameter is non-null and not
							// an ErrorBean; on failure nothing is stored, so the request repeats
							// on the next launch.
							if (param[0] != null && !(param[0] instanceof ErrorBean))
							{
								String uid = (String) param[0];
								ShareFileUtils.setString("uid", uid);
							}

						}
					});
		}
	}

	/**
	 * 初始化
	 */
	private void processInit(){
		//读取网络背景图片设置
		if ("1".equals(this.getString(R.string.updata_welcomepic_switch)))
		{
			String welcomeImgName = ShareFileUtils.getString("welcomeImgName", "");
			String welcomeImgUrl = Constant.F_SDCARD + "/vanclxsg/" + welcomeImgName;

			File file = new File(welcomeImgUrl);
			// The downloaded image is used only when a name is stored and the file exists on the
			// SD card; every other case falls back to the built-in welcome drawable.
			if (welcomeImgName.length() > 0 && file.exists())
			{
				relWelcomeImg.setBackgroundDrawable(Drawable.createFromPath(welcomeImgUrl));
			}
			else
			{
				relWelcomeImg.setBackgroundResource(R.drawable.welcome);
			}

		}
		else
		{
			relWelcomeImg.setBackgroundResource(R.drawable.welcome);
		}
	}
	/*
	 * 验证是否安装菲客商城，如果有检测菲客商城包名
	 * */
	private boolean checkYekExist() {
		// Scans every installed package by exact package name; the result decides both the initial
		// flow and what happens after the uninstall screen returns.
		List<PackageInfo> piList = getPackageManager()
				.getInstalledPackages(PackageManager.GET_META_DATA);
		for (int i = 0, length = piList.size(); i != length; i++) {
			PackageInfo pi = piList.get(i);
			if (pi.packageName.equals("yek.alrinor")) {
				return true;
			}
		}
		return false;
	}
	
	//删除菲客app
	private void removeYekAlrinor(){
		Uri uri = Uri.fromParts("package", "yek.alrinor", null);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		// Request code 100 is handled in onActivityResult, which re-checks whether the package is
		// really gone because the user may cancel the uninstall.
		startActivityForResult(intent, 100);
	}
	
	/**
	 * 跳转到主要界面
	 */
	public void startGuidPage(){
		Class groupClass = null;
		try{
			
			String groupPage = BusinessUtils.readGroupPage();
			/**
			 * 记录当前是Group属于那个Activity
			 */
			Constant.CURRENT_GROUP_VANLUE = groupPage;
			// The target class name comes from BusinessUtils.readGroupPage and is also recorded in
			// Constant.CURRENT_GROUP_VANLUE for later screens.
			groupClass = Class.forName(groupPage);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		if(isShowDialog){
			// The launching intent is reused and only its target class is changed, so its extras
			// and data are passed on to the main screen.
			Intent preIntent  = WelcomeActivity.this.getIntent();
			
			yLog.d(TAG, getIntent() + "");
			
			/**
			 * 跳转界面
			 */
			preIntent.setClass(WelcomeActivity.this	, groupClass);
			WelcomeActivity.this.startActivity(preIntent);
			WelcomeActivity.this.finish();
		}else{
			this.finish();
		}
	}

	@Override
	public void refresh(Object... param)
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// If the user cancelled the uninstall and the package is still installed, the app
			// closes instead of continuing.
			if(!checkYekExist()){
				runApp();
			}else{
				this.finish();
			}
			break;

		case 111:
			this.loadHomeNetData();
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		this.isShowDialog = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.isShowDialog = true;
		// Another screen can set the static isRefreshData flag; the flag is cleared before the
		// reload so the reload runs only once for each request.
		if(isRefreshData){
			isRefreshData = false;
			loadHomeNetData();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (progLoadProgressBar != null)
			progLoadProgressBar.clearAnimation();
		// Recycles the layout's drawing cache bitmap only if one exists, releasing its memory when
		// the activity is destroyed.
		if(relWelcomeImg != null && relWelcomeImg.getDrawingCache() != null)
			relWelcomeImg.getDrawingCache().recycle();
	}
	
	 public void loadHomeNetData()
	 {
		 waitThread();
	 }
	 
	 // 延时一秒后通知主线程继续启动流程
	 private void waitThread(){
			// Sleeping on a separate thread keeps the splash visible for about one second without
			// blocking the UI thread; an interruption only shortens the wait.
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendMessage(handler.obtainMessage(GetHomeDataOk));
				}
				
			});
			thread.start();		
		}

	/**
	 * 获取商城展示数据，失败时重试，最多加载三次
	 */
	private void loadHomeDataByBackground()
	{
		// Counts attempts in a global counter: starting from 0, a failure at count 1 retries to 2,
		// then to 3, and the check count < 3 stops further retries, giving three attempts in
		// total.
		Constant.HOME_LOAD_COUNT++;
		RequestExecuteUtilsForHome requestExecuteUtilsForHome = RequestExecuteUtilsForHome.getInstanceOfRequestExecuteUtils();
		requestBean = RequestMethodUtils.getRequestBean(Constant.context, R.string.crm_android_index);
		requestExecuteUtilsForHome.getDataFromServer(requestBean,
				new RequestExecuteUtilsForHome.DataCallbackForHome()
				{
					@Override
					public void processData(Object... param)
					{
						if (param[0] != null)
						{
							try
							{
								// A parse or save exception is treated as a failure and retried
								// like a null response; HOME_LOAD_OK is set only after the cache
								// write succeeds.
								BusinessUtils.saveHomeDataToCache((String) param[0]);
								//获取并存储首页数据,设置网络数据获取成功的标签
								Constant.HOME_LOAD_OK = true;						
							}
							catch (Exception e)
							{
								e.printStackTrace();
								if (Constant.HOME_LOAD_COUNT < 3)
								{
									loadHomeDataByBackground();
								}
							}
						}
						else
						{
							if (Constant.HOME_LOAD_COUNT < 3)
							{
								loadHomeDataByBackground();
							}
						}
					}
				});	
	}
}
