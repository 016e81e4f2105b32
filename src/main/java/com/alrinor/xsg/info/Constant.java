/*
 * Holds global settings and mutable runtime state as statics: server base addresses, request
 * parameters and the timeout, the app Context, third-party login values, page flags and
 * page-tracking values. The fields built from serverIP are evaluated once, at class
 * initialization, as is the SD card path. Reassigning serverIP later therefore leaves the derived
 * addresses pointing at the old base. initRenRen is the only method; it stores the three Renren
 * values and builds authorizeUrl from serverIP as it stands at call time.
 */
package com.alrinor.xsg.info;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 全局常量与运行状态（均为静态）。
 * 服务器地址由 yUtils.setAppRunEnvironment 按 R.string.serverIP 重新设置；
 * 在此之前也只指向本机。
 */
public class Constant {

	/*---------------------------- 服务器地址 ----------------------------*/
	/** 接口地址，后接 R.string 中的接口名 */
	public static String serverIP = "http://127.0.0.1:18080/";
	/** 消息中心（小秘书）接口地址 */
	public static String pushMessageIp = serverIP;
	/** VCenter（个推绑定）接口地址 */
	public static String VCenter_GET_MESSAGE_IP = serverIP;
	/** 推送注册/用户行为打点的完整地址 */
	public static String PULL_MESSAGE_ADDRESS = serverIP + "push/register";
	/** 忘记密码页面，服务器下发 forget_pass_url 时以其为准 */
	public static String FORGOT_PASSWORD = serverIP + "forgot_password";

	/*---------------------------- 请求参数 ----------------------------*/
	public static String I_APPKEY_VALUE = "100001";
	public static String I_APPSECRET_VALUE = "alrinor_android_secret";
	/** 渠道号，启动时由 BusinessUtils.getSourcid 重新读取 */
	public static String I_SOURCE_VALUE = "1001";
	public static String Y_PLATFORM = "alrinor_android_";
	/** 连接和读取超时（毫秒），wifi 下改为 15000 */
	public static int REQUEST_DATA_TIMEOUT = 30000;

	/** SD卡根目录 */
	public static String F_SDCARD = Environment.getExternalStorageDirectory().getPath();

	/** 整个应用程序的Context */
	public static Context context;

	/*---------------------------- 第三方登录/分享 ----------------------------*/
	// 新浪微博，由 appclient_globalconfig 下发
	public static String CONSUMER_KEY = "";
	public static String CONSUMER_SECRET = "";
	public static String SINA_CALL_BACK_URL = "";
	public static String sinaImagePath;
	public static String sinaImageName;
	public static String imageUrl;
	public static String productName;
	public static String alrinorWapUrl;

	// 人人网，由 appclient_globalconfig 下发
	public static String RenRen_AppId = "";
	public static String RenRen_AppKey = "";
	public static String RenRen_AppSecret = "";
	/** 人人网授权页面，由 initRenRen 生成 */
	public static String authorizeUrl = "";
	// 人人网授权信息在配置文件中的键
	public static final String renren_accessToken = "renren_accessToken";
	public static final String renren_expires_In = "renren_expires_In";
	public static final String renren_uid = "renren_uid";

	/**
	 * 设置人人网应用信息并生成授权地址（授权页由本应用的服务器地址提供）
	 */
	public static void initRenRen(String appId, String appKey, String appSecret) {
		// Overwrites the previous Renren values each time it is called. Nothing here checks for
		// null or empty arguments.
		RenRen_AppId = appId;
		RenRen_AppKey = appKey;
		RenRen_AppSecret = appSecret;
		// The app key, not the app id, becomes client_id. Both it and the callback address are
		// percent-encoded so they stay single query values. Since serverIP is read here, call this
		// after serverIP has its final value.
		authorizeUrl = serverIP + "renren/oauth/authorize?client_id=" + Uri.encode(appKey)
				+ "&redirect_uri=" + Uri.encode(serverIP + "renren/oauth/callback")
				+ "&response_type=token&display=touch";
	}

	/*---------------------------- 页面状态 ----------------------------*/
	public static boolean isRefreshMyAlrinor = false;
	/**
	 * These refresh flags stay set until other code clears them; nothing in this class resets
	 * them.
	 */
	public static boolean isRefreshShopCar = false;
	public static boolean isRefreshSecondKillList = false;
	/** 是否已显示过首页 */
	public static boolean isShowHomePage = false;
	public static boolean SHOW_FLAG = false;
	/** 当前页面是否可显示推送消息 */
	public static boolean isPullMessageShowType = false;
	/** 启动配置中的页面组 */
	public static String CURRENT_GROUP_VANLUE = "";
	public static int HOME_LOAD_COUNT = 0;
	public static boolean HOME_LOAD_OK = false;
	/** 首页专题自动切换时间（毫秒） */
	public static int AUTO_SHOW_TIME = 4000;
	public static int appStartFlag = 0;
	public static boolean isExitting = false;
	public static String selectedNum;

	/*---------------------------- 行为跟踪 ----------------------------*/
	/** 当前页面开始时间 System.currentTimeMillis() */
	public static long pageStartTime = 0;
	/** 当前页面、上一页面（R.string 的 id） */
	public static int currPage = 0;
	/**
	 * Holds 0 until a page is recorded, since the page fields store string resource ids.
	 */
	public static int prePage = 0;
	/** 当前商品编号 */
	public static String procode = "";
	/** 是否记录接口响应时间 */
	public static boolean isRecordServerResponse = false;
}
