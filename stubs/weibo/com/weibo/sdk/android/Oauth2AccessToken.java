// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.Oauth2AccessToken (token + expiry).
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token;
	/** 过期时刻（毫秒），0 = 未知 */
	private long expiresTime;

	/** expiresIn: 从现在起的有效秒数 */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	/** 有 token 且未过期 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}
}
