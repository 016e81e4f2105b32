// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.api.util.Util (the SDK's saved sign-in).
// The stand-in saves no sign-in, so there is nothing to clear.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {
	/** 清除 SDK 保存的授权信息：没有保存过 */
	public static void clearSharePersistent(Context context) {
	}
}
