// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq (base of requests sent to WeChat).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** 请求的标识 */
	public String transaction;
}
