// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.api.StatusesAPI (posting a Weibo status).
// Nothing is posted: every call answers "not shared" through listener.onError.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {
	private Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** 发文字微博：未分享 */
	public void update(String content, RequestListener listener) {
		listener.onError(new WeiboException());
	}

	/** 发带图微博（file 为本地图片路径）：未分享 */
	public void upload(String content, String file, RequestListener listener) {
		listener.onError(new WeiboException());
	}
}
