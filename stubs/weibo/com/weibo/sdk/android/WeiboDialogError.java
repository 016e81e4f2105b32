// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.WeiboDialogError (authorization dialog error).
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	private static final long serialVersionUID = 1L;
}
