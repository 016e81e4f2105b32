// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage (the shared message).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** 消息内容，如 WXWebpageObject */
	public interface IMediaObject {
	}

	private IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
