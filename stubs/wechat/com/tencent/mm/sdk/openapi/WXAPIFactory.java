// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory.
// There is no WeChat client here: the API it makes registers nothing and shares nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return false;
			}

			/** 未分享 */
			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}
		};
	}
}
