// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.net.RequestListener (result of an API call).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener {
	/** response: 接口返回的 JSON */
	public void onComplete(String response);

	public void onError(WeiboException e);
}
