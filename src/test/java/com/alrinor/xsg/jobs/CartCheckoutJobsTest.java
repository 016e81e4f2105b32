package com.alrinor.xsg.jobs;

import static com.alrinor.xsg.testing.AppHost.hosted;
import static com.alrinor.xsg.testing.AppHost.idleUntil;
import static com.alrinor.xsg.testing.AppHost.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.info.GiftCardDataBridge;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * The cart, checkout and the placed order, driven from the tab frame against the stand-in server,
 * then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutJobsTest {

	private static final String TEE = "纯棉圆领T恤";
	private static final String KHAKI = "修身卡其裤";

	private GuidPageForAlrinor frame;

	@Before
	public void start() {
		// app statics outlive a test: a request still out when an earlier test ended would keep the
		// dispatcher queueing every later one, and the page stack and page results would leak in
		RequestExecuteUtils.requestExecuteUtils = new RequestExecuteUtils();
		ActivityStack.activityStack.clear();
		ActivityStack.labelStack.clear();
		AccountCenterDataBridge.clearCacheData();
		GiftCardDataBridge.resultCode = 0;
		GuidPageActivityGroup.isBackTwo = false;
		frame = AppHost.launch();
		DbAdapter.getInstance(RuntimeEnvironment.getApplication()).deleteAllShopcarInfo();
	}

	// ------------------------------------------------------------------ cart

	/** The cart tab prices the local cart at the server and shows rows, totals and discounts. */
	@Test
	public void viewCart() {
		fillCart();
		Activity cart = openCart();
		List<String> texts = texts(cart);
		assertTrue(texts.toString(), texts.contains(TEE) && texts.contains(KHAKI));
		assertTrue(texts.toString(), texts.contains("3件"));
		assertTrue(texts.toString(), texts.contains("￥207.00"));
		assertTrue(texts.toString(), texts.contains("订单满99元，免运费"));
		assertEquals(3, ShareFileUtils.getInt("shopcarnum", 0));

		ListView list = (ListView) cart.findViewById(R.id.shopcarListView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		page("ProductDetailActivity");
	}

	/** A long press offers 调整数量; one more piece is priced again at the server. */
	@Test
	public void changeQuantity() {
		fillCart();
		Activity cart = openCart();
		longPressRow(cart, 0);
		dialogView(R.id.txtUpdateNum).performClick();
		Dialog numbers = ShadowDialog.getLatestDialog();
		assertEquals("2", ((EditText) numbers.findViewById(R.id.editNum)).getText().toString());
		numbers.findViewById(R.id.btnAddNum).performClick();
		numbers.findViewById(R.id.btnSure).performClick();
		assertTrue(waitText(cart, "￥246.00"));
		assertTrue(texts(cart).contains("4件"));
		assertEquals(4, ShareFileUtils.getInt("shopcarnum", 0));
	}

	/** An item the server has no stock for shows the tip; tapping it lists the item and drops it from the cart. */
	@Test
	public void stockoutItems() {
		addToLocalCart("510101", TEE, "39.00", "M", "1");
		addToLocalCart("510801", "针织背心裙", "139.00", "均码", "1");
		Activity cart = openCart();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.stockoutTip).getVisibility());
		cart.findViewById(R.id.stockoutTip).performClick();
		Activity stockout = page("ShopCarStockoutActivity");
		assertTrue(texts(stockout).toString(), texts(stockout).contains("针织背心裙"));
		List<ShopcarLocalBean> left = localCart();
		assertEquals(1, left.size());
		assertEquals("510101-M", left.get(0).sku);
	}

	/** From the empty cart, 我的收藏 asks a guest to log in first and 最近浏览 opens the history. */
	@Test
	public void cartShortcuts() {
		Activity cart = openCart();
		assertTrue(texts(cart).contains("您的购物车还是空的"));
		cart.findViewById(R.id.btnFavorite).performClick();
		Activity login = page("LoginActivity");
		assertEquals("FavoriteActivity", login.getIntent().getStringExtra("targetPage"));

		cart = openCart();
		cart.findViewById(R.id.btnRecentBrowse).performClick();
		page("RecentBrowseActivity");
	}

	// ------------------------------------------------------------------ checkout

	/** A guest's 去结算 goes through login; then checkout shows the address, pay way, delivery time and total. */
	@Test
	public void normalCheckout() {
		fillCart();
		Activity cart = openCart();
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		Activity login = page("LoginActivity");
		assertEquals("ShopcarActivity", login.getIntent().getStringExtra("targetPage"));
		logIn(login);
		cart = page("ShopcarActivity");
		assertTrue(waitText(cart, "￥207.00"));
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		Activity checkout = waitCheckout();
		List<String> texts = texts(checkout);
		assertTrue(texts.toString(), texts.contains("北京北京市朝阳区建国路88号1单元101"));
		assertTrue(texts.toString(), texts.contains("货到付款"));
		assertTrue(texts.toString(), texts.contains("不限送货时间"));
		assertTrue(texts.toString(), texts.contains("使用200.00元余额支付"));
		assertTrue(texts.toString(), texts.contains("您总共需要支付207.00元"));
	}

	/** Turning balance use off again re-checks the cart and the full amount is due again. */
	@Test
	public void changeOption() {
		Activity checkout = checkout();
		useBalance(checkout, "123456");
		assertTrue(waitText(checkout, "您总共需要支付7.00元"));
		checkout.findViewById(R.id.balanceSwitchLayout).performClick();
		assertTrue(waitText(checkout, "您总共需要支付207.00元"));
		assertFalse(checkout.findViewById(R.id.balancePayCheck).isShown());
	}

	/** The address row opens the address list; a new address is added there and chosen. */
	@Test
	public void chooseOrAddAddress() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.addressLayout).performClick();
		Activity addresses = page("AddressListActivity");
		assertTrue(waitText(addresses, "收货人：张三"));
		addresses.findViewById(R.id.btnAddAddress).performClick();
		fillAddress(page("AddressManagerActivity"));
		addresses = page("AddressListActivity");
		assertTrue(waitText(addresses, "收货人：李四"));
		ListView list = (ListView) addresses.findViewById(R.id.addressListView);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		checkout = page("AccountsCenterActivity");
		assertTrue(waitText(checkout, "上海上海市浦东新区世纪大道100号"));
		assertEquals("2", ShareFileUtils.getString("useraddress_id", ""));
	}

	/** The invoice page returns a title and an order remark to the checkout. */
	@Test
	public void invoiceAndRemark() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.otherLayout).performClick();
		Activity invoice = page("InvoiceActivity");
		assertTrue(texts(invoice).contains("服装"));
		type(invoice, R.id.editInvoiceHead, "Alrinor科技");
		type(invoice, R.id.editMessageContents, "请尽快发货");
		invoice.findViewById(R.id.btnInvoiceConfirm).performClick();
		checkout = page("AccountsCenterActivity");
		assertTrue(texts(checkout).toString(), texts(checkout).contains("发票抬头：Alrinor科技  留言内容：请尽快发货"));
	}

	/** The gift card row lists the user's cards; a checked card pays part of the order. */
	@Test
	public void giftCardAtCheckout() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.giftCardLayout).performClick();
		Activity cards = page("GiftCardActivity");
		assertTrue(waitText(cards, "卡号:G100002"));
		assertTrue(texts(cards).contains("金额:50.00元"));
		cards.findViewById(R.id.textAddGiftCard).performClick();
		Activity check = page("CheckingGiftCardActivity");
		type(check, R.id.editCardNumber, "G100002");
		type(check, R.id.editCardPassword, "654321");
		check.findViewById(R.id.textCheckCard).performClick();
		checkout = page("AccountsCenterActivity");
		assertEquals("验证成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(waitText(checkout, "您总共需要支付157.00元"));
		assertTrue(texts(checkout).contains("礼品卡余额：50.00元"));
	}

	/** With a payment password the balance pays for the order. */
	@Test
	public void payWithBalance() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.balanceSwitchLayout).performClick();
		Activity password = page("BalancePayPasswordActivity");
		assertTrue(texts(password).contains("账户余额: ￥200.00"));
		type(password, R.id.editPassword, "123456");
		password.findViewById(R.id.addrSureOrderLayout).performClick();
		checkout = page("AccountsCenterActivity");
		assertEquals("支付密码验证成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(waitText(checkout, "您总共需要支付7.00元"));
		assertTrue(texts(checkout).contains("￥200.00元"));
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.balancePayCheck).getVisibility());
	}

	/** 提交订单 places the order and the order-placed page shows its number, amount and delivery. */
	@Test
	public void submitOrder() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.btnSubmitOrder).performClick();
		Activity ok = page("AccountsCenterOkActivity");
		String orderId = ((TextView) ok.findViewById(R.id.textOrderNumber)).getText().toString();
		assertTrue(orderId, orderId.length() > 0);
		List<String> texts = texts(ok);
		assertTrue(texts.toString(), texts.contains("207.00元"));
		assertTrue(texts.toString(), texts.contains("快递"));
		assertTrue(texts.toString(), texts.contains("北京仓"));
	}

	/** The order-placed page empties the cart, offers 返回首页 for a cash order, and 我的订单 lists the orders. */
	@Test
	public void orderPlaced() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.btnSubmitOrder).performClick();
		Activity ok = page("AccountsCenterOkActivity");
		assertEquals(0, ShareFileUtils.getInt("shopcarnum", -1));
		assertEquals(0, localCart().size());
		assertEquals(View.GONE, ok.findViewById(R.id.btnPayment).getVisibility());
		assertEquals(View.VISIBLE, ok.findViewById(R.id.btnBackIndex).getVisibility());
		ok.findViewById(R.id.btnMyOrder).performClick();
		Activity orders = page("MyOrderListActivity");
		assertEquals("1", orders.getIntent().getStringExtra("alreadyScanned"));

		Activity cart = openCart();
		assertTrue(texts(cart).contains("您的购物车还是空的"));
	}

	// ------------------------------------------------------------------ rules and error paths

	/** Deleting the last item empties the cart view, the local cart and the badge. */
	@Test
	public void deletingLastItemEmptiesCart() {
		addToLocalCart("510101", TEE, "39.00", "M", "1");
		Activity cart = openCart();
		longPressRow(cart, 0);
		dialogView(R.id.txtDelProduct).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("确定删除商品？", ((TextView) sure.findViewById(R.id.txtMsg)).getText().toString());
		sure.findViewById(R.id.btnSure).performClick();
		assertTrue(idleUntil(() -> cart.findViewById(R.id.shopcarNo).getVisibility() == View.VISIBLE, 30000));
		assertEquals(0, ShareFileUtils.getInt("shopcarnum", -1));
		assertEquals(0, localCart().size());
	}

	/** A user without an address is asked to add one; the saved address comes straight back to checkout. */
	@Test
	public void checkoutWithoutAddressAddsOne() {
		// the user's only address is deleted from the address list of My account
		logInFromMyAccount().findViewById(R.id.relAddressManager).performClick();
		Activity addresses = page("AddressListActivity");
		assertTrue(waitText(addresses, "收货人：张三"));
		ListView list = (ListView) addresses.findViewById(R.id.addressListView);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(idleUntil(() -> addresses.findViewById(R.id.txtNoAddress).getVisibility() == View.VISIBLE, 30000));

		fillCart();
		Activity cart = openCart();
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		page("AccountsCenterActivity");
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && "请添加收货地址".equals(
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString()), 30000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		Activity manager = page("AddressManagerActivity");
		manager.findViewById(R.id.btnSaveAddress).performClick();
		assertEquals("请填写完整的收货人、地址和手机号码", ShadowToast.getTextOfLatestToast());
		fillAddress(manager);
		Activity checkout = page("AccountsCenterActivity");
		assertTrue(waitText(checkout, "上海上海市浦东新区世纪大道100号"));
		assertTrue(waitText(checkout, "您总共需要支付207.00元"));
	}

	/** A wrong payment password is refused by the server and the balance is not used. */
	@Test
	public void wrongPaymentPassword() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.balanceSwitchLayout).performClick();
		Activity password = page("BalancePayPasswordActivity");
		type(password, R.id.editPassword, "000000");
		password.findViewById(R.id.addrSureOrderLayout).performClick();
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& "支付密码错误".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString()), 30000));
		assertTrue(hosted(frame, "BalancePayPasswordActivity") != null);
	}

	/** Gift card checks: both fields are needed, and a wrong password is refused by the server. */
	@Test
	public void giftCardChecks() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.giftCardLayout).performClick();
		page("GiftCardActivity").findViewById(R.id.textAddGiftCard).performClick();
		Activity check = page("CheckingGiftCardActivity");
		type(check, R.id.editCardNumber, "G100001");
		check.findViewById(R.id.textCheckCard).performClick();
		assertEquals("请正确输入礼品卡号和密码!", ShadowToast.getTextOfLatestToast());
		type(check, R.id.editCardPassword, "999999");
		check.findViewById(R.id.textCheckCard).performClick();
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& "礼品卡卡号或密码错误".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString()), 30000));
		assertTrue(hosted(frame, "CheckingGiftCardActivity") != null);
	}

	/** In My account a checked card is bound to the user and the usable list shows it; used and expired lists are separate. */
	@Test
	public void giftCardListFromMyAccount() {
		logInFromMyAccount().findViewById(R.id.relGiftCard).performClick();
		Activity cards = page("GiftCardActivity");
		assertTrue(waitText(cards, "卡号:G100002"));
		assertFalse(texts(cards).contains("卡号:G100001"));

		cards.findViewById(R.id.textAddGiftCard).performClick();
		Activity check = page("CheckingGiftCardActivity");
		type(check, R.id.editCardNumber, "G100001");
		type(check, R.id.editCardPassword, "123456");
		check.findViewById(R.id.textCheckCard).performClick();
		page("GiftCardActivity");
		assertTrue(waitText(cards, "卡号:G100001"));
		assertTrue(texts(cards).toString(), texts(cards).contains("卡号:G100002"));

		cards.findViewById(R.id.textOutTime).performClick();
		assertTrue(idleUntil(() -> cards.findViewById(R.id.textNoGiftCard).isShown(), 30000));
	}

	/** Paying online: the order-placed page lists the order under online payment and offers 立即支付. */
	@Test
	public void onlineOrderOffersPayment() {
		Activity checkout = checkout();
		checkout.findViewById(R.id.payTypeLayout).performClick();
		ViewGroup ways = (ViewGroup) dialogView(R.id.payTypeList);
		ways.getChildAt(2).performClick();
		assertTrue(texts(checkout).contains("网上支付"));
		checkout.findViewById(R.id.btnSubmitOrder).performClick();
		Activity ok = page("AccountsCenterOkActivity");
		assertEquals(View.VISIBLE, ok.findViewById(R.id.btnPayment).getVisibility());
		assertEquals(View.VISIBLE, ok.findViewById(R.id.linContentLayoutPayOnline).getVisibility());
		assertTrue(texts(ok).toString(), texts(ok).contains("金额总计: ￥207.0"));
	}

	/** A unit price with cents keeps them in the row subtotal, in the cart and in the checkout's goods list. */
	@Test
	public void fractionalUnitPriceKeepsItsCentsInTheSubtotal() {
		AppHost.server().state(db -> {
			for (Object st : (List<?>) db.get("styles")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> style = (Map<String, Object>) st;
				if ("5101".equals(style.get("style_id"))) {
					style.put("price", "39.90");
				}
			}
			return null;
		});
		fillCart();
		Activity cart = openCart();
		assertTrue(waitText(cart, "小计:￥79.80"));

		cart.findViewById(R.id.btnSubmitOrder).performClick();
		logIn(page("LoginActivity"));
		cart = page("ShopcarActivity");
		assertTrue(waitText(cart, "￥208.80"));
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		Activity checkout = waitCheckout();
		checkout.findViewById(R.id.productInfoLabelLayout).performClick();
		assertTrue(waitText(checkout, "小计:￥79.80"));
	}

	// ------------------------------------------------------------------ helpers

	/** Two T-shirts and one pair of trousers, 207 yuan: over the free-freight threshold. */
	private static void fillCart() {
		addToLocalCart("510101", TEE, "39.00", "M", "2");
		addToLocalCart("510501", KHAKI, "129.00", "31", "1");
	}

	/** A row as the product page's add-to-cart writes it. */
	private static void addToLocalCart(String productId, String name, String price, String size, String count) {
		DbAdapter.getInstance(RuntimeEnvironment.getApplication()).saveDataToTable("table_shopcar", productId, name, "", "",
				price, size, productId + "-" + size, "", count, "", "1");
	}

	@SuppressWarnings("unchecked")
	private static List<ShopcarLocalBean> localCart() {
		return new ArrayList<ShopcarLocalBean>((List<ShopcarLocalBean>) DbAdapter.getInstance(RuntimeEnvironment.getApplication())
				.selectAllRecord("table_shopcar"));
	}

	/** Taps the cart tab and waits until the server has priced the cart (if there is one to price). */
	private Activity openCart() {
		frame.findViewById(R.id.imgShopCar).performClick();
		Activity cart = page("ShopcarActivity");
		idleUntil(() -> cart.findViewById(R.id.relDefaultLogo).getVisibility() == View.GONE, 30000);
		return cart;
	}

	/** The cart of fillCart(), through login, to the checkout. */
	private Activity checkout() {
		fillCart();
		Activity cart = openCart();
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		logIn(page("LoginActivity"));
		cart = page("ShopcarActivity");
		assertTrue(waitText(cart, "￥207.00"));
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		return waitCheckout();
	}

	private Activity waitCheckout() {
		Activity checkout = page("AccountsCenterActivity");
		assertTrue(idleUntil(() -> ((TextView) checkout.findViewById(R.id.totalPrice)).getText().length() > 0, 30000));
		return checkout;
	}

	/** Logs the seeded user in on the login page, as a user types it. */
	private static void logIn(Activity login) {
		type(login, R.id.editUserEmail, "test@alrinor.com");
		type(login, R.id.editPassword, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(idleUntil(() -> ShareFileUtils.getString("userId", "").length() > 0, 30000));
	}

	/** The My account tab: its login page, then My account. */
	private Activity logInFromMyAccount() {
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		logIn(page("LoginActivityBar"));
		return page("MyAlrinorActivity");
	}

	/** Balance switch, then the password page with the given password. */
	private void useBalance(Activity checkout, String pwd) {
		checkout.findViewById(R.id.balanceSwitchLayout).performClick();
		Activity password = page("BalancePayPasswordActivity");
		type(password, R.id.editPassword, pwd);
		password.findViewById(R.id.addrSureOrderLayout).performClick();
		page("AccountsCenterActivity");
	}

	private static void fillAddress(Activity manager) {
		type(manager, R.id.editAddressName, "李四");
		type(manager, R.id.editProvince, "上海");
		type(manager, R.id.editCity, "上海市");
		type(manager, R.id.editArea, "浦东新区");
		type(manager, R.id.editAddressDetail, "世纪大道100号");
		type(manager, R.id.editZip, "200120");
		type(manager, R.id.editMobile, "13900000002");
		manager.findViewById(R.id.btnSaveAddress).performClick();
	}

	private static void longPressRow(Activity cart, int position) {
		ListView list = (ListView) cart.findViewById(R.id.shopcarListView);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	/** A view of the dialog shown last. */
	private static View dialogView(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		View v = dialog.findViewById(id);
		assertNotNull("no such view in the dialog", v);
		return v;
	}

	/** The page the tab frame shows, once it is the named one. */
	private Activity page(String name) {
		idleUntil(() -> hosted(frame, name) != null, 30000);
		Activity a = hosted(frame, name);
		assertNotNull(name + " is not shown; now: " + frame.getLocalActivityManager().getCurrentActivity(), a);
		return a;
	}

	private static List<String> texts(Activity a) {
		return visibleTexts(a.getWindow().getDecorView());
	}

	private static boolean waitText(Activity a, String text) {
		boolean shown = idleUntil(() -> texts(a).contains(text), 30000);
		if (!shown) {
			System.out.println("not shown: " + text + " in " + texts(a));
		}
		return shown;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
