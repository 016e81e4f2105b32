/*
 * Drives the app from its launched tab frame under Robolectric: each test starts it through
 * AppHost.launch, clicks through to category, product-list, filter, topic, ranking, sale, offer
 * and search pages, and checks what they show and which page opens next. Pages are found by short
 * class name among those the frame hosts, through the page helper. The wait helpers run the main
 * looper through AppHost.idleUntil until a condition holds, so network replies and animations
 * finish before assertions. Tests that change server data do so through AppHost.server().state
 * before opening the page that reads it.
 */
package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.activity.CategoryActivity;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.SearchActivity;
import com.alrinor.xsg.adapter.CategoryListAllAdapter;
import com.alrinor.xsg.databridge.ProductListFilterBridge;
import com.alrinor.xsg.testing.AppHost;

/**
 * Categories, product lists and search, driven from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchJobsTest {

	/**
	 * Runs before each test: these fields are static, so without the reset an expanded group, a
	 * hidden history list or cached filter data left by an earlier test in the same JVM would
	 * change what the next test sees.
	 */
	@Before
	public void clearAppStatics() {
		// statics of the app that outlive one test in this JVM
		CategoryActivity.preGroupPosition = -1;
		CategoryListAllAdapter.preGroupPositionInAdapter = -1;
		SearchActivity.isShowHistoryList = true;
		ProductListFilterBridge.clearCacheData();
	}

	// ---- all categories

	@Test
	public void allCategoriesOpenTheProductListOfASubcategory() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity list = openTShirts(frame);
		// The list's keyword header carries the tapped subcategory name, and the grid holds the
		// two T-shirt products that openTShirts already waited for.
		assertEquals("T恤", text(list, R.id.txtKeyWord));
		assertEquals(2, grid(list).getAdapter().getCount());
	}

	/** A top-level category without subcategories, after groups with them, opens its own product list. */
	@Test
	@SuppressWarnings("unchecked")
	public void aCategoryWithoutSubcategoriesAfterOthersOpensItsOwnProductList() {
		GuidPageForAlrinor frame = AppHost.launch();
		// Appends a fourth top-level category with no children to the server's category list
		// before the category page is opened, so that page's request returns it; the cast of the
		// untyped map entry is why the method suppresses the unchecked warning.
		AppHost.server().state(db -> ((List<Object>) db.get("categories"))
				.add(new LinkedHashMap<>(Map.of("id", "4", "name", "配饰"))));
		frame.findViewById(R.id.imgClassify).performClick();
		Activity category = page(frame, "CategoryActivity");
		// Uses waitForNet rather than waitForText because the page can first show a cached copy
		// without the new category; tapping before the network copy arrives could hit the old
		// list.
		waitForNet(category, "配饰");

		tap(category, "配饰");
		Activity list = page(frame, "ProductListActivity");
		// The product list receives the category's own id, 4, as its cateid extra.
		assertEquals("4", list.getIntent().getStringExtra("cateid"));
	}

	// ---- hot-category word cloud

	@Test
	public void aHotCategoryWordOpensItsProductList() {
		GuidPageForAlrinor frame = AppHost.launch();
		frame.findViewById(R.id.imgClassify).performClick();
		Activity category = page(frame, "CategoryActivity");
		waitForText(category, "男装");

		// The hot tab first shows a hint toast and then loads its word cloud; waiting for the
		// network copy makes sure the words checked are the server's.
		category.findViewById(R.id.textHot).performClick();
		assertEquals("左右滑屏查看更多热门分类", ShadowToast.getTextOfLatestToast());
		waitForNet(category, "帆布鞋");
		assertTrue(texts(category).containsAll(Arrays.asList("T恤", "衬衫", "连衣裙", "羊毛", "牛仔裤", "品牌故事")));

		tap(category, "帆布鞋"); // list://cateid=31
		Activity list = page(frame, "ProductListActivity");
		waitForText(list, "共1件商品");
	}

	// ---- product list with sorting, paging and the filter page

	@Test
	public void theProductListSortsByPriceBothWays() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity list = openTShirts(frame);
		assertEquals("售价:￥39.00", firstPrice(list)); // newest first

		// The first price tap leaves the 39.00 product on top, so the same text would match at
		// once; the wait also asks for the grid to be shown again, which tells the reload has
		// finished.
		list.findViewById(R.id.price).performClick();
		waitFor(() -> "售价:￥39.00".equals(firstPrice(list)) && grid(list).isShown());
		// A second tap on the price header flips the order and puts the 49.00 product first; the
		// sales sort then brings the 39.00 one back to the top.
		list.findViewById(R.id.price).performClick();
		waitFor(() -> "售价:￥49.00".equals(firstPrice(list)));
		list.findViewById(R.id.salesVolume).performClick();
		waitFor(() -> "售价:￥39.00".equals(firstPrice(list)));

		GridView grid = grid(list);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity detail = page(frame, "ProductDetailActivity");
		// The first cell after the sales sort opens the detail page with its product id as an
		// extra.
		assertEquals("510101", detail.getIntent().getStringExtra("productId"));
	}

	@Test
	public void theProductListLoadsTheNextPageAtTheEnd() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = page(frame, "HomeActivity");
		// a web page's ZAlrinor.Redirect(1, "ProductListActivity", "cateid=")
		((BaseActivity) home).Redirect(1, "ProductListActivity", "cateid=");
		Activity list = page(frame, "ProductListActivity");
		// An empty cateid asks for every product: the count line reports 12 while the first page
		// holds only 10.
		waitForText(list, "共12件商品");
		GridView grid = grid(list);
		assertEquals(10, grid.getAdapter().getCount());

		// Moving to the last loaded row makes the grid fetch the next page, which adds the 2
		// remaining products for a total of 12.
		grid.setSelection(9);
		waitFor(() -> grid.getAdapter().getCount() == 12);
	}

	@Test
	public void theFilterPageNarrowsTheProductList() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity list = openTShirts(frame);
		// in this tab frame the browse-mode and filter buttons are hidden
		assertEquals(View.GONE, list.findViewById(R.id.relFilterIcon).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.relNineSingle).getVisibility());

		list.findViewById(R.id.relFilterIcon).performClick(); // the page's own start of FilterActivity
		Activity filter = page(frame, "FilterActivity");
		waitForText(filter, "共2件商品");
		assertTrue(texts(filter).containsAll(Arrays.asList("分类", "属性", "6种颜色", "4种尺码")));

		// Opening the colour group shows its values; choosing one reloads the count, from 2 down
		// to 1.
		tap(filter, "颜色");
		waitForText(filter, "红白条");
		tap(filter, "红白条");
		waitForText(filter, "共1件商品");
		assertTrue(texts(filter).contains("红白条")); // the colour group shows the choice

		// Confirming returns to the same list instance instead of starting a new one, and that
		// list reloads with the filter, leaving only the 49.00 product.
		tap(filter, "确定");
		assertTrue(page(frame, "ProductListActivity") == list);
		waitForText(list, "共1件商品");
		assertEquals("售价:￥49.00", firstPrice(list));
	}

	@Test
	public void aSearchWithoutResultsSaysSo() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity search = openSearch(frame);
		((EditText) search.findViewById(R.id.keyword)).setText("潜水服");
		search.findViewById(R.id.btn_search).performClick();
		Activity list = page(frame, "ProductListActivity");
		waitForText(list, "共0件商品");
		// The empty result also raises a toast; it is checked after the count line so the reply
		// has been handled.
		assertEquals("抱歉, 没有找到相关商品", ShadowToast.getTextOfLatestToast());
	}

	// ---- topic grid, and the browse mode it shares with the product list

	@Test
	public void aHomeTopicShowsItsGridInTheChosenBrowseMode() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = page(frame, "HomeActivity");
		waitForText(home, "秋冬衬衫季牛津纺与法兰绒");
		// The topic title sits deep inside its home row; climbing parents until one holds the more
		// button finds that row.
		View row = AppHost.findText(home.getWindow().getDecorView(), "秋冬衬衫季牛津纺与法兰绒");
		while (row.findViewById(R.id.homelistitem_btn_more) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.homelistitem_btn_more).performClick();

		Activity topic = page(frame, "NineGridBrowseActivity");
		GridView grid = grid(topic);
		// The adapter can still be null right after the page opens, so the wait checks it before
		// counting the four topic products.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
		assertEquals("秋冬衬衫季", text(topic, R.id.textClass));
		// The topic grid starts in two columns.
		assertEquals(2, grid.getNumColumns());

		topic.findViewById(R.id.relNineSingle).performClick();
		// The browse-mode button opens a popup window; Robolectric's shadow of the application
		// keeps the latest one, which lets the test reach its content view.
		PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(modes.isShowing());
		// Picking the one-column mode closes the popup and switches the grid to a single column.
		modes.getContentView().findViewById(R.id.linModeOne).performClick();
		assertFalse(modes.isShowing());
		waitFor(() -> grid.getNumColumns() == 1);

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity detail = page(frame, "ProductDetailActivity");
		assertEquals("510301", detail.getIntent().getStringExtra("productId"));

		// a product list opened later keeps the one-column mode
		frame.findViewById(R.id.imgClassify).performClick();
		Activity list = openTShirts(frame);
		waitFor(() -> grid(list).getNumColumns() == 1);
	}

	// ---- sales ranking and its detail

	@Test
	public void theSalesRankingListsProductsBySales() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = page(frame, "HomeActivity");
		// a web page's ZAlrinor.Redirect(1, "CategoryRankListActivity", "title=热销排行")
		((BaseActivity) home).Redirect(1, "CategoryRankListActivity", "title=热销排行");
		Activity ranking = page(frame, "CategoryRankListActivity");
		// The page title comes from the title parameter of the redirect, while the ranking names
		// come from the server.
		waitForText(ranking, "衬衫热销榜");
		assertEquals("热销排行", text(ranking, R.id.textCategoryTitle));
		assertTrue(texts(ranking).containsAll(Arrays.asList("T恤热销榜", "女装热销榜", "鞋品热销榜")));

		tap(ranking, "衬衫热销榜");
		Activity detail = page(frame, "RankListDetailActivity");
		waitForText(detail, "牛津纺长袖衬衫");
		assertEquals("衬衫热销榜", text(detail, R.id.textRankTitle));
		ListView products = (ListView) detail.findViewById(R.id.listRankDetail);
		View first = products.getChildAt(0);
		assertEquals("牛津纺长袖衬衫", ((TextView) first.findViewById(R.id.textRankProductName)).getText().toString());
		// Each row shows its rank number, starting at 1 for the top seller.
		assertEquals("1", ((TextView) first.findViewById(R.id.textListItemNumber)).getText().toString());
		// a one-page ranking ends there: no loading row under its last product
		assertEquals(0, products.getFooterViewsCount());
		assertFalse(texts(detail).contains("正在加载..."));

		// The second product opens the detail page with its own id.
		tap(detail, "法兰绒格子衬衫");
		Activity product = page(frame, "ProductDetailActivity");
		assertEquals("510401", product.getIntent().getStringExtra("productId"));
	}

	// ---- limited-time sale with its rule dialog

	@Test
	public void theLimitedTimeSalePagesAndShowsItsRules() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = page(frame, "HomeActivity");
		((BaseActivity) home).Redirect(1, "XianShiBuyActivity", "sorttype=2");
		Activity sale = page(frame, "XianShiBuyActivity");
		ListView rows = (ListView) sale.findViewById(R.id.listView);
		// At least 10 rows means the first page has arrived.
		waitFor(() -> rows.getAdapter().getCount() >= 10);
		// sorted by sales: the best seller first
		assertEquals("经典帆布鞋", ((TextView) rows.getChildAt(0).findViewById(R.id.textProductName)).getText().toString());

		// Moving to the tenth row loads the next page, bringing the list to all 12 products.
		rows.setSelection(9);
		waitFor(() -> rows.getAdapter().getCount() == 12);

		sale.findViewById(R.id.btnRule).performClick();
		// The click creates the rule dialog, so the latest dialog is it; its text is filled after
		// the dialog shows, hence the wait for a non-empty text.
		Dialog rule = ShadowDialog.getLatestDialog();
		TextView ruleText = (TextView) rule.findViewById(R.id.txtRule);
		waitFor(() -> ruleText.getText().length() > 0);
		assertEquals("限时购商品数量有限，售完即止。\n限时购价格仅在活动期间有效。", ruleText.getText().toString());
		assertEquals("品牌限时购", ((TextView) rule.findViewById(R.id.txtTitle)).getText().toString());
		// The close text dismisses the dialog.
		rule.findViewById(R.id.txtCloseDialog).performClick();
		assertTrue(!rule.isShowing());

		rows.setSelection(0);
		// After scrolling back to the top, an idle of 300 ms with a condition that never holds
		// just lets scroll and layout settle, so child 0 is the first product again.
		AppHost.idleUntil(() -> false, 300);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity detail = page(frame, "ProductDetailActivity");
		assertEquals("511101", detail.getIntent().getStringExtra("productId"));
	}

	// ---- the "new goods" / "sales product" grid (HomeNineBrowseActivity)

	@Test
	public void theSalesProductGridShowsItsProducts() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = page(frame, "HomeActivity");
		((BaseActivity) home).Redirect(1, "SalesProduct", "title=特卖商品");
		Activity sales = page(frame, "HomeNineBrowseActivity");
		GridView grid = grid(sales);
		waitFor(() -> grid.getAdapter().getCount() == 6); // women's wear and shoes
		assertEquals("特卖商品", text(sales, R.id.textClass));
		assertEquals("售价:￥89.00", firstPrice(sales)); // the best seller first

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Activity detail = page(frame, "ProductDetailActivity");
		assertEquals("511101", detail.getIntent().getStringExtra("productId"));
	}

	// ---- latest offers

	@Test
	public void theLatestOffersOpenTheirText() {
		GuidPageForAlrinor frame = AppHost.launch();
		// The latest offers are reached from the More tab.
		frame.findViewById(R.id.imgMore).performClick();
		Activity more = page(frame, "MoreActivity");
		more.findViewById(R.id.relHotPot).performClick();
		Activity offers = page(frame, "AlrinorPopListActivity");
		waitForText(offers, "衬衫节：第二件半价");
		assertTrue(texts(offers).contains("全场满99元免运费"));

		tap(offers, "全场满99元免运费");
		Activity detail = page(frame, "AlrinorPopDetailActivity");
		// The detail page shows the tapped offer's title and its full text.
		assertEquals("全场满99元免运费", text(detail, R.id.textTitle));
		assertEquals("活动期间全场订单满99元免运费，偏远地区除外。", text(detail, R.id.textContent));
	}

	// ---- search with history and hot words

	@Test
	public void searchFindsProductsAndRemembersTheWord() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity search = openSearch(frame);
		// The search page starts with its empty-history line.
		assertTrue(texts(search).contains("暂无搜索历史"));

		((EditText) search.findViewById(R.id.keyword)).setText("衬衫");
		search.findViewById(R.id.btn_search).performClick();
		Activity list = page(frame, "ProductListActivity");
		waitForText(list, "共3件商品"); // two shirts, and a dress "to wear over a shirt"
		assertEquals("衬衫", text(list, R.id.txtKeyWord));

		// Going back returns to the search page, which now lists the word just searched.
		back(frame);
		Activity again = page(frame, "SearchActivity");
		waitForText(again, "衬衫");
		assertFalse(texts(again).contains("暂无搜索历史"));

		// The hot-words tab loads its words; tapping one searches for it at once.
		tap(again, "热门搜索");
		waitForText(again, "帆布鞋");
		tap(again, "帆布鞋");
		Activity shoes = page(frame, "ProductListActivity");
		waitForText(shoes, "共1件商品");
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void searchHistoryShowsTheNewestFirstAndCanBeCleared() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity search = openSearch(frame);
		// Searches for a word, then another, then the first again; each pass looks the search page
		// up again after going back instead of reusing the old reference.
		for (String word : new String[] { "衬衫", "T恤", "衬衫" }) {
			((EditText) search.findViewById(R.id.keyword)).setText(word);
			search.findViewById(R.id.btn_search).performClick();
			page(frame, "ProductListActivity");
			back(frame);
			search = page(frame, "SearchActivity");
		}
		waitForText(search, "T恤");
		List<String> shown = texts(search);
		assertTrue(shown.indexOf("衬衫") < shown.indexOf("T恤")); // a repeated word moves to the top
		assertEquals(shown.lastIndexOf("衬衫"), shown.indexOf("衬衫")); // and is kept once

		// Clearing asks first: cancel keeps the history, the sure button empties it.
		tap(search, "清除搜索历史");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认清除搜索历史？", ((TextView) confirm.findViewById(R.id.txtMsg)).getText().toString());
		confirm.findViewById(R.id.btnCancel).performClick();
		assertTrue(texts(search).contains("T恤"));

		tap(search, "清除搜索历史");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		waitForText(search, "暂无搜索历史");
		assertFalse(texts(search).contains("T恤"));
	}

	@Test
	public void searchRefusesAnEmptyOrTooLongWordAndDoesNotRepeatItsHint() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity search = openSearch(frame);
		EditText keyword = (EditText) search.findViewById(R.id.keyword);
		// Blank input counts as empty, so this tap only raises the enter-a-keyword hint.
		keyword.setText("   ");
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索的关键字", ShadowToast.getTextOfLatestToast());
		// Remembers the toast count to prove the next tap shows none.
		int toasts = ShadowToast.shownToastCount();

		keyword.setText("衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬衫衬");
		// Fifty-one characters, one past the 50-character limit that the later hint names.
		assertEquals(51, keyword.getText().length());
		search.findViewById(R.id.btn_search).performClick();
		assertEquals(toasts, ShadowToast.shownToastCount()); // no second hint within 5 s

		// Advancing the main looper by 6 s moves past the 5 s window, so the same tap now shows
		// the length hint.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("搜索关键词不能超过50个字符", ShadowToast.getTextOfLatestToast());
		// A refused word leaves the search page in place and writes no history.
		assertTrue(AppHost.hosted(frame, "SearchActivity") == search);
		assertTrue(texts(search).contains("暂无搜索历史"));
	}

	// ---------------------------------------------------------------- helpers

	/** Category tab → 男装 → T恤: the product list of the T-shirt subcategory. */
	private static Activity openTShirts(GuidPageForAlrinor frame) {
		// Uses waitForNet on the category page since it can show a cached list first; the
		// subcategories appear only after the group is tapped.
		frame.findViewById(R.id.imgClassify).performClick();
		Activity category = page(frame, "CategoryActivity");
		waitForNet(category, "男装");
		tap(category, "男装");
		waitForText(category, "T恤");
		tap(category, "T恤");
		Activity list = page(frame, "ProductListActivity");
		// Returns only once the two-product count shows, so callers can read the grid right away.
		waitForText(list, "共2件商品");
		return list;
	}

	/** Home's search box → the search page. */
	private static Activity openSearch(GuidPageForAlrinor frame) {
		Activity home = page(frame, "HomeActivity");
		home.findViewById(R.id.btnHomeSearch).performClick();
		return page(frame, "SearchActivity");
	}

	private static void back(GuidPageForAlrinor frame) {
		// Back is sent to the tab frame as a down then an up event, the pair a real key press
		// produces.
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static GridView grid(Activity page) {
		return (GridView) page.findViewById(R.id.gridSmall);
	}

	/** The price line of the first cell of the page's product grid. */
	private static String firstPrice(Activity page) {
		// Returns null while the grid has no child yet, so waits comparing with equals just keep
		// polling.
		View cell = grid(page).getChildAt(0);
		return cell == null ? null : ((TextView) cell.findViewById(R.id.textAlrinorPrice)).getText().toString();
	}

	/**
	 * Waits for the text and, on pages that show their SD-cached copy first, for the network copy
	 * that replaces it (the page's progress animation runs in between).
	 */
	private static void waitForNet(Activity page, String text) {
		BaseActivity base = (BaseActivity) page;
		// Done when the text is shown and the progress bar is either absent or no longer visible.
		waitFor(() -> texts(page).contains(text) && (base.mProgressBar == null || base.mProgressBar.getVisibility() != View.VISIBLE));
	}

	private static void waitFor(BooleanSupplier done) {
		// Fails the test if the condition does not hold within 15 s of idling.
		assertTrue("timed out", AppHost.idleUntil(done, 15000));
	}

	/** Waits until the tab frame shows the page of that short name. */
	private static <T extends Activity> T page(GuidPageForAlrinor frame, String name) {
		// The result of this idle is ignored; the lookup after it feeds a null check whose message
		// names the page.
		AppHost.idleUntil(() -> AppHost.hosted(frame, name) != null, 15000);
		T page = AppHost.hosted(frame, name);
		assertNotNull("the page " + name + " is not shown", page);
		return page;
	}

	private static List<String> texts(Activity page) {
		return AppHost.visibleTexts(page.getWindow().getDecorView());
	}

	private static void waitForText(Activity page, String text) {
		AppHost.idleUntil(() -> texts(page).contains(text), 15000);
		// The failure message lists the texts that are shown, which makes a timeout readable.
		assertTrue("no \"" + text + "\" in " + texts(page), texts(page).contains(text));
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the shown text as a user would: the nearest view with a click listener, or the row of
	 * the list that holds it.
	 */
	private static void tap(Activity page, String text) {
		View v = AppHost.findText(page.getWindow().getDecorView(), text);
		assertNotNull("no \"" + text + "\" to tap in " + texts(page), v);
		// Climbs from the text view: the first view with a click listener is clicked; if an
		// AdapterView is reached first, the item click goes to that list, as a row tap would.
		while (v != null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			ViewParent parent = v.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				// getPositionForView expects a direct child, which is why v, the row itself, is
				// passed along with its position and item id.
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			// At the root the parent is not a View, so the climb ends and the error below is
			// thrown.
			v = parent instanceof View ? (View) parent : null;
		}
		throw new AssertionError("\"" + text + "\" can't be tapped");
	}
}
