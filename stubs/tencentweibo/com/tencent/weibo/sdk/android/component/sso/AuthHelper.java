// Stand-in for the Tencent Weibo SDK's SSO sign-in (com.tencent.weibo.sdk.android.component.sso.AuthHelper).
// There is no Tencent Weibo client here, so nobody is signed in: auth gives no token.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	/** 通过腾讯微博客户端授权，返回授权结果：未登录，返回 null */
	public static WeiboToken auth(Context context) {
		return null;
	}
}
