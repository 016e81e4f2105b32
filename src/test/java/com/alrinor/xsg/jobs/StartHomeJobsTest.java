package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.HomeActivity;
import com.alrinor.xsg.activity.UpgradeVersionActivity;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.bean.RecentBrowseBean;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.TempService;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yNetDownLoad;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import alrinor.stub.server.StubServer;

/**
 * Start, tab frame and home, driven from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeJobsTest {

	private static final long WAIT = 10000;

	private StubServer server;

	@Before
	public void fresh() {
		// app statics outlive a test: an earlier test's page stack and pending requests must not leak in
		ActivityStack.clearActivity();
		RequestExecuteUtils.requestExecuteUtils = null;
		// Robolectric quits background loopers after each test: the image threads and their
		// bookkeeping start afresh, as in a new process
		AppHost.freshImageLoader();
		server = AppHost.server();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		// the device has a mounted SD card with room to spare
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	// ------------------------------------------------------------------ start, splash, frame

	/** The first start registers the device (statistics_active) and keeps the uid it gets. */
	@Test
	public void firstStartRegistersTheDeviceAndOpensHome() {
		GuidPageForAlrinor frame = AppHost.launch();
		assertNotNull(home(frame));
		AppHost.idleUntil(() -> ShareFileUtils.getString("uid", "").length() > 0, WAIT);
		String uid = ShareFileUtils.getString("uid", "");
		assertEquals(List.of(uid), values("devices", "uid"));
	}

	/** The registration rule: a stored uid means no second registration. */
	@Test
	public void aKnownDeviceIsNotRegisteredAgain() {
		ShareFileUtils.setString("uid", "known-device");
		GuidPageForAlrinor frame = AppHost.launch();
		AppHost.idleUntil(() -> false, 1500);
		assertNotNull(home(frame));
		assertEquals("known-device", ShareFileUtils.getString("uid", ""));
		assertTrue(values("devices", "uid").isEmpty());
	}

	/** No network: the splash asks to set up the network and goes on once it is back. */
	@Test
	public void withoutNetworkTheSplashOffersTheNetworkSettings() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo mobile = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(welcome.getString(R.string.tip_no_net), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.idleUntil(() -> shadowOf(welcome).peekNextStartedActivityForResult() != null, 1000);
		ShadowActivity.IntentForResult settings = shadowOf(welcome).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		assertEquals(111, settings.requestCode);

		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(welcome).receiveResult(settings.intent, Activity.RESULT_OK, null);
		started(welcome, GuidPageForAlrinor.class.getName());
	}

	/** On a fresh install: the splash knows it is the start page, so BACK there simply closes it. */
	@Test
	public void backOnTheFirstSplashClosesTheApp() {
		// a new process: nothing set yet
		Constant.context = null;
		GuidPageActivityGroup.context = null;
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertEquals("WelcomeActivity", ShareFileUtils.getString("y_startPage", ""));
		welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(welcome.isFinishing());
	}

	/** The old app is found, the user agrees, the system uninstalls it, and the start goes on. */
	@Test
	public void theOldAppIsRemovedBeforeTheStartGoesOn() {
		PackageInfo old = new PackageInfo();
		old.packageName = "yek.alrinor";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(String.join("", texts(dialog)).contains("请卸载老版本"));
		dialog.findViewById(R.id.btnSure).performClick();
		Intent uninstall = shadowOf(welcome).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:yek.alrinor", uninstall.getDataString());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("yek.alrinor");
		shadowOf(welcome).receiveResult(uninstall, Activity.RESULT_OK, null);
		started(welcome, GuidPageForAlrinor.class.getName());
	}

	/** The old app's rule: if the old app is still there after the system's screen, the app closes. */
	@Test
	public void aKeptOldAppEndsTheStart() {
		PackageInfo old = new PackageInfo();
		old.packageName = "yek.alrinor";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		Intent uninstall = shadowOf(welcome).getNextStartedActivityForResult().intent;
		shadowOf(welcome).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
		assertTrue(welcome.isFinishing());
		AppHost.idleUntil(() -> false, 1500);
		for (Intent i; (i = shadowOf(welcome).getNextStartedActivity()) != null;) {
			assertEquals(Intent.ACTION_DELETE, i.getAction());
		}
	}

	/** The frame hosts the pages by name; back on a tab page goes home, back on home asks, yes exits. */
	@Test
	public void theFrameGoesHomeAndExitsAfterAsking() {
		GuidPageForAlrinor frame = AppHost.launch();
		openMenu(frame);
		clickMenuRow(frame, "购物车");
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "ShopcarActivity") != null, WAIT));

		pressBack(frame);
		assertNotNull(home(frame));
		pressBack(frame);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertTrue(texts(exit).contains(frame.getString(R.string.exitContent)));
		exit.findViewById(R.id.btnSure).performClick();
		assertTrue(frame.isFinishing());

		// the pull beacon at exit goes out through TempService (sendFlag 2)
		Intent beacon = startedService(2);
		runService(beacon);
		assertTrue(AppHost.idleUntil(() -> values("beacons", "lastAction").contains("1"), WAIT));
	}

	/** The guide is skipped on purpose; home's pager shows at once. */
	@Test
	public void theGuideIsSkippedAndHomeShowsAtOnce() {
		GuidPageForAlrinor frame = AppHost.launch();
		HomeActivity home = home(frame);
		assertEquals(View.GONE, home.findViewById(R.id.guideGallery).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.guidHome).getVisibility());
		assertEquals(View.VISIBLE, home.mainView.getVisibility());
		assertTrue(Constant.isShowHomePage);
	}

	/** The global client config (appclient_globalconfig) is fetched and kept. */
	@Test
	public void theClientConfigIsStored() {
		AppHost.launch();
		assertTrue(AppHost.idleUntil(() -> ShareFileUtils.getString("sms_register_code", "").length() > 0, WAIT));
		assertEquals("8", ShareFileUtils.getString("sms_register_code", ""));
		assertEquals("10690000", ShareFileUtils.getString("sms_register_channel_no", ""));
		assertEquals(server.baseUrl() + "page/forget_password", ShareFileUtils.getString("forget_pass_url", ""));
		// "recommend:2" keeps the part after the colon
		assertEquals("2", ShareFileUtils.getString("product_recommend_count", ""));
		assertEquals("stub-renren-app", Constant.RenRen_AppId);
	}

	/** A newer version is offered; "立即升级" opens the upgrade page, which downloads and installs. */
	@Test
	public void aNewerVersionIsOfferedAndInstalled() {
		version("1.9.0", "1.5.0");
		GuidPageForAlrinor frame = launchKeepingServerState();
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains("立即升级"), WAIT));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(texts(offer).contains("稍后再说"));
		offer.findViewById(R.id.btnSure).performClick();
		Intent upgrade = started(frame, UpgradeVersionActivity.class.getName());
		assertEquals(server.baseUrl() + "download/alrinor-1.9.0.apk", upgrade.getStringExtra("url"));

		Activity page = Robolectric.buildActivity(UpgradeVersionActivity.class, upgrade).setup().get();
		assertEquals("检测到新版本，正在下载安装包，请稍候...", ((TextView) page.findViewById(R.id.textVersionMsg)).getText().toString());
		AppHost.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null, WAIT);
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(page.isFinishing());
	}

	/** Forced update: below the minimum version the only choice is to upgrade, and the app exits. */
	@Test
	public void aForcedUpdateLeavesNoOtherChoice() {
		version("1.9.0", "1.9.0");
		GuidPageForAlrinor frame = launchKeepingServerState();
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog()).contains("新版本：购物车同步、订单查询更快。"), WAIT));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertEquals(List.of("温馨提示", "新版本：购物车同步、订单查询更快。", "确定"), texts(forced));
		assertEquals(View.GONE, forced.findViewById(R.id.cancelLayout).getVisibility());
		forced.findViewById(R.id.btnSure).performClick();
		started(frame, UpgradeVersionActivity.class.getName());
		assertTrue(frame.isFinishing());
	}

	// ------------------------------------------------------------------ home

	/** Each tab shows its topics; the end of a list loads the next page, then says there is no more. */
	@Test
	@SuppressWarnings("unchecked")
	public void homeFeedsPageThroughTheTopics() {
		// twelve topics on the second tab: two pages of ten
		server.state(db -> {
			List<Map<String, Object>> topics = (List<Map<String, Object>>) db.get("topics");
			Map<String, Object> model = topics.stream().filter(t -> "201".equals(t.get("id"))).findFirst().get();
			for (int k = 0; k < 10; k++) {
				Map<String, Object> t = new LinkedHashMap<>(model);
				t.put("id", String.valueOf(210 + k));
				t.put("title", "专题" + k);
				topics.add(t);
			}
			return null;
		});
		GuidPageForAlrinor frame = launchKeepingServerState();
		HomeActivity home = home(frame);
		assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(home.mainView).contains("更多>>"), WAIT));
		assertTrue(String.join("|", AppHost.visibleTexts(home.mainView)).contains("秋冬衬衫季"));

		home.findViewById(R.id.lin_rushbuy).performClick();
		ListView list = feed(home, 1);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 10, WAIT));
		assertTrue(String.join("|", AppHost.visibleTexts(home.mainView)).contains("人气帆布鞋"));
		swipeToEnd(list);
		assertTrue(AppHost.idleUntil(() -> list.getAdapter().getCount() == 12, WAIT));
		swipeToEnd(list);
		assertEquals(home.getString(R.string.home_list_notpage), ShadowToast.getTextOfLatestToast());
	}

	/** A topic's "更多>>" opens its grid; a product opens its detail page. */
	@Test
	public void aTopicAndAProductOpenFromHome() {
		GuidPageForAlrinor frame = AppHost.launch();
		HomeActivity home = home(frame);
		ListView list = feed(home, 0);
		assertTrue(AppHost.idleUntil(() -> list.getChildCount() > 0, WAIT));
		list.getChildAt(0).findViewById(R.id.homelistitem_btn_more).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "NineGridBrowseActivity") != null, WAIT));
		Activity grid = AppHost.hosted(frame, "NineGridBrowseActivity");
		assertEquals("101", grid.getIntent().getStringExtra("topicid"));

		pressBack(frame);
		assertTrue(AppHost.idleUntil(() -> home(frame) != null, WAIT));
		ListView again = feed(home(frame), 0);
		again.getChildAt(0).findViewById(R.id.homelistitem_linear_img_two).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "ProductDetailActivity") != null, WAIT));
		Activity detail = AppHost.hosted(frame, "ProductDetailActivity");
		assertTrue(AppHost.idleUntil(() -> AppHost.visibleTexts(detail.getWindow().getDecorView()).contains("法兰绒格子衬衫"), WAIT));
	}

	/** The side menu slides in, lists the two latest viewed products and opens the pages it names. */
	@Test
	public void theSideMenuOpensItsPages() {
		GuidPageForAlrinor frame = AppHost.launch();
		viewed("510101", "纯棉圆领T恤");
		viewed("510301", "牛津纺长袖衬衫");
		viewed("510401", "法兰绒格子衬衫");
		HomeActivity home = home(frame);
		openMenu(frame);
		assertTrue(home.getMenu().isMenuShowing());
		List<String> rows = AppHost.visibleTexts(home.getMenu().findViewById(R.id.left_sider_list));
		assertEquals(6, rows.size());
		assertEquals(List.of("购物车", "提醒设置", "最近浏览"), List.of(rows.get(0), rows.get(2), rows.get(3)));
		// the two latest viewed products, the latest first
		assertEquals(List.of("法兰绒格子衬衫", "牛津纺长袖衬衫"), rows.subList(4, 6));
		clickMenuRow(frame, "法兰绒格子衬衫");
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "ProductDetailActivity") != null, WAIT));
		assertEquals("510401", AppHost.hosted(frame, "ProductDetailActivity").getIntent().getStringExtra("productId"));
		assertFalse(home.getMenu().isMenuShowing());

		pressBack(frame);
		assertTrue(AppHost.idleUntil(() -> home(frame) != null, WAIT));
		openMenu(frame);
		clickMenuRow(frame, "提醒设置");
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "NotificationSetActivity") != null, WAIT));
	}

	/** The search opens from home, and a search leads to the product list (Umeng events on the way). */
	@Test
	public void searchOpensFromHome() {
		GuidPageForAlrinor frame = AppHost.launch();
		home(frame).findViewById(R.id.btnHomeSearch).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "SearchActivity") != null, WAIT));
		Activity search = AppHost.hosted(frame, "SearchActivity");
		((TextView) search.findViewById(R.id.keyword)).setText("衬衫");
		search.findViewById(R.id.btn_search).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "ProductListActivity") != null, WAIT));
		assertEquals("衬衫", AppHost.hosted(frame, "ProductListActivity").getIntent().getStringExtra("keyword"));
	}

	// ------------------------------------------------------------------ background, errors

	/** Page events are sent in batches of 100 through TempService to statistics/log. */
	@Test
	public void theBehaviourLogGoesOutEveryHundredEvents() {
		AppHost.launch();
		ActionLogUtils.cache.setLength(0);
		ActionLogUtils.clickTimesFlag = 0;
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedService() != null) {
		}
		for (int k = 1; k < 100; k++) {
			ActionLogUtils.pageEvent("homepage", "page" + k, "");
		}
		assertNull(shadowOf(app).peekNextStartedService());
		ActionLogUtils.pageEvent("homepage", "page100", "");
		Intent send = startedService(1);
		runService(send);
		assertTrue(AppHost.idleUntil(() -> String.join("", values("logs", "logmessage")).contains("pageid:page100"), WAIT));
		assertTrue(String.join("", values("logs", "logmessage")).contains("pageid:page1|"));
		assertEquals(0, ActionLogUtils.cache.length());
	}

	/** Home's product images are downloaded, kept on the SD card and in memory, and shown. */
	@Test
	public void homeImagesAreDownloadedCachedAndShown() {
		GuidPageForAlrinor frame = AppHost.launch();
		ListView list = feed(home(frame), 0);
		String[] key = new String[1];
		assertTrue(AppHost.idleUntil(() -> (key[0] = cachedImage("HomeActivity@@@", "510301_1.png")) != null, WAIT));
		ImageView shown = (ImageView) list.getChildAt(0).findViewById(R.id.homelistitem_img_one);
		assertTrue(AppHost.idleUntil(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap() == yImageCache.sTempHardBitmapCache.get(key[0]), WAIT));
		File onCard = new File(yNetDownLoad.imageDownLoad.SDPath);
		assertTrue(listAll(onCard).stream().anyMatch(f -> f.getName().endsWith(".alrinor") && f.length() > 0));
	}

	/** A crash is logged, written to the crash file and sent, before the process is ended. */
	@Test
	public void aCrashIsWrittenDownAndSentBeforeTheProcessEnds() throws Exception {
		AppHost.launch();
		File log = new File(Constant.F_SDCARD + "/vanclxsg/cache/UnMainThreadError.log");
		log.delete();
		Thread worker = new Thread(() -> {
			throw new IllegalStateException("boom in a worker");
		});
		worker.start();
		worker.join();
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom in a worker"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		Intent send = startedService(1);
		assertTrue(send.getStringExtra("intent_send_message").contains("type:apperror|"));
		assertTrue(send.getStringExtra("intent_send_message").contains("boom in a worker"));
	}

	/** No network: the home tab asks to set up the network. */
	@Test
	public void noNetworkOnAHomeTabOffersTheSettings() {
		GuidPageForAlrinor frame = AppHost.launch();
		HomeActivity home = home(frame);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.lin_brand).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog).contains("网络错误，请检查网络设置"));
		assertTrue(texts(dialog).contains("设置网络"));
		dialog.findViewById(R.id.btnSure).performClick();
		started(frame, Settings.ACTION_WIRELESS_SETTINGS);
	}

	/** The server cannot be reached: "重试" asks again and then shows the data. */
	@Test
	public void anUnreachableServerOffersARetry() {
		GuidPageForAlrinor frame = AppHost.launch();
		HomeActivity home = home(frame);
		String serverIP = Constant.serverIP;
		Constant.serverIP = "http://127.0.0.1:1/";
		try {
			home.findViewById(R.id.lin_brand).performClick();
			assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
					&& texts(ShadowDialog.getLatestDialog()).contains("网络连接超时,请重试"), WAIT));
		} finally {
			Constant.serverIP = serverIP;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog).contains("重试"));
		dialog.findViewById(R.id.btnSure).performClick();
		assertTrue(AppHost.idleUntil(() -> String.join("|", AppHost.visibleTexts(home.mainView)).contains("最后疯抢"), WAIT));
	}

	/** Code 27 (the password changed elsewhere) signs the user out and offers the login page. */
	@Test
	public void aStaleLoginLeadsToTheLoginPage() {
		ShareFileUtils.setString("userId", "10001");
		ShareFileUtils.setString("usertoken", "stale-token");
		GuidPageForAlrinor frame = AppHost.launch();
		openMenu(frame);
		clickMenuRow(frame, "我的");
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog()).contains("密码已修改，请重新登录"), WAIT));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(AppHost.idleUntil(() -> AppHost.hosted(frame, "LoginActivity") != null, WAIT));
		assertEquals("", ShareFileUtils.getString("userId", ""));
	}

	/** A server message is shown as it is; "知道了" goes back (a viewed product that was taken off sale). */
	@Test
	public void aServerMessageIsShownAndTheUserGoesBack() {
		GuidPageForAlrinor frame = AppHost.launch();
		viewed("999999", "已下架的衬衫");
		openMenu(frame);
		clickMenuRow(frame, "已下架的衬衫");
		assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog()).contains("商品不存在或已下架"), WAIT));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(List.of("温馨提示", "商品不存在或已下架", "知道了"), texts(dialog));
		dialog.findViewById(R.id.btnSure).performClick();
		assertTrue(AppHost.idleUntil(() -> home(frame) != null, WAIT));
	}

	// ------------------------------------------------------------------ welcome picture

	/** Home fetches the welcome picture (crm_android_androidinit); the next start shows it. */
	@Test
	public void theNextStartShowsTheServersWelcomePicture() {
		AppHost.launch();
		assertTrue(AppHost.idleUntil(() -> ShareFileUtils.getString("welcomeImgName", "").length() > 0, WAIT));
		File picture = new File(Constant.F_SDCARD + "/vanclxsg/" + ShareFileUtils.getString("welcomeImgName", ""));
		assertTrue(picture.length() > 0);

		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		BitmapDrawable shown = (BitmapDrawable) welcome.findViewById(R.id.relWelcomeImg).getBackground();
		assertNotEquals(R.drawable.welcome, shadowOf(shown).getCreatedFromResId());
		assertEquals(BitmapFactory.decodeFile(picture.getPath()).getWidth(), shown.getBitmap().getWidth());
	}

	// ------------------------------------------------------------------ helpers

	/** As AppHost.launch(), but with the stand-in server's state as the test has set it. */
	private static GuidPageForAlrinor launchKeepingServerState() {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent next = started(welcome, GuidPageForAlrinor.class.getName());
		GuidPageForAlrinor frame = Robolectric.buildActivity(GuidPageForAlrinor.class, next).setup().get();
		AppHost.idleUntil(() -> home(frame) != null, WAIT);
		return frame;
	}

	/** A product the user has looked at, as the detail page keeps it. */
	private static void viewed(String productId, String name) {
		RecentBrowseBean bean = new RecentBrowseBean();
		bean.productId = productId;
		bean.productName = name;
		DbAdapter.getInstance(RuntimeEnvironment.getApplication()).editRecentBrowseInfo(productId, bean);
	}

	private static HomeActivity home(GuidPageForAlrinor frame) {
		return AppHost.hosted(frame, "HomeActivity");
	}

	/** The list of one of home's three tabs (the pager lays page n at n widths). */
	private static ListView feed(HomeActivity home, int tab) {
		View[] page = new View[1];
		AppHost.idleUntil(() -> {
			for (int k = 0; k < home.mainView.getChildCount(); k++) {
				View v = home.mainView.getChildAt(k);
				if (home.mainView.getWidth() > 0 && v.getLeft() == tab * home.mainView.getWidth()) {
					page[0] = v;
				}
			}
			return page[0] != null;
		}, WAIT);
		assertNotNull("home tab " + tab + " is not laid out", page[0]);
		return (ListView) page[0].findViewById(R.id.home_list_main_display);
	}

	private static List<String> texts(Dialog dialog) {
		return AppHost.visibleTexts(dialog.getWindow().getDecorView());
	}

	/** The versions the stand-in server offers: the latest, and the oldest that may still run. */
	@SuppressWarnings("unchecked")
	private void version(String latest, String min) {
		server.state(db -> {
			Map<String, Object> v = (Map<String, Object>) db.get("version");
			v.put("latest", latest);
			return v.put("min", min);
		});
	}

	private List<String> values(String list, String key) {
		return server.state(db -> {
			List<String> out = new ArrayList<>();
			Object l = db.get(list);
			if (l != null) {
				for (Object row : (List<?>) l) {
					out.add(String.valueOf(((Map<?, ?>) row).get(key)));
				}
			}
			return out;
		});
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

	/** The latest TempService start with the given flag. */
	private static Intent startedService(int flag) {
		Application app = RuntimeEnvironment.getApplication();
		Intent found = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if ("com.alrinor.xsg.frame.TempService".equals(i.getAction()) && i.getIntExtra("sendFlag", -1) == flag) {
				found = i;
			}
		}
		assertNotNull("TempService was not started with sendFlag " + flag, found);
		return found;
	}

	/** The host's part: runs TempService with the intent the app started it with. */
	private static void runService(Intent intent) {
		Robolectric.buildService(TempService.class, intent).create().startCommand(0, 1);
	}

	private static void pressBack(Activity frame) {
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.idleUntil(() -> false, 200);
	}

	private static void openMenu(GuidPageForAlrinor frame) {
		HomeActivity home = home(frame);
		home.findViewById(R.id.btn_home_setting).performClick();
		AppHost.idleUntil(() -> false, 500);
	}

	/** Taps the menu row whose text starts with the given text. */
	private static void clickMenuRow(GuidPageForAlrinor frame, String text) {
		ListView menu = (ListView) home(frame).getMenu().findViewById(R.id.left_sider_list);
		for (int k = 0; k < menu.getChildCount(); k++) {
			View row = menu.getChildAt(k);
			if (AppHost.visibleTexts(row).stream().anyMatch(t -> t.startsWith(text))) {
				int position = menu.getFirstVisiblePosition() + k;
				menu.performItemClick(row, position, menu.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no menu row " + text + " in " + AppHost.visibleTexts(menu));
	}

	/** Finger drags from the bottom of the list to its top until its last row is on screen. */
	private static void swipeToEnd(ListView list) {
		for (int n = 0; n < 20; n++) {
			long t = SystemClock.uptimeMillis();
			float x = list.getWidth() / 2f;
			float from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int k = 1; k <= 10; k++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * k / 10, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
			AppHost.idleUntil(() -> false, 1000);
			if (list.getLastVisiblePosition() == list.getCount() - 1) {
				return;
			}
		}
		throw new AssertionError("the list does not scroll to its end");
	}

	/** The memory cache's key for an image of a page, if it is cached. */
	private static String cachedImage(String page, String name) {
		synchronized (yImageCache.sTempHardBitmapCache) {
			for (String k : yImageCache.sTempHardBitmapCache.keySet()) {
				if (k.startsWith(page) && k.endsWith(name)) {
					return k;
				}
			}
		}
		return null;
	}

	private static List<File> listAll(File dir) {
		List<File> out = new ArrayList<>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					out.addAll(listAll(f));
				} else {
					out.add(f);
				}
			}
		}
		return out;
	}
}
