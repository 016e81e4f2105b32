// Stand-in for the old WeChat SDK's (libammsdk) com.tencent.mm.sdk.openapi.IWXAPI.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	public boolean registerApp(String appId);

	/** true = 已交给微信 */
	public boolean sendReq(BaseReq req);

	/** 微信客户端支持的 API 版本，0 = 没有微信 */
	public int getWXAppSupportAPI();
}
