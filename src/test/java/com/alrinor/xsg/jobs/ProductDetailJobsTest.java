package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ShareFileUtils;

/** Product detail and its sub-pages. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailJobsTest {

	private static final String TEE = "纯棉圆领T恤"; // own product (belonged_type 0), 4 colours, 12 comments
	private static final String SHIRT = "牛津纺长袖衬衫"; // third-party, a suit

	/** Lets this test's pending replies arrive before the next test starts its own app. */
	@After
	public void settle() {
		AppHost.idleUntil(() -> false, 1000);
	}

	/** Home → product; prices, colour, sizes, recommendations; it shows in recent browse. */
	@Test
	public void viewProductFromHome() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		assertShown(detail, "看过此商品的人还看了", "39.00", "市场价:￥69.00", "VIP价:￥37.05",
				"白色", "尺码:S  M  L  XL", "收藏", "加入购物车", "立即购买");
		assertTrue(detail.findViewById(R.id.productMyGallery).isShown());

		pressBack(frame);
		waitForPage(frame, "HomeActivity");
		frame.findViewById(R.id.imgMore).performClick();
		Activity more = waitForPage(frame, "MoreActivity");
		more.findViewById(R.id.relRecently).performClick();
		waitForText(waitForPage(frame, "RecentBrowseActivity"), TEE);
	}

	/** Another colour reloads the product: its name in the label and its sizes in stock. */
	@Test
	public void pickAColour() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		pickColour(detail, 1); // 黑色, XL sold out
		waitForText(detail, "尺码:S  M  L");
		assertEquals("黑色", text(detail, R.id.textColorName));
	}

	/** Size M, quantity 2 → the add dialog → the cart page; the server's cart holds it. */
	@Test
	public void addToCartReachesServerCart() {
		GuidPageForAlrinor frame = AppHost.launch();
		signInFromTab(frame);
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.btnAddCar).performClick();
		Activity size = waitForPage(frame, "DetailChoiceSizeActivity");
		AppHost.findText(root(size), "M").performClick();
		size.findViewById(R.id.btnDel).performClick(); // the "＋" button
		assertEquals("2", text(size, R.id.editBuyCount));
		size.findViewById(R.id.btnNext).performClick();

		waitForPage(frame, "ProductDetailActivity");
		AppHost.idleUntil(() -> shownDialog("商品已成功加入购物车") != null, 5000);
		shownDialog("商品已成功加入购物车").findViewById(R.id.btnSure).performClick(); // 去购物车
		waitForText(waitForPage(frame, "ShopcarActivity"), TEE);
		AppHost.idleUntil(() -> serverCart().contains("510101-M"), 5000);
		JSONObject line = cartLine("510101-M");
		assertNotNull("the server's cart lacks 510101-M: " + serverCart(), line);
		assertEquals("2", line.optString("num"));
	}

	/** Buy now as a guest: size page → login → the checkout page with the item. */
	@Test
	public void buyNowAsGuestGoesThroughLoginToCheckout() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.btnJustBuy).performClick();
		Activity size = waitForPage(frame, "DetailChoiceSizeActivity");
		AppHost.findText(root(size), "L").performClick();
		size.findViewById(R.id.btnNext).performClick();
		logIn(waitForPage(frame, "LoginActivity"));
		Activity checkout = waitForPage(frame, "AccountsCenterActivity");
		waitForText(checkout, "结算中心");
		@SuppressWarnings("unchecked")
		java.util.List<ShopcarLocalBean> items = (java.util.List<ShopcarLocalBean>) checkout.getIntent()
				.getSerializableExtra("shoppingItemList");
		assertEquals(1, items.size());
		assertEquals("510101-L", items.get(0).sku);
		assertEquals("1", items.get(0).buyCount);
		assertEquals("39.00", items.get(0).price);
	}

	/** A tap on the centred picture opens the zoom page; the download button saves it. */
	@Test
	public void zoomAndSavePicture() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		AdapterView<?> gallery = (AdapterView<?>) detail.findViewById(R.id.galleryProductImage);
		gallery.performItemClick(gallery.getSelectedView(), 0, 0);
		Activity zoom = waitForPage(frame, "ProductZoomPicActivity");
		assertEquals(3, ((AdapterView<?>) zoom.findViewById(R.id.gallery)).getCount());
		String key = "ProductZoomPicActivity@@@" + "http://127.0.0.1:" + AppHost.PORT + "/img/p/"
				+ (int) (320 * BaseActivity.displayMetrics.density) + "/q80/510101_1.png";
		AppHost.idleUntil(() -> yImageCache.BigHardBitmapCache.get(key) != null, 10000); // the big picture loads
		zoom.findViewById(R.id.imgDownload).performClick();
		assertTrue(ShadowToast.showedToast("正在保存..."));
		assertTrue(ShadowToast.showedToast("图片保存成功"));
	}

	/** The attributes and comments tabs; "more comments" opens the full list, which pages on. */
	@Test
	public void attributeAndCommentTabsAndFullCommentList() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.textProductAtt).performClick();
		assertShown(detail, "商品编号：510101", "面料:100%棉", "领型:圆领");

		detail.findViewById(R.id.textProductComments).performClick();
		waitForText(detail, "标题:满意"); // newest first
		assertEquals("12", text(detail, R.id.textTotalCount));
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.linForCommentList)).getChildCount());
		detail.findViewById(R.id.textCommentCommit).performClick();

		Activity all = waitForPage(frame, "DetailCommentActivity");
		ListView list = (ListView) all.findViewById(R.id.listProductComments);
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10, 10000);
		scrollToEnd(list);
		AppHost.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 12, 10000);
		assertEquals(12, list.getCount() - list.getFooterViewsCount());
		assertEquals("the loading footer goes after the last page", 0, list.getFooterViewsCount());
	}

	/** DetailQuestionActivity: the questions tab shows 5; "more questions" opens the full, paged list. */
	@Test
	public void questionTabAndFullQuestionList() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.textProductQuestions).performClick();
		waitForText(detail, "共:12条疑难提问");
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.linForQuestionList)).getChildCount());
		assertShown(detail, "v**v 问:到货");
		detail.findViewById(R.id.btnQuestionsCommit).performClick();

		Activity all = waitForPage(frame, "DetailQuestionActivity");
		ListView list = (ListView) all.findViewById(R.id.listProductQuestions);
		waitForText(all, "浅灰什么时候到货？");
		assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
		scrollToEnd(list);
		AppHost.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 12, 10000);
		assertEquals(12, list.getCount() - list.getFooterViewsCount());
		assertEquals(0, list.getFooterViewsCount());
	}

	/** Ask as a guest → login → the question page; the question goes to the server and shows. */
	@Test
	public void askAboutAProduct() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.btnMyQuestion).performClick();
		assertTrue(ShadowToast.showedToast("登录后才可以发提问信息哦，请您先登录"));
		logIn(waitForPage(frame, "LoginActivity"));
		Activity ask = waitForPage(frame, "AlrinorAnswerActivity");
		assertEquals(TEE, text(ask, R.id.interaction_title));
		((TextView) ask.findViewById(R.id.qcon)).setText("能开发票吗？");
		ask.findViewById(R.id.send).performClick();
		AppHost.idleUntil(() -> text(ask, R.id.qcon).isEmpty(), 10000);
		waitForText(ask, "能开发票吗？"); // the bubble
		assertFalse(ShadowToast.showedToast("发送失败"));
	}

	/** The size chart opens as a web page of the product's size detail. */
	@Test
	public void sizeChart() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.textChoiceSize).performClick();
		Activity chart = waitForPage(frame, "WebViewDataAactivity");
		WebView web = (WebView) chart.findViewById(R.id.webviewSizeData);
		assertEquals("S:胸围96 M:胸围100 L:胸围104 XL:胸围108", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	/**
	 * A sold-out colour offers only the arrival notice; as a guest it goes through login and then
	 * subscribes (not a favourite); a second tap says it is already subscribed.
	 */
	@Test
	public void arrivalNoticeAfterLogin() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		pickColour(detail, 3); // 浅灰, sold out
		AppHost.idleUntil(() -> detail.findViewById(R.id.btnNoticeMe).isShown(), 10000);
		assertEquals("已售完", text(detail, R.id.textColorName));
		assertFalse(detail.findViewById(R.id.btnAddCar).isShown());
		assertFalse(detail.findViewById(R.id.btnJustBuy).isShown());

		detail.findViewById(R.id.btnNoticeMe).performClick();
		logIn(waitForPage(frame, "LoginActivity"));
		waitForPage(frame, "ProductDetailActivity");
		AppHost.idleUntil(() -> ShadowToast.showedToast("订阅成功，到货后我们会通知您"), 10000);
		assertTrue(ShadowToast.showedToast("订阅成功，到货后我们会通知您"));
		assertFalse(ShadowToast.showedToast("已成功收藏"));
		assertFalse(ask("user_favorites_list", "pageindex", "1", "pagesize", "10").contains("510101"));

		detail.findViewById(R.id.btnNoticeMe).performClick();
		assertEquals("此商品已订阅过到货通知提醒!", text(ShadowDialog.getLatestDialog(), R.id.textMessage));
	}

	/** Favourite as a guest → login → saved on the server; a second tap says so. */
	@Test
	public void addToFavouritesAfterLogin() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.relFavorite).performClick();
		logIn(waitForPage(frame, "LoginActivity"));
		waitForPage(frame, "ProductDetailActivity");
		AppHost.idleUntil(() -> ShadowToast.showedToast("已成功收藏"), 10000);
		assertTrue(ShadowToast.showedToast("已成功收藏"));
		assertTrue(ask("user_favorites_list", "pageindex", "1", "pagesize", "10").contains("\"510101\""));

		detail.findViewById(R.id.relFavorite).performClick();
		assertEquals("此商品已收藏", ShadowToast.getTextOfLatestToast());
	}

	/** A suit's button lists the suit's items. Third-party products offer no favourite. */
	@Test
	public void viewSuitItems() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, SHIRT);
		assertFalse(detail.findViewById(R.id.relFavorite).isShown());
		waitForText(detail, "查看推荐搭配").performClick();
		Activity grid = waitForPage(frame, "NineGridBrowseActivity");
		assertShown(grid, "推荐搭配", "售价:￥99.00", "售价:￥129.00"); // the shirt and the khaki trousers
	}

	/** WeChat share says WeChat is not installed (the stand-in device has none). */
	@Test
	public void shareToWechatWithoutWechat() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.relShare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.btn_weixi).performClick();
		assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isShowing());
	}

	/** Size page rules: no size → "请选择尺码"; the count stays within 1..999; 0 is reset to 1. */
	@Test
	public void sizePageRejectsMissingSizeAndBadCount() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.btnAddCar).performClick();
		Activity size = waitForPage(frame, "DetailChoiceSizeActivity");
		size.findViewById(R.id.btnNext).performClick();
		assertEquals("请选择尺码", ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.hosted(frame, "DetailChoiceSizeActivity"));

		AppHost.idleUntil(() -> false, 2500); // one toast at a time
		size.findViewById(R.id.btnAdd).performClick(); // "－" at 1
		assertEquals("购买数量超过限制", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(size, R.id.editBuyCount));

		AppHost.idleUntil(() -> false, 2500);
		((TextView) size.findViewById(R.id.editBuyCount)).setText("0");
		AppHost.findText(root(size), "S").performClick();
		size.findViewById(R.id.btnNext).performClick();
		assertEquals("1", text(size, R.id.editBuyCount));
		assertNotNull("stays on the size page", AppHost.hosted(frame, "DetailChoiceSizeActivity"));
	}

	/**
	 * A recommended product opens in place and drops the cached comments: one with none says so on
	 * both tabs.
	 */
	@Test
	public void recommendedProductWithoutCommentsOrQuestions() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		detail.findViewById(R.id.textProductComments).performClick();
		waitForText(detail, "标题:满意");
		openRecommended(detail, "￥159", "水洗牛仔裤");
		detail.findViewById(R.id.textProductQuestions).performClick();
		waitForText(detail, "暂无疑难问题");
		detail.findViewById(R.id.textProductComments).performClick();
		waitForText(detail, "暂无评论内容");
		assertFalse(detail.findViewById(R.id.textCommentCommit).isShown());
	}

	/** A sold-out third-party product: "售完", its seller's brand, buy buttons that can't be tapped. */
	@Test
	public void soldOutThirdPartyProduct() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity detail = openFromHome(frame, TEE);
		openRecommended(detail, "￥139", "针织背心裙");
		assertShown(detail, "售完", "限时购:", "品牌: Alrinor(本商品由第三方商家提供)");
		assertFalse(detail.findViewById(R.id.relFavorite).isShown());
		assertFalse(detail.findViewById(R.id.textUserCanChangeSize).isShown());
		assertFalse(detail.findViewById(R.id.btnNoticeMe).isShown());
		assertFalse(detail.findViewById(R.id.btnAddCar).isClickable());
		assertFalse(detail.findViewById(R.id.btnJustBuy).isClickable());
	}

	// ------------------------------------------------------------ helpers

	/** Taps the recommended product with that price and waits until the page shows it. */
	private static void openRecommended(Activity detail, String price, String name) {
		AdapterView<?> strip = (AdapterView<?>) detail.findViewById(R.id.productMyGallery);
		AppHost.idleUntil(() -> strip.getAdapter() != null && strip.getAdapter().getCount() > 0, 10000);
		int at = -1;
		for (int i = 0; i < strip.getAdapter().getCount(); i++) {
			View item = strip.getAdapter().getView(i, null, strip);
			if (findTextAnywhere(item, price)) {
				at = i;
			}
		}
		assertTrue("no recommended product at " + price, at >= 0);
		strip.performItemClick(null, at, at);
		waitForText(detail, name);
	}

	private static boolean findTextAnywhere(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (findTextAnywhere(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the product of that name in the home feed and waits for its detail page. */
	private static Activity openFromHome(GuidPageForAlrinor frame, String name) {
		TextView label = waitForText(waitForPage(frame, "HomeActivity"), name);
		View v = label;
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		assertNotNull("no tappable product " + name, v);
		v.performClick();
		Activity detail = waitForPage(frame, "ProductDetailActivity");
		waitForText(detail, name);
		return detail;
	}

	/** Taps the colour label and picks the colour at that row of the dialog. */
	private static void pickColour(Activity detail, int row) {
		detail.findViewById(R.id.textColorName).performClick();
		ListView colours = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSize);
		colours.performItemClick(colours.getAdapter().getView(row, null, colours), row, row);
	}

	/** Logs in from the tab bar ("我的") with the seeded user, then goes back to home. */
	private static void signInFromTab(GuidPageForAlrinor frame) {
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		logIn(waitForPage(frame, "LoginActivityBar"));
		frame.findViewById(R.id.imgHome).performClick();
		waitForPage(frame, "HomeActivity");
	}

	/** Fills in the seeded user on a login page and waits until the login is stored. */
	private static void logIn(Activity login) {
		((TextView) login.findViewById(R.id.editUserEmail)).setText("test@alrinor.com");
		((TextView) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		AppHost.idleUntil(() -> ShareFileUtils.getString("usertoken", "").length() > 0, 10000);
		assertEquals("10001", ShareFileUtils.getString("userId", ""));
	}

	private static void pressBack(GuidPageForAlrinor frame) {
		Activity current = frame.getLocalActivityManager().getCurrentActivity();
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		list.requestLayout();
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
		assertNotNull(text + " not shown; shown: " + shown(a) + " dialog: "
				+ (ShadowDialog.getLatestDialog() == null ? null : AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
				+ " toast: " + ShadowToast.getTextOfLatestToast(), t);
		return t;
	}

	/** Waits until each text shows on the page. */
	private static void assertShown(Activity a, String... texts) {
		for (String t : texts) {
			waitForText(a, t);
		}
	}

	/** The latest dialog, if it is showing that text. */
	private static Dialog shownDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && AppHost.findText(d.getWindow().getDecorView(), text) != null ? d : null;
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static java.util.List<String> shown(Activity a) {
		return AppHost.visibleTexts(root(a));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	// ------------------------------------------------------------ the server's state

	/** The signed-in user's cart as the server keeps it (shopping_getcart with nothing to change). */
	private static String serverCart() {
		return ask("shopping_getcart", "sku", "", "type", "1");
	}

	private static JSONObject cartLine(String sku) {
		try {
			JSONArray items = new JSONObject(serverCart()).getJSONObject("success_response").getJSONArray("shopping_items");
			for (int i = 0; i < items.length(); i++) {
				if (items.getJSONObject(i).toString().contains("\"" + sku + "\"")) {
					return items.getJSONObject(i);
				}
			}
			return null;
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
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
