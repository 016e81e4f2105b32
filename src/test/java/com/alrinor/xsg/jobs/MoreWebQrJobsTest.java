package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.HotChannelWebViewActivity;
import com.alrinor.xsg.activity.UpgradeVersionActivity;
import com.alrinor.xsg.databridge.CameraPicPreviewDataBirige;
import com.alrinor.xsg.databridge.CaptureMoreBridge;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.qrclient.camera.CameraManager;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import alrinor.stub.server.StubServer;

/**
 * The More page, web pages, QR scanning and photo pages, driven from the tab frame against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoreWebQrJobsTest.ShadowDeviceCamera.class)
public class MoreWebQrJobsTest {

	/**
	 * The host's part, the device's camera: Robolectric's camera hands takePicture an empty
	 * picture, where a device's hands over a JPEG of what the lens sees; a phone without a camera
	 * answers open() with null.
	 */
	@Implements(Camera.class)
	public static class ShadowDeviceCamera extends ShadowCamera {
		static boolean absent;
		static byte[] picture;

		@RealObject
		private Camera camera;

		@Implementation
		protected static Camera open() {
			return absent ? null : ShadowCamera.open();
		}

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			if (shutter != null) {
				shutter.onShutter();
			}
			if (jpeg != null) {
				jpeg.onPictureTaken(picture, camera);
			}
		}
	}

	private static final long WAIT = 15000;

	private StubServer server;

	@Before
	public void fresh() {
		// app statics outlive a test
		ActivityStack.clearActivity();
		RequestExecuteUtils.requestExecuteUtils = null;
		CaptureMoreBridge.clearCacheData();
		CameraPicPreviewDataBirige.resultCode = 0;
		ShadowDeviceCamera.absent = false;
		ShadowDeviceCamera.picture = jpeg(0xC83C28);
		server = AppHost.server();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
	}

	// ------------------------------------------------------------------ More

	/** The More tab lists its entries, marks a known new version and names the test server. */
	@Test
	public void theMoreTabListsItsEntries() {
		ShareFileUtils.setBoolean("updateVersion", true);
		GuidPageForAlrinor frame = AppHost.launch();
		Activity more = more(frame);
		List<String> shown = texts(more);
		for (String entry : new String[] { "消息中心", "推送设置", "最近浏览", "二维码扫描", "Alrinor热卖", "帮助", "设置", "检查更新",
				"关于我们", "给我们评分", "更多应用" }) {
			assertTrue(entry + " in " + shown, shown.contains(entry));
		}
		assertTrue(shown.contains("NEW"));
		assertTrue(shown.contains("test"));
	}


	/** 检查更新 offers a newer version with the server's note; 确定 opens the download page for its package. */
	@Test
	public void checkForUpdatesOffersTheNewerVersion() {
		GuidPageForAlrinor frame = AppHost.launch();
		version("1.9.0");
		Activity more = more(frame);
		more.findViewById(R.id.relUpgrade).performClick();
		Dialog offer = dialogWith("新版本：购物车同步、订单查询更快。");
		assertEquals(View.VISIBLE, more.findViewById(R.id.btnUpdate).getVisibility());
		offer.findViewById(R.id.btnSure).performClick();
		Intent upgrade = started(frame, UpgradeVersionActivity.class.getName());
		assertEquals(server.baseUrl() + "download/alrinor-1.9.0.apk", upgrade.getStringExtra("url"));
	}

	/** Update check, the rule: when the installed version is the latest the page says so and drops the NEW mark. */
	@Test
	public void theLatestVersionNeedsNoUpdate() {
		ShareFileUtils.setBoolean("updateVersion", true);
		GuidPageForAlrinor frame = AppHost.launch();
		Activity more = more(frame);
		more.findViewById(R.id.relUpgrade).performClick();
		dialogWith("您已安装最新版本，无需更新");
		assertEquals(View.GONE, more.findViewById(R.id.btnUpdate).getVisibility());
		assertFalse(ShareFileUtils.getBoolean("updateVersion", true));
	}

	/** 关于我们 → 推荐给好友 hands the recommendation text to the messaging app; 检查新版本 checks as well. */
	@Test
	public void aboutRecommendsByMessageAndChecksTheVersion() {
		GuidPageForAlrinor frame = AppHost.launch();
		version("1.9.0");
		more(frame).findViewById(R.id.relAbout).performClick();
		Activity about = page(frame, "AboutActivity");
		about.findViewById(R.id.txt_recommend).performClick();
		Intent sms = started(frame, Intent.ACTION_SENDTO);
		assertEquals("smsto:", sms.getDataString());
		assertEquals(about.getString(R.string.about_text), sms.getStringExtra("sms_body"));
		about.findViewById(R.id.txt_checkvision).performClick();
		dialogWith("新版本：购物车同步、订单查询更快。").findViewById(R.id.btnSure).performClick();
		assertEquals(server.baseUrl() + "download/alrinor-1.9.0.apk",
				started(frame, UpgradeVersionActivity.class.getName()).getStringExtra("url"));
	}

	/** Recommending, the error path: a phone without a messaging app gets a message instead. */
	@Test
	public void recommendingWithoutAMessagingAppSaysSo() {
		GuidPageForAlrinor frame = AppHost.launch();
		more(frame).findViewById(R.id.relAbout).performClick();
		Activity about = page(frame, "AboutActivity");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		about.findViewById(R.id.txt_recommend).performClick();
		assertEquals("短信异常", ShadowToast.getTextOfLatestToast());
	}

	/** 推送设置 turns push off and on, and a start hour after the end hour marks the next day. */
	@Test
	public void notificationSettingsAreKept() {
		GuidPageForAlrinor frame = AppHost.launch();
		more(frame).findViewById(R.id.relPushSet).performClick();
		Activity set = page(frame, "NotificationSetActivity");
		assertEquals(View.VISIBLE, set.findViewById(R.id.imagePullOn).getVisibility());
		assertTrue(texts(set).containsAll(List.of("1:00", "23:00")));
		set.findViewById(R.id.relSwitch).performClick();
		assertEquals(View.VISIBLE, set.findViewById(R.id.imagePullOff).getVisibility());
		assertFalse(ShareFileUtils.getBoolean("allowPush", true));
		set.findViewById(R.id.relSwitch).performClick();
		assertTrue(ShareFileUtils.getBoolean("allowPush", false));

		set.findViewById(R.id.textStartTime).performClick();
		GridView hours = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridTime);
		hours.performItemClick(null, 22, 22);
		assertEquals("22:00", ((TextView) set.findViewById(R.id.textStartTime)).getText().toString());
		assertEquals(22, ShareFileUtils.getInt("startTime", -1));
		assertEquals(View.GONE, set.findViewById(R.id.textNextDay).getVisibility());
		set.findViewById(R.id.linEndTime).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridTime)).performItemClick(null, 6, 6);
		assertEquals(6, ShareFileUtils.getInt("endTime", -1));
		assertEquals(View.VISIBLE, set.findViewById(R.id.textNextDay).getVisibility());
	}

	/** 更多应用 lists the server's apps; confirming one downloads its package and hands it to the installer. */
	@Test
	public void moreAppsDownloadsTheChosenApp() {
		GuidPageForAlrinor frame = AppHost.launch();
		more(frame).findViewById(R.id.relIdea).performClick();
		Activity apps = page(frame, "MoreAlrinorAppActivity");
		ListView list = (ListView) apps.findViewById(R.id.list);
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 2, WAIT);
		assertTrue(texts(apps).containsAll(List.of("AlrinorHD", "平板上的Alrinor", "Alrinor读书")));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm).contains("Alrinor读书"));
		confirm.findViewById(R.id.btnSure).performClick();
		Intent download = started(frame, UpgradeVersionActivity.class.getName());
		assertEquals(server.baseUrl() + "download/app2.apk", download.getStringExtra("url"));

		Activity upgrade = Robolectric.buildActivity(UpgradeVersionActivity.class, download).setup().get();
		assertEquals("正在下载，请稍后...", ((TextView) upgrade.findViewById(R.id.textVersionMsg)).getText().toString());
		assertEquals(View.GONE, upgrade.findViewById(R.id.imglogo).getVisibility());
		Intent install = started(upgrade, Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** 给我们评分 opens the app's page in the market, or says to install one. */
	@Test
	public void rateTheAppInTheMarket() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity more = more(frame);
		more.findViewById(R.id.relComment).performClick();
		assertEquals("market://details?id=com.alrinor.activity", started(frame, Intent.ACTION_VIEW).getDataString());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		more.findViewById(R.id.relComment).performClick();
		assertEquals("请安装应用市场", ShadowToast.getTextOfLatestToast());
	}

	/** A web page opens 投诉与建议; a suggestion of the chosen kind is sent and the page closes. */
	@Test
	public void complaintsAndSuggestionsAreSent() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity more = more(frame);
		((BaseActivity) more).Redirect(1, "ComplaintsSuggestionsActivity", "");
		Activity cs = page(frame, "ComplaintsSuggestionsActivity");
		AppHost.idleUntil(() -> cs.findViewById(R.id.linBody).getVisibility() == View.VISIBLE, WAIT);
		assertEquals("投诉", text(cs, R.id.textTab1));
		assertEquals("商品质量", text(cs, R.id.textChoose));
		cs.findViewById(R.id.textTab2).performClick();
		assertEquals("功能建议", text(cs, R.id.textChoose));
		cs.findViewById(R.id.textChoose).performClick();
		LinearLayout kinds = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.linTypeList);
		assertEquals(List.of("功能建议", "界面建议", "其他"), AppHost.visibleTexts(kinds));
		kinds.getChildAt(1).performClick();
		((EditText) cs.findViewById(R.id.editContents)).setText("分类页希望能按价格筛选");
		((EditText) cs.findViewById(R.id.editEmail)).setText("test@alrinor.com");
		cs.findViewById(R.id.btnSubmit).performClick();
		page(frame, "MoreActivity");
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		Map<String, Object> sent = lastOf("feedback");
		assertEquals("feedback_submit", sent.get("kind"));
		assertEquals("2", sent.get("section"));
		assertEquals("22", sent.get("type"));
		assertEquals("分类页希望能按价格筛选", sent.get("content"));
	}

	/** Complaints, the rule: nothing is sent without a message or with a malformed e-mail address. */
	@Test
	public void complaintsNeedAMessageAndAnEmail() {
		GuidPageForAlrinor frame = AppHost.launch();
		((BaseActivity) more(frame)).Redirect(1, "ComplaintsSuggestionsActivity", "");
		Activity cs = page(frame, "ComplaintsSuggestionsActivity");
		AppHost.idleUntil(() -> cs.findViewById(R.id.linBody).getVisibility() == View.VISIBLE, WAIT);
		cs.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写留言内容", ShadowToast.getTextOfLatestToast());
		((EditText) cs.findViewById(R.id.editContents)).setText("送货太慢");
		((EditText) cs.findViewById(R.id.editEmail)).setText("test@alrinor");
		cs.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入正确的邮箱格式", ShadowToast.getTextOfLatestToast());
		AppHost.idleUntil(() -> false, 500);
		assertNotNull(AppHost.hosted(frame, "ComplaintsSuggestionsActivity"));
		assertNull(lastOf("feedback"));
	}

	/** 意见反馈 (page type FeedbackActivity): a complaint is sent with its kind and the page closes. */
	@Test
	public void feedbackIsSent() {
		GuidPageForAlrinor frame = AppHost.launch();
		((BaseActivity) more(frame)).Redirect(1, "FeedbackActivity", "");
		Activity feedback = page(frame, "FeedbackActivity");
		feedback.findViewById(R.id.textType).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtComplain).performClick();
		assertEquals("投诉", text(feedback, R.id.textType));
		((EditText) feedback.findViewById(R.id.editContent)).setText("客服电话打不通");
		((EditText) feedback.findViewById(R.id.editEmail)).setText("test@alrinor.com");
		feedback.findViewById(R.id.btnSubmit).performClick();
		page(frame, "MoreActivity");
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		Map<String, Object> sent = lastOf("feedback");
		assertEquals("statistics_feedback", sent.get("kind"));
		assertEquals("2", sent.get("type"));
		assertEquals("客服电话打不通", sent.get("content"));
	}

	/** 帮助 shows the help topics by kind; a topic shows its answer. */
	@Test
	public void helpShowsTopicsAndAnswers() {
		GuidPageForAlrinor frame = AppHost.launch();
		more(frame).findViewById(R.id.relHelp).performClick();
		Activity help = page(frame, "HelpListActivity");
		AppHost.idleUntil(() -> texts(help).contains("如何注册"), WAIT);
		assertTrue(texts(help).containsAll(List.of("购物指南", "配送方式", "售后服务", "如何注册", "如何购买")));
		LinearLayout kinds = (LinearLayout) help.findViewById(R.id.linHelpTab);
		kinds.getChildAt(1).performClick();
		ListView topics = (ListView) help.findViewById(R.id.listHelp);
		AppHost.idleUntil(() -> texts(help).contains("运费"), WAIT);
		assertFalse(texts(help).contains("如何注册"));
		topics.performItemClick(topics.getChildAt(1), 1, 1);
		Dialog answer = ShadowDialog.getLatestDialog();
		assertEquals(List.of("运费", "满99元免运费，不满收10元。", "知道了"), texts(answer));
	}

	/** 设置 leads on to the notification settings. */
	@Test
	public void settingsLeadToNotificationSettings() {
		GuidPageForAlrinor frame = AppHost.launch();
		more(frame).findViewById(R.id.relSetting).performClick();
		Activity setting = page(frame, "SettingActivity");
		assertTrue(texts(setting).contains("消息提醒设置"));
		setting.findViewById(R.id.relPushSet).performClick();
		page(frame, "NotificationSetActivity");
	}

	// ------------------------------------------------------------------ QR scanning

	/** The camera sees a product's QR code; the scan opens that product's page. */
	@Test
	public void scanningAProductCodeOpensTheProduct() {
		GuidPageForAlrinor frame = AppHost.launch();
		openScanner(frame);
		Camera camera = camera();
		assertTrue(shadowOf(camera).isPreviewing());
		showToCamera(qr(target("productinfo://productId=510101")));
		Activity detail = page(frame, "ProductDetailActivity");
		AppHost.idleUntil(() -> texts(detail).contains("纯棉圆领T恤"), WAIT);
		assertTrue(texts(detail).contains("纯棉圆领T恤"));
		// leaving the scanner closes the camera
		assertTrue(shadowOf(camera).isReleased());
	}


	/**
	 * QR scanning, the rules: a frame without a code keeps the scanner looking; a code without a
	 * target says nothing was found; 重新扫描 looks again, and a list code opens the product list.
	 */
	@Test
	public void anUnknownCodeCanBeScannedAgain() {
		GuidPageForAlrinor frame = AppHost.launch();
		openScanner(frame);
		showToCamera(new BitMatrix(240, 240));
		AppHost.idleUntil(() -> false, 500);
		assertNull(ShadowDialog.getLatestDialog());
		showToCamera(qr("http://example.org/"));
		Dialog failed = dialogWith("抱歉，未找到商品信息");
		assertTrue(texts(failed).containsAll(List.of("重新扫描", "返回首页")));
		failed.findViewById(R.id.btnSure).performClick();
		assertNotNull(AppHost.hosted(frame, "CaptureActivity"));
		showToCamera(qr(target("list://cateid=11&keyword=")));
		Activity list = page(frame, "ProductListActivity");
		assertEquals("11", list.getIntent().getStringExtra("cateid"));
	}

	/** A code whose link has no "://" says nothing was found and leaves the scanner open. */
	@Test
	public void aCodeWithoutALinkSaysNothingWasFound() {
		GuidPageForAlrinor frame = AppHost.launch();
		openScanner(frame);
		showToCamera(qr(target("productId=510101")));
		dialogWith("抱歉，未找到商品信息");
		assertNotNull(AppHost.hosted(frame, "CaptureActivity"));
	}

	/** QR scanning, the error path: on a phone without a camera the scanner closes and More says it can't scan. */
	@Test
	public void aPhoneWithoutACameraCannotScan() {
		ShadowDeviceCamera.absent = true;
		GuidPageForAlrinor frame = AppHost.launch();
		openScanner(frame);
		page(frame, "MoreActivity");
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("抱歉，您的手机不支持二维码扫描"));
		assertEquals(0, CaptureMoreBridge.resultCode);
	}

	// ------------------------------------------------------------------ web pages

	/** A page opens a web page with its own title and the navigation bar; 返回 goes back. */
	@Test
	public void aWebPageOpensWithItsTitleAndBar() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity more = more(frame);
		String url = server.baseUrl() + "page/brand";
		((BaseActivity) more).Redirect(2, url, "title=品牌故事&bar=1");
		Activity web = page(frame, "WebViewActivity");
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.findViewById(R.id.linBottomGuide).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.relWebViewLoadData).getVisibility());
		// the engine reports the page loaded
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		assertEquals("品牌故事", text(web, R.id.textTitle));
		web.findViewById(R.id.imgBack).performClick();
		page(frame, "MoreActivity");
	}

	/** A hot channel opens in its own page; its script names the page and the channel above, which a pull down loads. */
	@Test
	public void aHotChannelPullsInTheChannelAbove() {
		GuidPageForAlrinor frame = AppHost.launch();
		String url = server.baseUrl() + "page/hot/2";
		((BaseActivity) more(frame)).Redirect(2, url, "hotChannel=1&title=新品");
		Activity hot = page(frame, "HotChannelWebViewActivity");
		assertEquals("新品", text(hot, R.id.textTitle));
		ViewGroup pull = (ViewGroup) hot.findViewById(R.id.scrollView);
		WebView view = (WebView) pull.getChildAt(1);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());

		// what the page's script calls on ZAlrinor
		HotChannelWebViewActivity bridge = (HotChannelWebViewActivity) hot;
		bridge.setTitle("热卖");
		bridge.setHeadUrl(server.baseUrl() + "page/hot/1", "T恤");
		AppHost.idleUntil(() -> false, 200);
		assertEquals("热卖", text(hot, R.id.textTitle));
		assertEquals("T恤", ((TextView) pull.getChildAt(0)).getText().toString());
		drag(pull, 400);
		assertEquals(server.baseUrl() + "page/hot/1", shadowOf(view).getLastLoadedUrl());
		// a link elsewhere opens in the browser
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://outside.example/offer"));
		assertEquals("http://outside.example/offer", started(frame, Intent.ACTION_VIEW).getDataString());
		assertEquals(server.baseUrl() + "page/hot/1", shadowOf(view).getLastLoadedUrl());
	}

	/** A page's script checks for updates, opens the browser, or loads another page in place. */
	@Test
	public void pageScriptsDriveTheApp() {
		GuidPageForAlrinor frame = AppHost.launch();
		BaseActivity more = (BaseActivity) more(frame);
		more.Redirect(1, "UpgradeVersionActivity", "");
		dialogWith("您已安装最新版本，无需更新").findViewById(R.id.btnSure).performClick();

		more.Redirect(3, server.baseUrl() + "page/brand", "");
		AppHost.idleUntil(() -> false, 200);
		assertEquals(server.baseUrl() + "page/brand", started(frame, Intent.ACTION_VIEW).getDataString());

		more.Redirect(4, server.baseUrl() + "page/more", "");
		AppHost.idleUntil(() -> false, 200);
		assertEquals(server.baseUrl() + "page/more", shadowOf((WebView) more.findViewById(R.id.webViewMore)).getLastLoadedUrl());
	}

	/** Only the app's own pages reach the script bridge: a link elsewhere opens in the browser, and a scanned outside address shows without it. */
	@Test
	public void outsidePagesDoNotReachTheBridge() {
		GuidPageForAlrinor frame = AppHost.launch();
		((BaseActivity) more(frame)).Redirect(2, server.baseUrl() + "page/brand", "");
		WebView view = (WebView) page(frame, "WebViewActivity").findViewById(R.id.webview);
		assertNotNull(shadowOf(view).getJavascriptInterface("ZAlrinor"));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://outside.example/offer"));
		assertEquals("http://outside.example/offer", started(frame, Intent.ACTION_VIEW).getDataString());
		assertEquals(server.baseUrl() + "page/brand", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "page/more");
		assertEquals(server.baseUrl() + "page/more", shadowOf(view).getLastLoadedUrl());

		openScanner(frame);
		showToCamera(qr(target("webview://outside.example/offer")));
		WebView scanned = (WebView) page(frame, "WebViewActivity").findViewById(R.id.webview);
		assertEquals("http://outside.example/offer", shadowOf(scanned).getLastLoadedUrl());
		assertNull(shadowOf(scanned).getJavascriptInterface("ZAlrinor"));
	}

	// ------------------------------------------------------------------ photo pages

	/**
	 * Photo share: the camera web page (with the user's key) sends the user to take a photo, which
	 * is confirmed, published after logging in, and its page is shown.
	 */
	@Test
	public void aPhotoIsTakenAndPublished() {
		GuidPageForAlrinor frame = AppHost.launch();
		BaseActivity more = (BaseActivity) more(frame);
		AppHost.idleUntil(() -> ShareFileUtils.getString("activity_3g_consumer_key", "").length() > 0, WAIT);
		String url = server.baseUrl() + "page/3g_index";
		more.Redirect(5, url, "title=晒单");
		BaseActivity web = (BaseActivity) page(frame, "WebViewActivity");
		assertEquals("晒单", text(web, R.id.textTitle));
		assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().startsWith(url + "?key="));

		web.Redirect(6, "", "");
		Activity camera = page(frame, "CanvasTakePhotoActivity");
		surfaceCreated(camera, R.id.surfaceCamera);
		camera.findViewById(R.id.btnShutter).performClick();
		Activity handle = page(frame, "CanvasHandleActivity");
		assertNotNull(((ImageView) handle.findViewById(R.id.imgCanvasPic)).getDrawable());
		handle.findViewById(R.id.btnCanvasOk).performClick();

		Activity login = page(frame, "LoginActivity");
		((EditText) login.findViewById(R.id.editUserEmail)).setText("test@alrinor.com");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		Activity publish = page(frame, "CanvasPublishActivity");
		((EditText) publish.findViewById(R.id.editCanvasContent)).setText("新买的T恤");
		assertEquals("5/140", text(publish, R.id.textWordCountcanvas));
		publish.findViewById(R.id.btnCanvasPublish).performClick();

		Activity shown = page(frame, "WebViewActivity");
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> post = lastOf("canvas");
		assertEquals("10001", post.get("user_id"));
		assertEquals("新买的T恤", post.get("content"));
		assertEquals(server.baseUrl() + "page/canvas/" + post.get("id"),
				shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
		Map<String, Object> pic = lastOf("uploads");
		assertEquals(pic.get("id"), post.get("pic"));
		assertTrue((Long) pic.get("size") > 0);
	}

	/**
	 * Share to the 3G camera (page type ShareTo3gCameraActivity): a photo is taken and previewed;
	 * sharing asks to log in first and then uploads it with the user's camera key.
	 */
	@Test
	public void aPhotoIsSharedToTheCameraSiteAfterLoggingIn() {
		GuidPageForAlrinor frame = AppHost.launch();
		BaseActivity more = (BaseActivity) more(frame);
		AppHost.idleUntil(() -> ShareFileUtils.getString("activity_3g_consumer_key", "").length() > 0, WAIT);
		more.Redirect(1, "ShareTo3gCameraActivity", "");
		Activity camera = page(frame, "CameraPicShareActvity");
		surfaceCreated(camera, R.id.surfaceCamera);
		camera.findViewById(R.id.btnTakePic).performClick();
		Activity preview = page(frame, "CameraPicPreviewActivity");
		assertNotNull(((ImageView) preview.findViewById(R.id.imgPreview)).getDrawable());
		preview.findViewById(R.id.btnCameraShare).performClick();

		Activity login = page(frame, "LoginActivity");
		((EditText) login.findViewById(R.id.editUserEmail)).setText("test@alrinor.com");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		page(frame, "CameraPicPreviewActivity");
		AppHost.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), WAIT);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals("10001", lastOf("camera").get("user_id"));
		assertTrue(ShareFileUtils.getString("3gtoken", "").length() > 0);
	}

	// ------------------------------------------------------------------ helpers

	/** The dialog shown now, once it shows the given text. */
	private static Dialog dialogWith(String text) {
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog()).contains(text), WAIT);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		assertTrue(text + " not in " + texts(d), texts(d).contains(text));
		return d;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The next activity started with the given class or action, waiting for it a while. */
	private static Intent started(Activity activity, String classOrAction) {
		Intent[] found = new Intent[1];
		AppHost.idleUntil(() -> {
			for (Intent i; found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (classOrAction.equals(i.getAction())
						|| i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		}, WAIT);
		assertNotNull("not started: " + classOrAction, found[0]);
		return found[0];
	}

	/** The latest version the stand-in server offers. */
	@SuppressWarnings("unchecked")
	private void version(String latest) {
		server.state(db -> ((Map<String, Object>) db.get("version")).put("latest", latest));
	}

	/** The last row of a list of the stand-in server's state, or null. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> lastOf(String list) {
		return server.state(db -> {
			List<Map<String, Object>> l = (List<Map<String, Object>>) db.get(list);
			return l == null || l.isEmpty() ? null : l.get(l.size() - 1);
		});
	}

	/** A finger drags down the view by dy pixels and lets go. */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = 50, y = 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 10; k++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y + dy * k / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
		AppHost.idleUntil(() -> false, 200);
	}

	private static Activity page(GuidPageForAlrinor frame, String name) {
		AppHost.idleUntil(() -> AppHost.hosted(frame, name) != null, WAIT);
		Activity a = AppHost.hosted(frame, name);
		assertNotNull(name + " is not shown", a);
		return a;
	}

	private static Activity more(GuidPageForAlrinor frame) {
		frame.findViewById(R.id.imgMore).performClick();
		return page(frame, "MoreActivity");
	}

	private static List<String> texts(Activity a) {
		return AppHost.visibleTexts(a.getWindow().getDecorView());
	}

	private static List<String> texts(Dialog d) {
		return AppHost.visibleTexts(d.getWindow().getDecorView());
	}

	/** More → 二维码扫描, and the system makes the preview's surface. */
	private static Activity openScanner(GuidPageForAlrinor frame) {
		more(frame).findViewById(R.id.relQRCode).performClick();
		Activity capture = page(frame, "CaptureActivity");
		surfaceCreated(capture, R.id.preview_view);
		return capture;
	}

	/** The host's part: the system creates a page's preview surface (Robolectric's never does). */
	private static void surfaceCreated(Activity page, int id) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) page.findViewById(id)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
			cb.surfaceCreated(holder);
		}
	}

	/** The camera the scanner has open. */
	private static Camera camera() {
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		assertNotNull("the camera is not open", camera);
		return camera;
	}

	/** The camera's next preview frame (640x480, NV21) shows the given picture of dark and light dots. */
	private static void showToCamera(BitMatrix picture) {
		int w = 640, h = 480;
		byte[] frame = new byte[w * h * 3 / 2];
		for (int i = 0; i < frame.length; i++) {
			frame[i] = (byte) (i < w * h ? 255 : 128);
		}
		int left = (w - picture.getWidth()) / 2, top = (h - picture.getHeight()) / 2;
		for (int y = 0; y < picture.getHeight(); y++) {
			for (int x = 0; x < picture.getWidth(); x++) {
				if (picture.get(x, y)) {
					frame[(top + y) * w + left + x] = 0;
				}
			}
		}
		shadowOf(camera()).invokePreviewCallback(frame);
	}

	private static BitMatrix qr(String text) {
		try {
			return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A QR text as the shop prints them: an address whose target is the Base64 of the app link. */
	private static String target(String link) {
		return Constant.serverIP + "qr?target=" + Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8));
	}

	/** A JPEG of one colour, as a camera would hand it over. */
	private static byte[] jpeg(int rgb) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "jpg", out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return out.toByteArray();
	}
}
