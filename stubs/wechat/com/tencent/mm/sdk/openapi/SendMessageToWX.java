// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX (share-a-message request).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		/** 朋友圈；默认 0 = 会话 */
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;
	}
}
