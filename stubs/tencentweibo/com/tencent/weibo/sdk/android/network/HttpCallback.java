// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.network.HttpCallback (request callback).
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	/** object is a ModelResult */
	public void onResult(Object object);
}
