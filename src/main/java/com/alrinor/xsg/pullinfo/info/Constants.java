/*
 * Shared static settings for the pull-message feature: request parameter key names, a message-list
 * endpoint path, a message-center limit of 100, notification flags, and string codes that choose
 * whether to show a target page or a transition page and how a target page opens.
 */
package com.alrinor.xsg.pullinfo.info;

public class Constants {

	/**
	 * Unlike most fields here this one is not final, so it starts empty and can be reassigned at
	 * run time; HOT_GETVANCLINFO below is also mutable.
	 */
	public static String PULL_SERVER_IP = "";
	public static String HOT_GETVANCLINFO = "PushMessage/GetUserMessageList";
	public static final int MAXMESSAGECENTERNUM = 100;
	
	/**
	 * Plain string keys, so each must match the spelling used wherever the same key is looked up.
	 */
	public static final String PULL_PLATFORMTYPE = "platformType";
	public static final String PULL_UID = "uid";
	public static final String PULL_MESSAGEID = "messageId";
	public static final String PULL_GETINFOTYPE = "getInfoType";
	public static final String PULL_ISTIMEOUT = "isTimeOut";
	
	public static final String PULL_USERTOKEN = "userToken";
	public static final String PULL_NETTYPE = "netType";
	public static final String RESOLUTION = "resolution";
	public static final String PULL_SOURCE = "source";
	public static final String PULL_USERID = "userId";
	public static final String PULL_APPVERSION = "appVersion";
	public static final String PULL_APPNAME = "appName";
	public static final String PULL_DEVICEINFO = "deviceInfo";
	
	/**
	 * 表示是否为第一次显示通知
	 */
	public static final String FIRST_SHOW_NOTIFICATION_FLAG = "firstShowNotificationFlag";
	public static final boolean FIRST_SHOW_NOTIFICATION_FLAG_VALUE_TRUE = true;
	public static final boolean FIRST_SHOW_NOTIFICATION_FLAG_VALUE_FALSE = false;
	
	public static final boolean SHOW_MSGCEN_FLAG_VALUE_TRUE = true;
	public static final boolean SHOW_MSGCEN_FLAG_VALUE_FALSE = false;
	
	//跳转标志位：跳转指定页面
	public static final String SKIPFLAG_SHOW_TARGET_PAGE = "0";
	//跳转标志位：不跳转指定页面- 返回tips
	public static final String SKIPFLAG_SHOW_TRANSITION_PAGE = "1";
	
	//文字+链接--打开应用内部页面
	public static final String TARGET_PAGE_TYPE_OPEN_APP_PAGE = "2";
	
	//只是文字
	public static final String TARGET_PAGE_TYPE_JUST_TEXT = "1";
	
	//文字+链接--打开webview
	public static final String TARGET_PAGE_TYPE_OPEN_WEBVIEW_PAGE = "3";
	
	//文字+链接--打开浏览器
	public static final String TARGET_PAGE_TYPE_OPEN_BROWSER_PAGE = "4";
}
