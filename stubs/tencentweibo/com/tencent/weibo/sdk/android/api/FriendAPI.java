// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.api.FriendAPI (follow / check a Tencent Weibo account).
// Nothing is sent: every call answers a failure through the callback.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class FriendAPI {
	private AccountModel account;

	public FriendAPI(AccountModel account) {
		this.account = account;
	}

	/** 收听：未发送 */
	public void addFriend(Context context, String format, String name, String fopenids, HttpCallback callback,
			Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, "not signed in"));
	}

	/** 检查收听关系：未发送 */
	public void friendCheck(Context context, String format, String names, String fopenids, int flag,
			HttpCallback callback, Class<?> mTargetClass, int resultType) {
		callback.onResult(new ModelResult(false, "not signed in"));
	}
}
