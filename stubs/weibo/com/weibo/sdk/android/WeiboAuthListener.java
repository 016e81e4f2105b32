// Stand-in for the Sina Weibo SDK's com.weibo.sdk.android.WeiboAuthListener (authorization callbacks).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** values holds access_token, expires_in and uid */
	public void onComplete(Bundle values);

	public void onError(WeiboDialogError e);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
