package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.igetui.GeTuiNotificationBean;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.ShareFileUtils;

import alrinor.stub.server.StubServer;

/**
 * Panic buy, seckill and group buy, driven from the tab frame, a page type or a push, against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {

	private static final String PANIC_TEE = "条纹V领T恤"; // panic-buy round 801: 29.00 (49.00), 30 left
	private static final String PANIC_SHOES = "经典帆布鞋"; // panic-buy round 801: 59.00 (89.00), 15 left
	private static final String KILL_CARDIGAN = "羊毛开衫"; // seckill round 802: 99.00 (199.00), 5 left, ends in 90 min
	private static final String TUAN_DRESS = "碎花连衣裙"; // group buy 901: 99.00 (169.00), limit 2, 35 joined

	private StubServer server;

	@Before
	public void clearStacks() {
		ActivityStack.activityStack.clear();
		ActivityStack.labelStack.clear();
		server = AppHost.server();
	}

	// ------------------------------------------------------------------ jobs

	/** The panic-buy list by page type: rows with prices and state, the rules, a row → its detail. */
	@Test
	public void panicBuyListRulesAndDetail() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity list = openByPageType(frame, "PanicBuyListActivity", "title", "限时抢购");
		waitForText(list, PANIC_SHOES);
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("限时抢购", PANIC_TEE, "原价:￥49.00",
				"抢购价:￥29.00", "抢购价:￥59.00", "立刻抢购")));
		assertTrue(shown(list).stream().anyMatch(t -> t.startsWith("场次:")));

		list.findViewById(R.id.btnRule).performClick();
		Dialog rule = ShadowDialog.getLatestDialog();
		assertEquals("抢购规则", text(rule, R.id.txtTitle));
		assertEquals("每人每款限购1件；抢购价仅限活动时间内有效；抢购商品不参与其他优惠。", text(rule, R.id.txtRule));
		rule.findViewById(R.id.txtCloseDialog).performClick();
		assertFalse(rule.isShowing());

		tapRow((ListView) list.findViewById(R.id.listPanicList), 1);
		Activity detail = waitForPage(frame, "PanicBuyProductDetailActivity");
		waitForText(detail, PANIC_SHOES);
		assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("抢购详情", "抢购价:￥59.00",
				"原价:￥89.00", "剩余件数:15件", "立刻抢购")));
	}

	/** The seckill list groups rows under a running round with a ticking countdown; a row → its detail. */
	@Test
	public void seckillListCountdownAndDetail() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity list = openByPageType(frame, "SecondKillListActivity", "title", "整点秒杀");
		waitForText(list, KILL_CARDIGAN);
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("整点秒杀", "正在进行", "秒杀价:￥99.00",
				"原价:￥199.00", "立刻秒杀")));
		String first = text(list, R.id.textTimeLeft);
		assertTrue(first, first.matches("剩余时间: 1时(29|30)分\\d+秒"));
		AppHost.idleUntil(() -> !first.equals(text(list, R.id.textTimeLeft)), 5000);
		assertFalse("the countdown does not tick", first.equals(text(list, R.id.textTimeLeft)));

		list.findViewById(R.id.btnRule).performClick();
		assertEquals("秒杀商品每人限购1件，先到先得，售完即止。", text(ShadowDialog.getLatestDialog(), R.id.txtRule));
		ShadowDialog.getLatestDialog().findViewById(R.id.txtCloseDialog).performClick();

		tapRow((ListView) list.findViewById(R.id.listSecondKill), 0);
		Activity detail = waitForPage(frame, "SecondKillProductDetailActivity");
		waitForText(detail, KILL_CARDIGAN);
		assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("秒杀详情", "秒杀价:￥99.00",
				"原价:￥199.00", "剩余件数:5件", "立刻秒杀")));
	}

	/** The group-buy list shows price, discount, people, time and stock; a row → its detail. */
	@Test
	public void groupBuyListAndDetail() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity list = openByPageType(frame, "GroupBuyActivity", "title", "天天团购");
		waitForText(list, "热卖");
		assertTrue(shown(list).toString(), shown(list).containsAll(Arrays.asList("天天团购", "99.00", "折扣: 5.86折",
				"原价: ￥169.00", "35", "人已参团", "剩余件数:50件", "参团购买")));
		assertTrue(shown(list).toString(), shown(list).stream().anyMatch(t -> t.matches("剩余时间:1天23时59分\\d+秒")));

		tapRow((ListView) list.findViewById(R.id.listGroupBuy), 0);
		Activity detail = waitForPage(frame, "GroupBuyDetailActivity");
		waitForText(detail, TUAN_DRESS);
		assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("团购价:￥99.00", "原价:￥169.00",
				"35人已参团", "剩余件数:50件  每人限购2件", "参团购买")));
	}

	/**
	 * Group buy as a guest: size M, 2 pieces → login → group checkout → order → the OK page offers
	 * "my group buys" (the group type survived the login) → the group buy is listed.
	 */
	@Test
	public void groupBuyCheckoutThroughLogin() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openByPageType(frame, "GroupBuyDetailActivity", "productcode", "510701", "groupid", "901");
		waitForText(detail, TUAN_DRESS);
		detail.findViewById(R.id.btnJustBuy).performClick();
		pickInDialog("选择尺码", 1); // M
		pickInDialog("选择数量", 1); // 2
		logIn(waitForPage(frame, "LoginActivity"));

		Activity checkout = waitForPage(frame, "AccountsCenterGroupBuyActivity");
		waitForText(checkout, "北京北京市朝阳区建国路88号1单元101");
		assertTrue(shown(checkout).toString(), shown(checkout).containsAll(Arrays.asList("货到付款", TUAN_DRESS, "2件",
				"￥99.00元", "￥198.0元")));
		checkout.findViewById(R.id.btnSubmitOrder).performClick();

		Activity ok = waitForPage(frame, "AccountsCenterGroupBuyOkActivity");
		waitForText(ok, "恭喜，参团成功");
		assertTrue(ok.findViewById(R.id.btnMyGroupBuy).isShown());
		assertFalse(ok.findViewById(R.id.btnMyOrder).isShown());
		assertTrue(shown(ok).toString(), shown(ok).containsAll(Arrays.asList(TUAN_DRESS, "2", "张三")));
		ok.findViewById(R.id.btnMyGroupBuy).performClick();

		Activity mine = waitForPage(frame, "MyGroupBuyActivity");
		waitForText(mine, TUAN_DRESS);
		assertTrue(shown(mine).toString(), shown(mine).containsAll(Arrays.asList("收货人:张三", "购物数量:2件", "取消团购")));
	}

	/** Seckill as a guest: size M → login → seckill checkout → order placed; the stock goes down. */
	@Test
	public void seckillCheckoutThroughLogin() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openByPageType(frame, "SecondKillProductDetailActivity", "killed", "802", "productcode", "510901");
		waitForText(detail, KILL_CARDIGAN);
		detail.findViewById(R.id.btnJustBuy).performClick();
		pickInDialog("选择尺码", 1); // M
		logIn(waitForPage(frame, "LoginActivity"));

		Activity checkout = waitForPage(frame, "AccountsCenterSecondKillActivity");
		waitForText(checkout, "北京北京市朝阳区建国路88号1单元101");
		assertTrue(shown(checkout).toString(), shown(checkout).contains("货到付款"));
		assertTrue(text(checkout, R.id.totalPrice), text(checkout, R.id.totalPrice).startsWith("您总共需要支付"));
		checkout.findViewById(R.id.btnSubmitOrder).performClick();

		waitForPage(frame, "AccountsCenterOkActivity");
		assertTrue(ask("activity_seckill_detail", "productcode", "510901", "killid", "802").contains("\"storage\":\"4\""));
	}

	/** My group buys from the account page: cancel one → it leaves "进行中" and shows under "已结束". */
	@Test
	public void myGroupBuysCancel() {
		GuidPageForAlrinor frame = AppHost.launch();
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		logIn(waitForPage(frame, "LoginActivityBar"));
		Activity account = waitForPage(frame, "MyAlrinorActivity");
		String placed = ask("groupbuy_shopping_createorder", "username", "test@alrinor.com", "platfromtype", "2", "groupid", "901",
				"productcode", "510701", "sku", "510701-S|1", "addressid", "1", "deliverytime", "1", "cashtype", "1", "onlycod", "0");
		assertTrue(placed, placed.contains("\"result\":\"true\""));

		account.findViewById(R.id.relGroupPhone).performClick();
		Activity mine = waitForPage(frame, "MyGroupBuyActivity");
		waitForText(mine, TUAN_DRESS);
		assertTrue(shown(mine).toString(), shown(mine).contains("购物数量:1件"));
		TextView cancel = waitForText(mine, "取消团购");
		cancel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确定取消该团购吗？", text(sure, R.id.txtMsg));
		sure.findViewById(R.id.btnSure).performClick();
		handleRepliesHoldingServer(() -> ShadowToast.showedToast("团购订单已取消")); // the reply reloads the list
		waitForText(mine, "暂无团购");

		mine.findViewById(R.id.textGroupEnd).performClick();
		waitForText(mine, "订单状态:已取消");
		assertTrue(shown(mine).toString(), shown(mine).contains(TUAN_DRESS));
		assertFalse(shown(mine).contains("取消团购"));
	}

	/** With no running rounds the lists give way to the no-campaign page, whose button goes home. */
	@Test
	public void noCampaignPages() {
		GuidPageForAlrinor frame = AppHost.launch();
		removeRounds("panicbuying");
		Activity none = openByPageTypeTo(frame, "PanicBuyListActivity", "PanicBuyListBizErrorActivity");
		waitForText(none, "暂无抢购活动");
		assertTrue(shown(none).contains("抢购"));
		none.findViewById(R.id.textBack).performClick();
		waitForPage(frame, "HomeActivity");

		removeRounds("seckill");
		none = openByPageTypeTo(frame, "SecondKillListActivity", "PanicBuyListBizErrorActivity");
		waitForText(none, "暂无秒杀活动");
		assertTrue(shown(none).contains("秒杀"));
	}

	// ------------------------------------------------------------------ push

	/** A push whose target is a panic-buy product opens that product, not the list. */
	@Test
	public void pushOpensPanicBuyProduct() {
		GeTuiNotificationBean push = new GeTuiNotificationBean();
		push.targetPageType = "2";
		push.uri = "PanicBuyProductDetailActivity";
		push.param = "productCode=510201&killId=801";
		GuidPageForAlrinor frame = launchWithPush(push);
		Activity detail = waitForPage(frame, "PanicBuyProductDetailActivity");
		waitForText(detail, PANIC_TEE);
		assertTrue(shown(detail).containsAll(Arrays.asList("抢购价:￥29.00", "剩余件数:30件")));
	}

	/** A push to a detail page whose param has only one entry opens that page with the entry it has. */
	@Test
	public void pushWithOneParamOpensGroupBuyDetail() {
		GeTuiNotificationBean push = new GeTuiNotificationBean();
		push.targetPageType = "2";
		push.uri = "GroupBuyDetailActivity";
		push.param = "productcode=510701";
		GuidPageForAlrinor frame = launchWithPush(push);
		Activity detail = waitForPage(frame, "GroupBuyDetailActivity");
		assertEquals("510701", detail.getIntent().getStringExtra("productcode"));
	}

	// ------------------------------------------------------------------ rules and error paths

	/** Campaigns that are not open: the buy buttons name the state, refuse with a toast and open no dialog. */
	@Test
	public void buyButtonsRefuseBeforeStartOrWhenSoldOut() {
		GuidPageForAlrinor frame = AppHost.launch();
		String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 3600000L));
		server.state(db -> {
			for (Object r : (List<?>) db.get("seckills")) {
				Map<String, Object> round = map(r);
				if ("802".equals(round.get("kill_id"))) {
					round.put("start", later);
				}
				for (Object k : (List<?>) round.get("products")) {
					if ("511101".equals(map(k).get("product_id"))) {
						map(k).put("storage", "0");
					}
				}
			}
			map(((List<?>) db.get("groupbuys")).get(0)).put("begin", later);
			return null;
		});

		Dialog before = ShadowDialog.getLatestDialog();
		Activity kill = openByPageType(frame, "SecondKillProductDetailActivity", "killed", "802", "productcode", "510901");
		waitForText(kill, "即将开始").performClick();
		assertEquals("即将开始", ShadowToast.getTextOfLatestToast());
		assertEquals("开始时间: " + later, text(kill, R.id.textTimeLeft));
		assertSame("no size dialog", before, ShadowDialog.getLatestDialog());

		Activity soldOut = openByPageType(frame, "PanicBuyProductDetailActivity", "killed", "801", "productcode", "511101");
		waitForText(soldOut, "已售完").performClick();
		assertEquals("已售完", ShadowToast.getTextOfLatestToast());
		assertSame("no size dialog", before, ShadowDialog.getLatestDialog());

		Activity tuan = openByPageType(frame, "GroupBuyDetailActivity", "productcode", "510701", "groupid", "901");
		waitForText(tuan, "即将开始").performClick();
		assertEquals("即将开始", ShadowToast.getTextOfLatestToast());
		assertSame("no size dialog", before, ShadowDialog.getLatestDialog());
	}

	/** The group order is refused when another order used up the limit meanwhile: the server's message, and the page stays. */
	@Test
	public void groupOrderOverTheLimitStaysWithServerMessage() {
		GuidPageForAlrinor frame = AppHost.launch();
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		logIn(waitForPage(frame, "LoginActivityBar"));
		Activity detail = openByPageType(frame, "GroupBuyDetailActivity", "productcode", "510701", "groupid", "901");
		waitForText(detail, TUAN_DRESS);
		detail.findViewById(R.id.btnJustBuy).performClick();
		pickInDialog("选择尺码", 0); // S
		pickInDialog("选择数量", 1); // 2
		Activity checkout = waitForPage(frame, "AccountsCenterGroupBuyActivity");
		waitForText(checkout, "货到付款");

		ask("groupbuy_shopping_createorder", "username", "test@alrinor.com", "platfromtype", "2", "groupid", "901",
				"productcode", "510701", "sku", "510701-L|1", "addressid", "1", "deliverytime", "1", "cashtype", "1", "onlycod", "0");
		checkout.findViewById(R.id.btnSubmitOrder).performClick();
		AppHost.idleUntil(() -> ShadowToast.showedToast("每人限购2件"), 10000);
		assertTrue(ShadowToast.showedToast("每人限购2件"));
		assertNotNull("stays on the checkout", AppHost.hosted(frame, "AccountsCenterGroupBuyActivity"));
	}

	/** Leaving a product page keeps the images of the panic-buy detail beneath it, whose page name contains the product page's. */
	@Test
	public void leavingAProductKeepsThePanicBuyDetailsImages() {
		GuidPageForAlrinor frame = AppHost.launch();
		waitForText(openByPageType(frame, "PanicBuyProductDetailActivity", "killed", "801", "productcode", "510201"), PANIC_TEE);
		Activity product = openByPageType(frame, "ProductDetailActivity", "productcode", "510101");
		// a picture of the panic-buy detail whose download ends now, cached as the downloader does
		Bitmap late = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		String key = "PanicBuyProductDetailActivity@@@" + server.baseUrl() + "images/510201_1.png";
		yImageCache.sTempHardBitmapCache.put(key, late);
		product.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		product.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitForPage(frame, "PanicBuyProductDetailActivity");
		assertFalse(late.isRecycled());
		assertSame(late, yImageCache.sTempHardBitmapCache.get(key));
	}

	// ------------------------------------------------------------------ helpers

	/** Opens a page the way a page-type link does (ActivityStack.prepareStartActivity from the page shown). */
	private static Activity openByPageType(GuidPageForAlrinor frame, String page, String... kv) {
		return openByPageTypeTo(frame, page, page, kv);
	}

	private static Activity openByPageTypeTo(GuidPageForAlrinor frame, String page, String shows, String... kv) {
		HashMap<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			params.put(kv[i], kv[i + 1]);
		}
		Activity current = frame.getLocalActivityManager().getCurrentActivity();
		ActivityStack.prepareStartActivity(current, params, page, true);
		return waitForPage(frame, shows);
	}

	/** Launches the app from a Getui notification tap, the way its PendingIntent starts WelcomeActivity. */
	private static GuidPageForAlrinor launchWithPush(GeTuiNotificationBean bean) {
		AppHost.server();
		Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		push.putExtra("notificationBean", bean);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, push).setup().get();
		Intent[] next = new Intent[1];
		AppHost.idleUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 15000);
		assertNotNull("the splash screen did not open the tab frame", next[0]);
		return Robolectric.buildActivity(GuidPageForAlrinor.class, next[0]).setup().get();
	}

	/** Drops the stand-in server's rounds of one kind ("panicbuying" or "seckill"). */
	private void removeRounds(String kind) {
		server.state(db -> ((List<?>) db.get("seckills")).removeIf(r -> kind.equals(map(r).get("kind"))));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return (Map<String, Object>) o;
	}

	/** Picks the row of the choice dialog that has that title. */
	private static void pickInDialog(String title, int row) {
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, text(dialog, R.id.textTitle));
		tapRow((ListView) dialog.findViewById(R.id.listSize), row);
	}

	private static void tapRow(ListView list, int row) {
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 10000);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	/** Fills in the seeded user on a login page and waits until the login is stored. */
	private void logIn(Activity login) {
		((TextView) login.findViewById(R.id.editUserEmail)).setText("test@alrinor.com");
		((TextView) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		handleRepliesHoldingServer(() -> ShareFileUtils.getString("usertoken", "").length() > 0); // the reply opens the next page
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
	}

	/**
	 * RequestExecuteUtils keeps a request's status in one static field (responseValue) and zeroes it
	 * after it has handled a reply. A request that the reply's handler starts (login → the target
	 * page, cancel → reload) can have its status zeroed between the worker setting and reading it;
	 * its reply then falls into the default branch and is dropped. The test holds the stand-in server
	 * while the main looper handles replies, so such a request is answered only after the handler is
	 * done (a device is rarely that fast). Reported to the lead.
	 */
	private void handleRepliesHoldingServer(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			} else {
				server.state(db -> {
					shadowOf(Looper.getMainLooper()).idle();
					return null;
				});
			}
		}
	}

	private static Activity waitForPage(GuidPageForAlrinor frame, String page) {
		AppHost.idleUntil(() -> AppHost.hosted(frame, page) != null, 15000);
		Activity a = AppHost.hosted(frame, page);
		assertNotNull(page + " did not open", a);
		return a;
	}

	private static TextView waitForText(Activity a, String text) {
		AppHost.idleUntil(() -> AppHost.findText(root(a), text) != null, 15000);
		TextView t = AppHost.findText(root(a), text);
		assertNotNull(text + " not shown; shown: " + shown(a), t);
		return t;
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static List<String> shown(Activity a) {
		return AppHost.visibleTexts(root(a));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Posts a request as the signed-in user (userid and usertoken from the app's preferences). */
	private static String ask(String route, String... kv) {
		try {
			StringBuilder body = new StringBuilder("userid=" + ShareFileUtils.getString("userId", "")
					+ "&usertoken=" + URLEncoder.encode(ShareFileUtils.getString("usertoken", ""), "UTF-8"));
			for (int i = 0; i < kv.length; i += 2) {
				body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/" + route).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
