// Stand-in for the Tencent Weibo SDK's com.tencent.weibo.sdk.android.component.sso.WeiboToken (token of an SSO sign-in).
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String openID;
	public String accessToken;
	public String openKey;
	/** 有效期，秒 */
	public long expiresIn;
}
