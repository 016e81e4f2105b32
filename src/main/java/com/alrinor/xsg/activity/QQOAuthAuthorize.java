/*
 * Runs Tencent Weibo single sign-on for a calling activity and acts on the result through its own
 * listener methods. authQQ keeps the activity and intent, asks AuthHelper for a token, and passes
 * it to onAuthPassed or reports a failure when none comes back. onAuthPassed stores the token
 * data. Coming from the share page it only reports success; otherwise it logs in to the shop with
 * the token and openid. goTargetPage then decides where to go, and this login path requires the
 * activity to be a FrameBaseActivity.
 */
package com.alrinor.xsg.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.LoginBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BASE64Encoder;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.QQOnAuthListener;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 腾讯微博授权
 * 从分享页(Where=QQReleaseActivity)来：授权后回到分享页再发送；
 * 从登录页来：授权后用腾讯微博账号登录，再去 targetPage（intent 带着目标页要的参数）
 */
public class QQOAuthAuthorize implements QQOnAuthListener {
	private static final String TAG = "QQOAuthAuthorize";
	/**
	 * Set by authQQ; every callback uses them, so authQQ must run first.
	 */
	private Activity activity;
	private Intent intent;
	private String where;

	public void authQQ(Activity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
		where = intent.getStringExtra("Where");
		yLog.i(TAG, "authQQ from " + where);
		// SSO授权
		WeiboToken token = AuthHelper.auth(activity);
		if (token != null) {
			onAuthPassed(token.openID, token);
		} else {
			// A missing token is reported as failure code -1 with a fixed message.
			onAuthFail(-1, "not signed in");
		}
	}

	@Override
	public void onWeiBoNotInstalled() {
		Toast.makeText(activity, "请先安装腾讯微博客户端", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiboVersionMisMatch() {
		Toast.makeText(activity, "腾讯微博客户端版本过低", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onWeiBoInstalled() {
		yLog.i(TAG, "weibo installed");
	}

	@Override
	public void onAuthPassed(String openid, WeiboToken accessToken) {
		// 保存授权信息
		ShareFileUtils.setString("qq_access_token", accessToken.accessToken);
		ShareFileUtils.setString("qq_openid", openid);
		ShareFileUtils.setString("qq_openkey", accessToken.openKey);
		// The expiry in seconds is passed as a string, together with kind 3.
		BusinessUtils.setTokenTimeOut(String.valueOf(accessToken.expiresIn), 3);
		if ("QQReleaseActivity".equals(where)) {
			// 回到分享页，再点发送
			Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
		} else {
			getQQAndAlrinorLogin(accessToken.accessToken, openid);
		}
	}

	@Override
	public void onAuthFail(int ret, String msg) {
		yLog.i(TAG, "auth fail " + ret + " " + msg);
		Toast.makeText(activity, "腾讯微博授权失败", Toast.LENGTH_SHORT).show();
	}

	/** 带入腾讯微博 openid 登录 */
	private void getQQAndAlrinorLogin(String token, String openid) {
		// This cast requires the calling activity to be a FrameBaseActivity.
		final FrameBaseActivity page = (FrameBaseActivity) activity;
		page.showProgressDialog();
		BASE64Encoder base64Encoder = new BASE64Encoder();
		// The login request carries "2", the token, and the openid Base64-encoded from its
		// default-charset bytes.
		RequestBean requestBean = RequestMethodUtils.getRequestBean(activity, R.string.join_login, "2", token,
				base64Encoder.encode(openid.getBytes()));
		// The callback closes the progress dialog itself, so it is not closed automatically.
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = "QQOAuthAuthorize";
		RequestExecuteUtils.getInstanceOfRequestExecuteUtils().getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						page.closeProgressDialog();
						// An empty-string response means no login; the dialog closes and nothing
						// else happens.
						if (!"".equals(params[0])) {
							LoginBean loginBean = (LoginBean) params[0];
							ShareFileUtils.setString("userId", loginBean.userId);
							ShareFileUtils.setString("name", loginBean.userName);
							ShareFileUtils.setString("class", loginBean.classType);
							ShareFileUtils.setString("point", loginBean.point);
							ShareFileUtils.setString("balance", loginBean.balance);
							ShareFileUtils.setString("nick_name", loginBean.nickName);
							ShareFileUtils.setString("usertoken", loginBean.userToken);
							ShareFileUtils.setString("login_type", "3");// 腾讯微博登录
							Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
							// Once the profile is stored, the client id is bound and the message
							// thread started, both with kind "3".
							yUtils.bindClientIdToUser(activity, "3");
							yLogPussMessage.getLogPussMessage().startPussMessageThread(activity, "3");
							goTargetPage(page);
						}
					}
				});
	}

	/** 登录后去目标页 */
	private void goTargetPage(FrameBaseActivity page) {
		String targetPage = intent.getStringExtra("targetPage");
		// For the product detail target only backPage runs, without the stack pop or a new start.
		if ("ProductDetailActivity".equals(targetPage)) {
			page.backPage();
			return;
		}
		// 登录页出栈
		ActivityStack.popStack();
		if (targetPage == null) {
			Constant.isRefreshMyAlrinor = true;
			// With no target, the account page opens with its refresh flag set.
			page.startActivity(new Intent(), "MyAlrinorActivity", false);
		} else {
			// The original intent is forwarded so the target gets its parameters; the last
			// argument is false only for ShopcarActivity.
			page.startActivity(intent, targetPage, !"ShopcarActivity".equals(targetPage));
		}
	}
}
