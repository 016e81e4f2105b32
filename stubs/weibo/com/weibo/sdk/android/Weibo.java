// Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.Weibo): web authorization.
// There is no Weibo sign-in here: authorize always reports "not signed in" (onCancel).
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {
	private static Weibo instance;

	private String appKey;
	private String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	/** 第一次调用时创建 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}

	/** 网页授权：没有授权服务，未登录 */
	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onCancel();
	}
}
