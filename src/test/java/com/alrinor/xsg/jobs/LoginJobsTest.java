package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.RegisterForGiftActivity;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ShareFileUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/** The account tab shows the login page; the seeded user logs in and sees the account page. */
	@Test
	public void logInFromTheTab() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity my = logIn(frame, "test@alrinor.com", "123456");
		assertTrue(texts(my).contains("用户名：test@alrinor.com"));
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
		assertEquals("0", ShareFileUtils.getString("login_type", ""));
	}

	/** Asking about a product while logged out goes through the login page and on to the question page. */
	@Test
	public void logInInsideAFlowGoesOnToTheTarget() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openProduct(frame);
		detail.findViewById(R.id.btnMyQuestion).performClick();
		assertEquals("登录后才可以发提问信息哦，请您先登录", ShadowToast.getTextOfLatestToast());
		Activity login = page(frame, "LoginActivity");
		fillAndTapLogin(login, "test@alrinor.com", "123456");
		Activity answer = page(frame, "AlrinorAnswerActivity");
		assertTrue(texts(answer).contains("纯棉圆领T恤"));
	}

	/** Sina sign-in reports "not signed in": the login page stays and nobody is logged in. */
	@Test
	public void sinaSignInIsNotSignedIn() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.relSinaLogin).performClick();
		AppHost.idleUntil(() -> false, 500);
		assertNotNull(AppHost.hosted(frame, "LoginActivityBar"));
		assertEquals("", ShareFileUtils.getString("userId", ""));
		assertEquals("", ShareFileUtils.getString("sina_token", ""));
	}

	/** Sina sign-in, the cached-token branch: join_login logs in as the Sina user, stores the camera token, and the account menu hides 修改密码. */
	@Test
	public void cachedSinaTokenLogsInThroughJoinLogin() {
		GuidPageForAlrinor frame = AppHost.launch();
		ShareFileUtils.setString("sina_token", "sina-token-1");
		ShareFileUtils.setString("sina_user_id", "987654");
		Activity login = loginPage(frame);
		login.findViewById(R.id.relSinaLogin).performClick();
		Activity my = page(frame, "MyAlrinorActivity");
		AppHost.idleUntil(() -> texts(my).contains("用户名：weibo_987654"), 15000);
		assertTrue(texts(my).contains("用户名：weibo_987654"));
		assertEquals("1", ShareFileUtils.getString("login_type", ""));
		AppHost.idleUntil(() -> ShareFileUtils.getString("3gtoken", "").length() > 0, 15000);
		assertEquals("weibo_987654", ShareFileUtils.getString("3gname", ""));
		my.findViewById(R.id.relLeave).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.txtChangePassword).getVisibility());
	}

	/** RenRen's web login loads the authorize page, which the stand-in answers without a token: nobody is logged in. */
	@Test
	public void renrenWebLoginEndsNotSignedIn() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.relRenRen).performClick();
		Activity auth = page(frame, "RenRenOAuthAuthorize");
		WebView web = findWebView(auth.getWindow().getDecorView());
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(Constant.authorizeUrl, url);
		assertTrue(url.startsWith(Constant.serverIP + "renren/oauth/authorize?"));
		assertTrue(get(url).contains("未登录"));
		// the page itself starts without a token in its address: nothing is saved, nobody logs in
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		AppHost.idleUntil(() -> false, 300);
		assertNotNull(AppHost.hosted(frame, "RenRenOAuthAuthorize"));
		assertEquals("", ShareFileUtils.getString(Constant.renren_accessToken, ""));
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** Tencent Weibo sign-in reports "not signed in". */
	@Test
	public void qqSignInIsNotSignedIn() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.relQQ).performClick();
		assertEquals("腾讯微博授权失败", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.hosted(frame, "LoginActivityBar"));
		assertEquals("", ShareFileUtils.getString("qq_access_token", ""));
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** 忘记密码？ opens the web page the server names in forget_pass_url. */
	@Test
	public void forgottenPasswordOpensTheWebPage() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.textChangePassword).performClick();
		Activity web = page(frame, "WebViewActivity");
		assertTrue(texts(web).contains("忘记密码"));
		assertEquals(Constant.serverIP + "page/forget_password",
				shadowOf(findWebView(web.getWindow().getDecorView())).getLastLoadedUrl());
	}

	/** Registration by SMS: the page shows the channel from the server's settings and hands the SMS to the messaging app; afterwards it goes back to login. */
	@Test
	public void registerBySms() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.btnRegister).performClick();
		page(frame, "RegisterActivity").findViewById(R.id.relMessage).performClick();
		Activity sms = page(frame, "SmsRegisterActivity");
		assertTrue(texts(sms).contains("10690000"));
		assertTrue(texts(sms).contains("发送代码为：8 + 您输入的密码"));
		((EditText) sms.findViewById(R.id.editMessagePassword)).setText("abc123");
		sms.findViewById(R.id.btnRegisterMessage).performClick();
		Intent sent = shadowOf(frame).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto:10690000", sent.getDataString());
		assertEquals("8abc123", sent.getStringExtra("sms_body"));
		// back from the messaging app (request 400): register and SMS pages are left, login shows
		java.lang.reflect.Method result = sms.getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(sms, 400, Activity.RESULT_OK, null);
		page(frame, "LoginActivityBar");
	}

	/** Registration by e-mail: the new user is registered, logged in and sees the account page. */
	@Test
	public void registerByEmail() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.btnRegister).performClick();
		page(frame, "RegisterActivity").findViewById(R.id.relEmail).performClick();
		Activity reg = page(frame, "RegisterEmailActivity");
		fillRegistration(reg, "new@alrinor.com", "abc123", "abc123");
		Activity my = page(frame, "MyAlrinorActivity");
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		AppHost.idleUntil(() -> texts(my).contains("用户名：new@alrinor.com"), 15000);
		assertTrue(texts(my).contains("用户名：new@alrinor.com"));
	}

	/** The gift registration page loads the signed gift-registration address; the page's RegisterOk stores the user and goes home. */
	@Test
	public void registerForGift() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		FrameBaseActivity home = AppHost.hosted(frame, "HomeActivity");
		home.startActivity(new Intent(), "RegisterForGiftActivity", true);
		RegisterForGiftActivity gift = (RegisterForGiftActivity) page(frame, "RegisterForGiftActivity");
		assertTrue(texts(gift).contains("用户注册"));
		String url = shadowOf(findWebView(gift.getWindow().getDecorView())).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Constant.serverIP + "jump/VisitToHtml5/.mvc?platform=androidgiftcard&ver=1.0&sign="));
		assertTrue(url.contains("&url=" + Constant.serverIP + "User/UserRegister"));
		assertTrue(get(url).contains("<html"));
		gift.RegisterOk("10001", "test@alrinor.com", "1", "120", "200.00", "测试用户", "tok", "1");
		page(frame, "HomeActivity");
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
	}

	/** Log out: 退出 asks first, then clears the user and opens the login page. */
	@Test
	public void logOut() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity my = logIn(frame, "test@alrinor.com", "123456");
		my.findViewById(R.id.relLeave).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.txtChangePassword).getVisibility());
		menu.findViewById(R.id.txtLogout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定退出示例商城账号", ((TextView) confirm.findViewById(R.id.txtMsg)).getText().toString());
		confirm.findViewById(R.id.btnSure).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		page(frame, "LoginActivity");
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** Change password: the new password is taken, the page goes back, and only the new password logs in. */
	@Test
	public void changePassword() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity my = logIn(frame, "test@alrinor.com", "123456");
		Activity change = openChangePassword(frame, my);
		fillChangePassword(change, "123456", "654321", "654321");
		AppHost.idleUntil(() -> AppHost.hosted(frame, "MyAlrinorActivity") != null, 15000);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.hosted(frame, "MyAlrinorActivity"));
		// the old password no longer works, the new one does
		assertTrue(post("user_login", "username=dGVzdEBhbHJpbm9yLmNvbQ%3D%3D&password=MTIzNDU2").contains("error_response"));
		assertTrue(post("user_login", "username=dGVzdEBhbHJpbm9yLmNvbQ%3D%3D&password=NjU0MzIx").contains("\"user_id\":\"10001\""));
	}

	/** A request with an expired session shows 密码已修改，请重新登录; 登录 clears the user and opens the login page. */
	@Test
	public void expiredSessionAsksToLogInAgain() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity my = logIn(frame, "test@alrinor.com", "123456");
		AppHost.server().reset(); // the server forgets every session
		my.findViewById(R.id.relOrderManager).performClick();
		AppHost.idleUntil(() -> messageOf(ShadowDialog.getLatestDialog()).equals("密码已修改，请重新登录"), 15000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("密码已修改，请重新登录", messageOf(dialog));
		dialog.findViewById(R.id.btnSure).performClick();
		page(frame, "LoginActivity");
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** The share dialog's Sina, RenRen and Tencent Weibo pages show the product; with no sign-in nothing is shared. */
	@Test
	public void shareAProduct() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openProduct(frame);
		// Sina: 发送 asks Sina to sign in, which reports not signed in
		Activity sina = share(frame, detail, R.id.btnSendSinaTwitter, "SinaReleaseActivity");
		assertEquals("来自Alrinor Android客户端:我觉得这个\"纯棉圆领T恤\"挺赞的", text(sina, R.id.editContent));
		sina.findViewById(R.id.btnSend).performClick();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		sina.findViewById(R.id.btnBack).performClick();
		// RenRen: 发送 opens RenRen's web login
		Activity renren = share(frame, page(frame, "ProductDetailActivity"), R.id.btnRenRen, "RenRenReleaseActivity");
		assertTrue(text(renren, R.id.editContent).contains("纯棉圆领T恤"));
		renren.findViewById(R.id.btnSend).performClick();
		page(frame, "RenRenOAuthAuthorize");
		frame.backPage();
		page(frame, "RenRenReleaseActivity").findViewById(R.id.btnBack).performClick();
		// Tencent Weibo: 发送 asks Tencent Weibo to sign in, which reports not signed in
		Activity qq = share(frame, page(frame, "ProductDetailActivity"), R.id.btnQQweibo, "QQReleaseActivity");
		qq.findViewById(R.id.btnSend).performClick();
		assertEquals("腾讯微博授权失败", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.hosted(frame, "QQReleaseActivity"));
	}

	/** Sharing with tokens kept from an earlier sign-in: the Sina and RenRen services answer "not shared" and the page goes back. */
	@Test
	public void shareWithKeptTokensIsNotShared() {
		GuidPageForAlrinor frame = AppHost.launch();
		ShareFileUtils.setString("sina_token", "sina-token-1");
		ShareFileUtils.setString(Constant.renren_accessToken, "renren-token-1");
		Activity detail = openProduct(frame);
		Activity sina = share(frame, detail, R.id.btnSendSinaTwitter, "SinaReleaseActivity");
		sina.findViewById(R.id.btnSend).performClick();
		page(frame, "ProductDetailActivity");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		Activity renren = share(frame, AppHost.hosted(frame, "ProductDetailActivity"), R.id.btnRenRen, "RenRenReleaseActivity");
		renren.findViewById(R.id.btnSend).performClick();
		page(frame, "ProductDetailActivity");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** The login page's checks: empty fields and short passwords send nothing; a wrong password shows the server's message and stays. */
	@Test
	public void loginChecksItsInput() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		fillAndTapLogin(login, "", "");
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		fillAndTapLogin(login, "test@alrinor.com", "12345");
		assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
		fillAndTapLogin(login, "test@alrinor.com", "1234567");
		AppHost.idleUntil(() -> messageOf(ShadowDialog.getLatestDialog()).equals("用户名或密码错误"), 15000);
		assertEquals("用户名或密码错误", messageOf(ShadowDialog.getLatestDialog()));
		assertNotNull(AppHost.hosted(frame, "LoginActivityBar"));
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** Registration checks: a bad address, different passwords and a too-short SMS password are refused locally; a taken address by the server. */
	@Test
	public void registrationChecksItsInput() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		login.findViewById(R.id.btnRegister).performClick();
		Activity choose = page(frame, "RegisterActivity");
		choose.findViewById(R.id.relEmail).performClick();
		Activity reg = page(frame, "RegisterEmailActivity");
		fillRegistration(reg, "new-alrinor-com", "abc123", "abc123");
		assertEquals("请输入有效的邮箱地址", ShadowToast.getTextOfLatestToast());
		fillRegistration(reg, "new@alrinor.com", "abc123", "abc124");
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		fillRegistration(reg, "test@alrinor.com", "abc123", "abc123");
		AppHost.idleUntil(() -> messageOf(ShadowDialog.getLatestDialog()).equals("该邮箱已被注册"), 15000);
		assertEquals("该邮箱已被注册", messageOf(ShadowDialog.getLatestDialog()));
		assertEquals("", ShareFileUtils.getString("userId", ""));
		frame.backPage();
		page(frame, "RegisterActivity").findViewById(R.id.relMessage).performClick();
		Activity sms = page(frame, "SmsRegisterActivity");
		((EditText) sms.findViewById(R.id.editMessagePassword)).setText("abc12");
		sms.findViewById(R.id.btnRegisterMessage).performClick();
		assertEquals("正确的密码长度为6-16位", ShadowToast.getTextOfLatestToast());
	}

	/** Change password with a wrong old password: the server's message shows and the page stays; different new passwords are refused locally. */
	@Test
	public void changePasswordChecks() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity my = logIn(frame, "test@alrinor.com", "123456");
		Activity change = openChangePassword(frame, my);
		fillChangePassword(change, "123456", "654321", "654322");
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		fillChangePassword(change, "999999", "654321", "654321");
		AppHost.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.hosted(frame, "ChangePasswordActivity"));
	}

	/** A space typed into the login and registration password boxes is removed and 不能输入空格 shows. */
	@Test
	public void passwordBoxesRemoveATypedSpace() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity login = loginPage(frame);
		assertSpaceIsRemoved(login, R.id.editPassword);
		login.findViewById(R.id.btnRegister).performClick();
		page(frame, "RegisterActivity").findViewById(R.id.relEmail).performClick();
		Activity reg = page(frame, "RegisterEmailActivity");
		assertSpaceIsRemoved(reg, R.id.editEmailNewPassword);
		assertSpaceIsRemoved(reg, R.id.editEmailConfirmPassword);
	}

	// ------------------------------------------------------------ helpers

	private static Activity page(GuidPageForAlrinor frame, String name) {
		AppHost.idleUntil(() -> AppHost.hosted(frame, name) != null, 15000);
		Activity a = AppHost.hosted(frame, name);
		assertNotNull(name + " is not shown", a);
		return a;
	}

	private static Activity loginPage(GuidPageForAlrinor frame) {
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		return page(frame, "LoginActivityBar");
	}

	private static Activity logIn(GuidPageForAlrinor frame, String name, String password) {
		fillAndTapLogin(loginPage(frame), name, password);
		Activity my = page(frame, "MyAlrinorActivity");
		AppHost.idleUntil(() -> texts(my).contains("用户名：" + name), 15000);
		return my;
	}

	private static void fillAndTapLogin(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.editUserEmail)).setText(name);
		((EditText) login.findViewById(R.id.editPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	private static void fillRegistration(Activity reg, String email, String password, String confirm) {
		((EditText) reg.findViewById(R.id.editEmail)).setText(email);
		((EditText) reg.findViewById(R.id.editEmailNewPassword)).setText(password);
		((EditText) reg.findViewById(R.id.editEmailConfirmPassword)).setText(confirm);
		reg.findViewById(R.id.btnRegister).performClick();
	}

	private static void assertSpaceIsRemoved(Activity a, int id) {
		int shown = ShadowToast.shownToastCount();
		EditText box = (EditText) a.findViewById(id);
		box.setText("abc 123");
		assertEquals("abc123", box.getText().toString());
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals("不能输入空格", ShadowToast.getTextOfLatestToast());
	}

	private static Activity openChangePassword(GuidPageForAlrinor frame, Activity my) {
		my.findViewById(R.id.relLeave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtChangePassword).performClick();
		return page(frame, "ChangePasswordActivity");
	}

	private static void fillChangePassword(Activity change, String old, String password, String confirm) {
		((EditText) change.findViewById(R.id.editOldPassword)).setText(old);
		((EditText) change.findViewById(R.id.editNewPassword)).setText(password);
		((EditText) change.findViewById(R.id.editConfirmPassword)).setText(confirm);
		change.findViewById(R.id.btnSubmit).performClick();
	}

	/** Opens the seeded product 510101 (纯棉圆领T恤) from the page shown now, as a tap on it would, and waits until it is loaded. */
	private static Activity openProduct(GuidPageForAlrinor frame) {
		FrameBaseActivity current = (FrameBaseActivity) frame.getLocalActivityManager().getCurrentActivity();
		Intent intent = new Intent();
		intent.putExtra("productId", "510101");
		current.startActivity(intent, "ProductDetailActivity", true);
		Activity detail = page(frame, "ProductDetailActivity");
		AppHost.idleUntil(() -> texts(detail).contains("纯棉圆领T恤"), 15000);
		assertTrue(texts(detail).contains("纯棉圆领T恤"));
		return detail;
	}

	/** Taps 分享 on the product page, then the platform's button in the dialog, and waits for its share page. */
	private static Activity share(GuidPageForAlrinor frame, Activity detail, int button, String pageName) {
		detail.findViewById(R.id.relShare).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return page(frame, pageName);
	}

	private static List<String> texts(Activity a) {
		return AppHost.visibleTexts(a.getWindow().getDecorView());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String messageOf(Dialog d) {
		if (d == null || !d.isShowing() || d.findViewById(R.id.txtMsg) == null) {
			return "";
		}
		return ((TextView) d.findViewById(R.id.txtMsg)).getText().toString();
	}

	private static WebView findWebView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				WebView w = findWebView(g.getChildAt(i));
				if (w != null) {
					return w;
				}
			}
		}
		return null;
	}

	/** A GET of the stand-in server, as the web view would load it. */
	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A form POST to the stand-in server's API, as the app sends it. */
	private static String post(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Constant.serverIP + path).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
