// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.api.WeiboAPI (posting to Tencent Weibo).
// Nothing is posted: every call answers "not shared" through the callback.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
	private AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** 发带图微博：未分享 */
	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, "not shared"));
	}

	/** 发文字微博：未分享 */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, "not shared"));
	}
}
