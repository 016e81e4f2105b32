// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.sso.SsoHandler (sign-in through the Weibo client).
// There is no Weibo client here: authorize reports "not signed in" (onCancel).
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
	private Activity activity;
	private Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	/** SSO 授权：没有微博客户端，未登录 */
	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	/** onActivityResult 转来的结果：没有进行中的 SSO 授权，不处理 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
