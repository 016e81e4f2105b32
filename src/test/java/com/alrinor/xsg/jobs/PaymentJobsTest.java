package com.alrinor.xsg.jobs;

import static com.alrinor.xsg.testing.AppHost.hosted;
import static com.alrinor.xsg.testing.AppHost.idleUntil;
import static com.alrinor.xsg.testing.AppHost.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import com.alipay.android.app.SecurePayService;
import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.AccountsCenterOkActivity;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.info.AccountCenterDataBridge;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.testing.ShadowHostedActivity;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.ShareFileUtils;
import com.alrinor.xsg.zhifubao.ZhiFuBaoMain;
import com.unionpay.upomp.lthj.plugin.model.GetBundleBankCardList;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;
import com.unionpay.upomp.lthj.plugin.ui.TradeManagerActivity;

import unnamed.PluginSession;

/**
 * Online payment of placed orders, from the order-placed page that checkout leads to, against the
 * stand-in server and the Alipay / UnionPay stand-ins; then the rules they rest on. (Paying from
 * My orders is in AccountJobsTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PaymentJobsTest.RealTabActivity.class, PaymentJobsTest.RealTabHost.class, PaymentJobsTest.RealTabSpec.class })
public class PaymentJobsTest {

	/*
	 * The host's part for the plug-in's TabActivity, as a device runs it: Robolectric's own shadows of
	 * TabActivity, TabHost and TabSpec keep tabs in a list of their own and never start a tab's
	 * activity (getTabHost() even hands out a TabHost that is not the layout's). These empty shadows
	 * take their place, so the framework's own code runs.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowHostedActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private static final String TEE = "纯棉圆领T恤";
	private static final String KHAKI = "修身卡其裤";
	private static final String SHOES = "轻便跑步鞋";
	private static final String PLUGIN_ACTION = "com.unionpay.upomp.lthj.android.appstock.plugin";
	private static final String MERCHANT_ACTION = "com.unionpay.upomp.lthj.android.appstock.merchant";

	private GuidPageForAlrinor frame;

	@Before
	public void start() {
		// app statics outlive a test (see CartCheckoutJobsTest)
		RequestExecuteUtils.requestExecuteUtils = new RequestExecuteUtils();
		ActivityStack.activityStack.clear();
		ActivityStack.labelStack.clear();
		AccountCenterDataBridge.clearCacheData();
		GuidPageActivityGroup.isBackTwo = false;
		unpaid();
		frame = AppHost.launch();
		DbAdapter.getInstance(RuntimeEnvironment.getApplication()).deleteAllShopcarInfo();
	}

	/** The stand-ins' test switches are statics too: nothing is paid unless a test says so. */
	@After
	public void unpaid() {
		PluginSession.getInstance().paid = false;
		SecurePayService.payForTest = false;
	}

	// ------------------------------------------------------------------ payment

	/** 立即支付 offers 支付宝 and 银联; the one related order is paid for its unpaid amount. */
	@Test
	public void chooseOnlinePayment() {
		String orderId = placeOnlineOrder();
		Activity ok = page("AccountsCenterOkActivity");
		assertEquals("立即支付", ((TextView) ok.findViewById(R.id.btnPayment)).getText().toString());
		ok.findViewById(R.id.btnPayment).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		List<String> ways = visibleTexts(choice.getWindow().getDecorView());
		assertTrue(ways.toString(), ways.contains("支付宝") && ways.contains("银联"));
		choice.findViewById(R.id.btnZHIFUBAO).performClick();
		String url = page("WebViewActivity").getIntent().getStringExtra("url");
		assertTrue(url, url.contains("orderno=" + orderId) && url.contains("totalfee=207.00"));
	}

	/** Without the Alipay client the WAP page shows the order's amount; Back there goes to My orders. */
	@Test
	public void alipayWapPage() throws Exception {
		placeOnlineOrder();
		payWith(R.id.btnZHIFUBAO);
		Activity wap = page("WebViewActivity");
		assertTrue(wap.getIntent().getBooleanExtra("isFromZhiFuBaoProcess", false));
		WebView web = (WebView) wap.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18080/payment_createbyalipayfromwap?"));
		String html = get(url);
		assertTrue(html, html.contains("应付金额：￥207.00") && html.contains("支付状态：未支付"));

		// Back, while the page holds the focus
		wap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		wap.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		page("MyOrderListActivity");
	}

	/**
	 * With the Alipay client installed a trade is made at the server and handed on; with the
	 * merchant key of this build (a placeholder) the order can't be signed, and the app says so.
	 */
	@Test
	public void alipayClientInstalled() {
		installAlipay();
		placeOnlineOrder();
		payWith(R.id.btnZHIFUBAO);
		assertTrue(idleUntil(() -> "调用支付服务失败".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertNotNull(hosted(frame, "AccountsCenterOkActivity"));
	}

	/** 银联 starts the plug-in with the trade; leaving it unpaid shows the failure, and 重新支付 starts it again. */
	@Test
	public void unionPayCancelled() {
		String orderId = placeOnlineOrder();
		payWith(R.id.btnYINLIAN);
		Intent toPlugin = pluginStarted();
		assertEquals("cmd_pay_plugin", toPlugin.getStringExtra("action_cmd"));
		assertEquals(MERCHANT_ACTION, toPlugin.getStringExtra("merchantPackageName"));
		assertTrue(new String(toPlugin.getByteArrayExtra("xml"), StandardCharsets.UTF_8)
				.contains("<merchantOrderId>" + orderId + "</merchantOrderId>"));

		IndexActivity plugin = Robolectric.buildActivity(IndexActivity.class, toPlugin).setup().get();
		exitPlugin(plugin);
		Activity result = page("UnionPayResultActivity");
		List<String> texts = texts(result);
		assertTrue(texts.toString(), texts.contains("对不起，支付失败") && texts.contains(orderId) && texts.contains("207.00元"));
		assertTrue(texts.toString(), texts.contains("重新支付") && texts.contains("我的订单"));

		result.findViewById(R.id.btnBackIndex).performClick();
		Intent again = pluginStarted();
		assertTrue(new String(again.getByteArrayExtra("xml"), StandardCharsets.UTF_8).contains(orderId));
		result.findViewById(R.id.btnMyOrder).performClick();
		page("MyOrderListActivity");
	}

	/** A payment the plug-in reports paid (the test's own switch) shows the success page, which leads to My orders. */
	@Test
	public void unionPayPaid() {
		String orderId = placeOnlineOrder();
		payWith(R.id.btnYINLIAN);
		IndexActivity plugin = Robolectric.buildActivity(IndexActivity.class, pluginStarted()).setup().get();
		PluginSession.getInstance().paid = true;
		exitPlugin(plugin);
		Activity result = page("UnionPayResultActivity");
		List<String> texts = texts(result);
		assertTrue(texts.toString(), texts.contains("恭喜，手机银联支付成功") && texts.contains(orderId) && texts.contains("207.00元"));
		assertTrue(texts.toString(), texts.contains("我的订单") && texts.contains("返回首页"));
		result.findViewById(R.id.btnBackIndex).performClick();
		page("MyOrderListActivity");
	}

	/** Orders from two warehouses are paid together; the amount typed goes to the payment. */
	@Test
	public void payRelatedOrders() {
		addToLocalCart("510101", TEE, "39.00", "M", "1");
		addToLocalCart("511201", SHOES, "199.00", "40", "1");
		placeOnlineOrder();
		payWith(R.id.btnYINLIAN);
		Activity multi = page("ZhiFuBaoMultiOrderPay");
		List<String> texts = texts(multi);
		assertTrue(texts.toString(), texts.contains("银联支付") && texts.contains("￥238.00"));
		assertTrue(texts.toString(), texts.contains("￥39.00") && texts.contains("￥199.00"));
		EditText amount = (EditText) multi.findViewById(R.id.textAlreadPay);
		assertEquals("238.00", amount.getText().toString());

		amount.setText("100");
		multi.findViewById(R.id.textSurePay).performClick();
		pluginStarted();
		assertEquals("100", ShareFileUtils.getString("totalFee", ""));

		ViewGroup rows = (ViewGroup) multi.findViewById(R.id.linContent);
		String second = ((TextView) rows.getChildAt(1).findViewById(R.id.textOrderId)).getText().toString();
		rows.getChildAt(1).performClick();
		assertEquals(second, page("MyOrderDetailActivity").getIntent().getStringExtra("orderid"));
	}

	/** An Alipay payment the page has verified (9000) opens the success page, which leads on to My orders. */
	@Test
	public void paymentSuccessPage() {
		String orderId = placeOnlineOrder();
		AccountsCenterOkActivity ok = page("AccountsCenterOkActivity");
		// the verified result as the page's result handler passes it on (the stand-in's own answer
		// is not signed by Alipay and is refused, see alipayAnswers)
		ok.intentSuccessActivity("9000");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Activity success = page("ZhiFuBaoOrderSuccessPay");
		ListView list = (ListView) success.findViewById(R.id.listSuccessOrderPay);
		assertTrue(idleUntil(() -> list.getChildCount() == 1, 10000));
		List<String> row = visibleTexts(list.getChildAt(0));
		assertTrue(row.toString(), row.contains("订单1") && row.contains(orderId) && row.contains("支付成功"));
		success.findViewById(R.id.btnMyOrder).performClick();
		page("MyOrderListActivity");
	}

	/** The plug-in opens on its trade tab; the bank tab asks for the plug-in login, whose OK leads to the account tab. */
	@Test
	public void pluginTabs() {
		placeOnlineOrder();
		payWith(R.id.btnYINLIAN);
		IndexActivity plugin = Robolectric.buildActivity(IndexActivity.class, pluginStarted()).setup().get();
		assertEquals("trade_tab", plugin.getTabHost().getCurrentTabTag());
		assertTrue(visibleTexts(plugin.getWindow().getDecorView()).contains("银联手机支付"));

		radio(plugin, R.id.upomp_lthj_radio_button2).setChecked(true);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请先在用户管理进行登录", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(idleUntil(() -> "account_tab".equals(plugin.getTabHost().getCurrentTabTag()), 5000));
		assertTrue(visibleTexts(plugin.getWindow().getDecorView()).toString(),
				visibleTexts(plugin.getWindow().getDecorView()).contains("未登录"));
	}

	/** For a payment the trade tab shows the default card; a tap lists the bound cards and the one picked goes on the tab. */
	@Test
	public void bankCardDialog() {
		placeOnlineOrder();
		payWith(R.id.btnYINLIAN);
		Robolectric.buildActivity(IndexActivity.class, pluginStarted()).setup();
		TradeManagerActivity trade = TradeManagerActivity.instance;
		assertEquals("工商银行借记卡5678", trade.defaultBankTextView.getText().toString());
		trade.defaultBankTextView.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.upomp_lthj_bankListView);
		assertTrue(idleUntil(() -> list.getChildCount() == 2, 5000));
		List<String> rows = visibleTexts(list);
		assertTrue(rows.toString(), rows.contains("工商银行") && rows.contains("借记卡5678（默认）") && rows.contains("信用卡3344"));

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertFalse(dialog.isShowing());
		assertEquals("建设银行信用卡3344", trade.defaultBankTextView.getText().toString());
		assertEquals("139****1111", trade.phonenum_textview.getText().toString());
		assertEquals(1, trade.bankIndex);
	}

	/** The bound-card list shows a card whose type word is missing under its bank name and last digits. */
	@Test
	public void bankCardWithoutTypeWordIsListed() {
		GetBundleBankCardList card = new GetBundleBankCardList();
		card.panBank = "招商银行";
		card.panType = "02";
		card.pan = "6222000011112222";
		PluginSession.getInstance().bankCards.add(card);
		try {
			placeOnlineOrder();
			payWith(R.id.btnYINLIAN);
			Robolectric.buildActivity(IndexActivity.class, pluginStarted()).setup();
			TradeManagerActivity.instance.defaultBankTextView.performClick();
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.upomp_lthj_bankListView);
			assertTrue(idleUntil(() -> list.getChildCount() == 3, 5000));
			List<String> rows = visibleTexts(list);
			assertTrue(rows.toString(), rows.contains("招商银行2222") && rows.contains("借记卡5678（默认）"));
		} finally {
			PluginSession.getInstance().bankCards.remove(card);
		}
	}

	// ------------------------------------------------------------------ rules and error paths

	/** Orders paid in full by the balance need no online payment: the button reads 返回首页 and goes home. */
	@Test
	public void fullyPaidOrderGoesHome() {
		addToLocalCart("510101", TEE, "39.00", "M", "1");
		Activity checkout = checkout();
		chooseOnline(checkout);
		checkout.findViewById(R.id.balanceSwitchLayout).performClick();
		Activity password = page("BalancePayPasswordActivity");
		type(password, R.id.editPassword, "123456");
		password.findViewById(R.id.addrSureOrderLayout).performClick();
		checkout = page("AccountsCenterActivity");
		assertTrue(waitText(checkout, "您总共需要支付0.00元"));
		checkout.findViewById(R.id.btnSubmitOrder).performClick();
		Activity ok = page("AccountsCenterOkActivity");
		Button pay = (Button) ok.findViewById(R.id.btnPayment);
		assertEquals("返回首页", pay.getText().toString());
		pay.performClick();
		page("HomeActivity");
	}

	/** The amount to pay for related orders: empty, over the unpaid total, or not above 0 is refused. */
	@Test
	public void relatedOrdersAmountChecks() {
		addToLocalCart("510101", TEE, "39.00", "M", "1");
		addToLocalCart("511201", SHOES, "199.00", "40", "1");
		placeOnlineOrder();
		payWith(R.id.btnZHIFUBAO);
		Activity multi = page("ZhiFuBaoMultiOrderPay");
		EditText amount = (EditText) multi.findViewById(R.id.textAlreadPay);
		View sure = multi.findViewById(R.id.textSurePay);

		amount.setText("");
		sure.performClick();
		assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
		amount.setText("300");
		sure.performClick();
		assertEquals("你支付的金额已经超过订单未支付总金额,请重新输入支付金额！", ShadowToast.getTextOfLatestToast());
		assertEquals("238.00", amount.getText().toString());
		amount.setText("0");
		sure.performClick();
		assertEquals("支付金额不合理，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("238.00", amount.getText().toString());
		assertNotNull(hosted(frame, "ZhiFuBaoMultiOrderPay"));
	}

	/** An amount of only a decimal point is refused for related orders, and the page stays. */
	@Test
	public void relatedOrdersAmountOfOnlyAPointIsRefused() {
		addToLocalCart("510101", TEE, "39.00", "M", "1");
		addToLocalCart("511201", SHOES, "199.00", "40", "1");
		placeOnlineOrder();
		payWith(R.id.btnZHIFUBAO);
		Activity multi = page("ZhiFuBaoMultiOrderPay");
		((EditText) multi.findViewById(R.id.textAlreadPay)).setText(".");
		multi.findViewById(R.id.textSurePay).performClick();
		assertEquals("支付金额不合理，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertNotNull(hosted(frame, "ZhiFuBaoMultiOrderPay"));
	}

	/**
	 * Alipay's answers as the page's result handler takes them: cancelled shows a toast; a "paid"
	 * answer that Alipay's public key doesn't verify is refused and no success page opens.
	 */
	@Test
	public void alipayAnswers() throws Exception {
		placeOnlineOrder();
		Activity ok = page("AccountsCenterOkActivity");
		Handler results = resultHandler(ok);
		new ZhiFuBaoMain().pay("partner=\"p\"&out_trade_no=\"1\"", results, 1, ok);
		assertTrue(idleUntil(() -> "操作已经取消".equals(ShadowToast.getTextOfLatestToast()), 10000));

		SecurePayService.payForTest = true;
		new ZhiFuBaoMain().pay("partner=\"p\"&out_trade_no=\"1\"&total_fee=\"207.00\"", results, 1, ok);
		assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
		assertEquals("签名验证失败", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertNotNull(hosted(frame, "AccountsCenterOkActivity"));
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in through checkout, chooses 网上支付 and submits; returns the (first) order number. */
	private String placeOnlineOrder() {
		if (localCartSize() == 0) {
			addToLocalCart("510101", TEE, "39.00", "M", "2");
			addToLocalCart("510501", KHAKI, "129.00", "31", "1");
		}
		Activity checkout = checkout();
		chooseOnline(checkout);
		checkout.findViewById(R.id.btnSubmitOrder).performClick();
		Activity ok = page("AccountsCenterOkActivity");
		ViewGroup online = (ViewGroup) ok.findViewById(R.id.linContentLayoutPayOnline);
		return ((TextView) online.getChildAt(0).findViewById(R.id.textOrderNumber)).getText().toString();
	}

	/** 立即支付 on the order-placed page, then the given way in the choice dialog. */
	private void payWith(int way) {
		page("AccountsCenterOkActivity").findViewById(R.id.btnPayment).performClick();
		ShadowDialog.getLatestDialog().findViewById(way).performClick();
	}

	/** The cart, through login, to the checkout (as CartCheckoutJobsTest reaches it). */
	private Activity checkout() {
		frame.findViewById(R.id.imgShopCar).performClick();
		Activity cart = page("ShopcarActivity");
		idleUntil(() -> cart.findViewById(R.id.relDefaultLogo).getVisibility() == View.GONE, 30000);
		cart.findViewById(R.id.btnSubmitOrder).performClick();
		Activity login = page("LoginActivity");
		type(login, R.id.editUserEmail, "test@alrinor.com");
		type(login, R.id.editPassword, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		assertTrue(idleUntil(() -> ShareFileUtils.getString("userId", "").length() > 0, 30000));
		Activity priced = page("ShopcarActivity");
		idleUntil(() -> priced.findViewById(R.id.relDefaultLogo).getVisibility() == View.GONE, 30000);
		priced.findViewById(R.id.btnSubmitOrder).performClick();
		Activity checkout = page("AccountsCenterActivity");
		assertTrue(idleUntil(() -> ((TextView) checkout.findViewById(R.id.totalPrice)).getText().length() > 0, 30000));
		return checkout;
	}

	/** The pay-way row, then 网上支付. */
	private static void chooseOnline(Activity checkout) {
		checkout.findViewById(R.id.payTypeLayout).performClick();
		ViewGroup ways = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.payTypeList);
		ways.getChildAt(2).performClick();
		assertTrue(texts(checkout).contains("网上支付"));
	}

	/** The plug-in start the app asked for last; it resolves to the plug-in's IndexActivity. */
	private Intent pluginStarted() {
		Intent[] next = new Intent[1];
		idleUntil(() -> {
			Intent i;
			while ((i = shadowOf(frame).getNextStartedActivity()) != null) {
				if (PLUGIN_ACTION.equals(i.getAction())) {
					next[0] = i;
				}
			}
			return next[0] != null;
		}, 30000);
		assertNotNull("the plug-in was not started", next[0]);
		ResolveInfo to = frame.getPackageManager().resolveActivity(next[0], PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(IndexActivity.class.getName(), to.activityInfo.name);
		return next[0];
	}

	/** 退出 in the plug-in; its answer goes back to the shop's singleTask frame, as the system delivers it. */
	private void exitPlugin(IndexActivity plugin) {
		radio(plugin, R.id.upomp_lthj_radio_button3).setChecked(true);
		assertTrue(plugin.isFinishing());
		Intent answer = shadowOf((Activity) plugin).getNextStartedActivity();
		assertNotNull("the plug-in sent no answer", answer);
		ResolveInfo to = frame.getPackageManager().resolveActivity(answer, PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(GuidPageForAlrinor.class.getName(), to.activityInfo.name);
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, to.activityInfo.launchMode);
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(frame, answer);
	}

	private static RadioButton radio(IndexActivity plugin, int id) {
		return (RadioButton) plugin.findViewById(id);
	}

	/** The Alipay client, as the package manager lists it when installed. */
	private static void installAlipay() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.alipay.android.app";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The page's Alipay result handler, which ZhiFuBaoMain answers to. */
	private static Handler resultHandler(Activity page) throws Exception {
		Field f = page.getClass().getDeclaredField("mHandler");
		f.setAccessible(true);
		return (Handler) f.get(page);
	}

	private static String get(String url) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = new URL(url).openStream()) {
			in.transferTo(b);
		}
		return b.toString("UTF-8");
	}

	private static void addToLocalCart(String productId, String name, String price, String size, String count) {
		DbAdapter.getInstance(RuntimeEnvironment.getApplication()).saveDataToTable("table_shopcar", productId, name, "", "",
				price, size, productId + "-" + size, "", count, "", "1");
	}

	private static int localCartSize() {
		return ((List<?>) DbAdapter.getInstance(RuntimeEnvironment.getApplication()).selectAllRecord("table_shopcar")).size();
	}

	/** The page the tab frame shows, once it is the named one. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T page(String name) {
		idleUntil(() -> hosted(frame, name) != null, 30000);
		Activity a = hosted(frame, name);
		assertNotNull(name + " is not shown; now: " + frame.getLocalActivityManager().getCurrentActivity()
				+ " toast: " + ShadowToast.getTextOfLatestToast(), a);
		return (T) a;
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
