package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.AlrinorAnswerActivity;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.bean.MyOrderChangeBean;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.pullinfo.bean.NewQAndAMessageBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.AlrinorCalendarView;
import com.alrinor.xsg.utils.RequestExecuteUtils;

/** My account: driven from the tab bar or the page the user opens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final String EMAIL = "test@alrinor.com", PASSWORD = "123456";

	/**
	 * The app's one request dispatcher is a static: a request still out when an earlier test ended keeps it
	 * queueing every later request, so each test starts with a fresh one, as a fresh app process would.
	 */
	@Before
	public void freshDispatcher() {
		RequestExecuteUtils.requestExecuteUtils = new RequestExecuteUtils();
	}

	/** The account page shows the user's counters from member_home and name from the login. */
	@Test
	public void accountHomeShowsCounters() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		placeOrder("510101-M|1", "5");
		Activity home = openAccount(frame);
		List<String> texts = AppHost.visibleTexts(home.getWindow().getDecorView());
		// the new unpaid order and the shipped seeded one are not yet received
		assertTrue(texts.toString(), texts.contains("未送达订单2"));
		assertTrue(texts.contains("可用礼品卡1张"));
		assertTrue(texts.contains("可用优惠券1张"));
		assertTrue(texts.contains("已收藏1件商品"));
		assertTrue(texts.contains("2件未评"));
		assertTrue(texts.contains("用户名：" + EMAIL));
	}

	/** The 未送达 tab shows parent orders; a parent of two orders expands into them; 全部订单 lists every order. */
	@Test
	public void myOrdersExpandParentAndSwitchTab() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		placeOrder("510101-M|1$511201-40|1", "5"); // two stores: one parent of two orders
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		ListView parents = (ListView) orders.findViewById(R.id.listMyOrderParent);
		// the new parent and the shipped seeded order, each with its totals row
		AppHost.idleUntil(() -> parents.getAdapter() != null && parents.getAdapter().getCount() == 4, 15000);
		waitText(orders, "￥238.00");
		clickRow(parents, 0);
		AppHost.idleUntil(() -> parents.getAdapter().getCount() == 6, 15000);
		waitText(orders, "￥39.00");
		waitText(orders, "￥199.00");

		orders.findViewById(R.id.textInvalidOrder).performClick();
		ListView all = (ListView) orders.findViewById(R.id.listMyOrder);
		AppHost.idleUntil(() -> all.isShown() && all.getAdapter() != null && all.getAdapter().getCount() == 4, 15000);
		all.setSelection(2); // the seeded orders come last: scroll down to them
		waitText(orders, "1311080002");
		all.setSelection(3);
		waitText(orders, "1310200001");
	}

	/** A row of the order list opens the order's detail; its tracking row opens the delivery steps. */
	@Test
	public void orderDetailAndTracking() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		orders.findViewById(R.id.textInvalidOrder).performClick();
		ListView all = (ListView) orders.findViewById(R.id.listMyOrder);
		waitText(orders, "1310200001");
		clickRow(all, rowOf(all, "1310200001"));
		Activity detail = waitPage(frame, "MyOrderDetailActivity");
		waitText(detail, "已完成");
		waitText(detail, "商品名称:纯棉圆领T恤");
		waitText(detail, "张三");
		waitText(detail, "2件");
		waitText(detail, "￥168.00");
		detail.findViewById(R.id.relTackingInfo).performClick();
		Activity tracking = waitPage(frame, "LogisticsInfoActivity");
		waitText(tracking, "已签收，签收人：张三");
	}

	/** 取消订单 asks for a reason, cancels on the stand-in, toasts its answer and reloads the list. */
	@Test
	public void cancelOrderWithReason() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		String id = placeOrder("510101-M|1", "1").getJSONArray("success_response").getJSONObject(0).getString("order_id");
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		ListView parents = (ListView) orders.findViewById(R.id.listMyOrderParent);
		waitText(orders, "￥49.00");
		touch(rowView(parents, 1).findViewById(R.id.btn_cancel_order));
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.listSize) != null, 15000);
		Dialog reasons = ShadowDialog.getLatestDialog();
		assertEquals("订单取消原因", ((TextView) reasons.findViewById(R.id.textTitle)).getText().toString());
		clickRow((ListView) reasons.findViewById(R.id.listSize), 0);
		AppHost.idleUntil(() -> ("订单" + id + "已取消").equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertEquals("订单" + id + "已取消", ShadowToast.getTextOfLatestToast());
		// only the shipped seeded order is left
		AppHost.idleUntil(() -> parents.getAdapter().getCount() == 2, 15000);
		assertNull(AppHost.findText(orders.getWindow().getDecorView(), "￥49.00"));
	}

	/** 在线支付 on an unpaid order hands it over to the payment page (Alipay's web page, no client here). */
	@Test
	public void payUnpaidOrderOpensPaymentPage() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		String id = placeOrder("510101-M|1", "5").getJSONArray("success_response").getJSONObject(0).getString("order_id");
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		ListView parents = (ListView) orders.findViewById(R.id.listMyOrderParent);
		waitText(orders, "￥49.00");
		touch(rowView(parents, 1).findViewById(R.id.btn_pay_online));
		Activity pay = waitPage(frame, "WebViewActivity");
		String url = pay.getIntent().getStringExtra("url");
		assertTrue(url, url.contains("payment_createbyalipayfromwap") && url.contains(id) && url.contains("49.00"));
	}

	/** Paying from 全部订单: a row's 立即支付 maps the order's allow_pay_type to its payment and opens it. */
	@Test
	public void payFromAllOrdersOpensPaymentPage() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		String id = placeOrder("510101-M|1", "5").getJSONArray("success_response").getJSONObject(0).getString("order_id");
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		orders.findViewById(R.id.textInvalidOrder).performClick();
		ListView all = (ListView) orders.findViewById(R.id.listMyOrder);
		waitText(orders, id);
		touch(rowView(all, rowOf(all, id)).findViewById(R.id.textZhiFuBao));
		Activity pay = waitPage(frame, "WebViewActivity");
		String url = pay.getIntent().getStringExtra("url");
		assertTrue(url, url.contains("payment_createbyalipayfromwap") && url.contains(id) && url.contains("49.00"));
	}

	/** 查看物流 on a shipped order in the list shows its delivery steps. */
	@Test
	public void trackDeliveryFromList() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		ListView parents = (ListView) orders.findViewById(R.id.listMyOrderParent);
		waitText(orders, "已发货");
		touch(rowView(parents, 1).findViewById(R.id.tv_deliver_status));
		Activity tracking = waitPage(frame, "LogisticsInfoActivity");
		waitText(tracking, "订单已从北京仓发出，快递单号 2013110800002");
		waitText(tracking, "您的订单已提交");
	}

	/** A completed order offers its refund/exchange, which opens the stand-in's page for that order. */
	@Test
	public void refundOrExchangeOpensItsPage() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity orders = openFromAccount(frame, R.id.relOrderManager, "MyOrderListActivity");
		orders.findViewById(R.id.textInvalidOrder).performClick();
		ListView all = (ListView) orders.findViewById(R.id.listMyOrder);
		waitText(orders, "申请退换货");
		touch(rowView(all, rowOf(all, "1310200001")).findViewById(R.id.textChangeOrder));
		Activity web = waitPage(frame, "WebViewActivity");
		MyOrderChangeBean change = (MyOrderChangeBean) web.getIntent().getSerializableExtra("myOrderChangeBean");
		assertTrue(change.target_url, change.target_url.endsWith("page/refund?orderid=1310200001"));
		assertEquals("申请退换货", change.label);
	}

	/** The coupon page lists the usable coupon; 使用规则 shows the rules. */
	@Test
	public void couponsAndRules() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity coupons = openFromAccount(frame, R.id.relCoupon, "CouponActivity");
		waitText(coupons, "卡　号：C20130001");
		waitText(coupons, "备　注：满199元减20元");
		assertNull(AppHost.findText(coupons.getWindow().getDecorView(), "卡　号：C20130002")); // used
		coupons.findViewById(R.id.btnRule).performClick();
		Dialog rule = ShadowDialog.getLatestDialog();
		assertEquals("优惠券使用规则说明", ((TextView) rule.findViewById(R.id.txtTitle)).getText().toString());
	}

	/** Favourites list the saved product with its price drop; a long press deletes it on the stand-in. */
	@Test
	public void favouritesShowAndDelete() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity fav = openFromAccount(frame, R.id.relFavorite, "FavoriteActivity");
		waitText(fav, "牛津纺长袖衬衫");
		waitText(fav, "售价:￥99.00");
		waitText(fav, "降价了"); // saved at 109.00
		ListView list = (ListView) fav.findViewById(R.id.listFavorite);
		list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, 0), 0, 0);
		Dialog sure = ShadowDialog.getLatestDialog();
		sure.findViewById(R.id.btnSure).performClick();
		waitText(fav, "您还没有收藏商品");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	/** A bought product is reviewed with the default ratings; the review then shows under 我的评论. */
	@Test
	public void writeReviewOfBoughtProduct() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity page = openFromAccount(frame, R.id.relComment, "MyCommentsListActivity");
		ListView list = (ListView) page.findViewById(R.id.listComments);
		waitText(page, "纯棉圆领T恤");
		clickRow(list, rowOf(list, "纯棉圆领T恤"));
		Dialog edit = waitDialogWith(R.id.editContent);
		List<String> texts = AppHost.visibleTexts(edit.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("总体评价", "很好", "尺码", "合适")));
		((EditText) edit.findViewById(R.id.editContent)).setText("面料很软");
		edit.findViewById(R.id.btnSubmit).performClick();
		waitText(page, "面料很软");
		waitText(page, "评分：5");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	/** The review's one input check: an empty review is not sent. */
	@Test
	public void emptyReviewIsNotSent() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity page = openFromAccount(frame, R.id.relComment, "MyCommentsListActivity");
		ListView list = (ListView) page.findViewById(R.id.listComments);
		waitText(page, "经典帆布鞋");
		clickRow(list, rowOf(list, "经典帆布鞋"));
		Dialog edit = waitDialogWith(R.id.editContent);
		edit.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		page.findViewById(R.id.textTab2).performClick();
		waitText(page, "您还没有评论过商品");
	}

	/** The review's error path: the stand-in refuses a second review of the same bought item; its message shows, the page stays. */
	@Test
	public void secondReviewShowsTheRefusal() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity page = openFromAccount(frame, R.id.relComment, "MyCommentsListActivity");
		ListView list = (ListView) page.findViewById(R.id.listComments);
		for (int i = 0; i < 2; i++) {
			waitText(page, "已购商品").performClick();
			waitText(page, "经典帆布鞋");
			clickRow(list, rowOf(list, "经典帆布鞋"));
			Dialog edit = waitDialogWith(R.id.editContent);
			((EditText) edit.findViewById(R.id.editContent)).setText("很耐穿");
			edit.findViewById(R.id.btnSubmit).performClick();
			if (i == 0) {
				waitText(page, "很耐穿");
			}
		}
		Dialog refusal = waitDialogWith(R.id.txtMsg);
		assertEquals("该商品已评论过", ((TextView) refusal.findViewById(R.id.txtMsg)).getText().toString());
		assertEquals(page, AppHost.hosted(frame, "MyCommentsListActivity"));
	}

	/** The check-in page (page type "Checkin") asks for a login first, then checks in and marks today. */
	@Test
	public void dailyCheckinAfterLogin() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = AppHost.hosted(frame, "HomeActivity");
		ActivityStack.prepareStartActivity(home, null, "Checkin", true);
		Activity login = waitPage(frame, "LoginActivityBar");
		((EditText) login.findViewById(R.id.editUserEmail)).setText(EMAIL);
		((EditText) login.findViewById(R.id.editPassword)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		Activity checkin = waitPage(frame, "CheckinActivity");
		waitText(checkin, "签到成功");
		TextView tips = (TextView) checkin.findViewById(R.id.tvCheckinSucc2);
		assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("签到成功，获得5积分\n已连续签到1天"));
		AlrinorCalendarView calendar = (AlrinorCalendarView) checkin.findViewById(R.id.calendarView);
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		AppHost.idleUntil(() -> calendar.getInfoList() != null && calendar.getInfoList().contains(today), 15000);
		ListView history = (ListView) checkin.findViewById(R.id.listCheckinHistory);
		assertEquals(1, history.getAdapter().getCount());

		checkin.findViewById(R.id.btnRule).performClick();
		Activity rule = waitPage(frame, "CheckinRuleActivity");
		waitText(rule, "连续签到7天，赠送一张10元优惠券。");
	}

	/** The check-in's card branch: the 7th day in a row brings a coupon; its text comes first, then the other tips. */
	@Test
	public void seventhCheckinShowsTheCoupon() throws Exception {
		GuidPageForAlrinor frame = AppHost.launch();
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// the six days before today were checked in (AppHost.server() resets to the seed first: no one is logged in yet)
		AppHost.server().state(db -> {
			for (Object u : (List<?>) db.get("users")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> user = (Map<String, Object>) u;
				if ("10001".equals(user.get("user_id"))) {
					@SuppressWarnings("unchecked")
					List<Object> checkins = (List<Object>) user.get("checkins");
					for (int i = 1; i <= 6; i++) {
						String d = day.format(new Date(System.currentTimeMillis() - i * 86400000L));
						checkins.add(new java.util.HashMap<String, Object>(Map.of("date", d, "time", d + " 09:00:00", "status_name", "签到成功")));
					}
				}
			}
			return null;
		});
		Activity home = openAccount(frame);
		ActivityStack.prepareStartActivity(home, null, "Checkin", true);
		Activity checkin = waitPage(frame, "CheckinActivity");
		waitText(checkin, "获得优惠券");
		String tips = ((TextView) checkin.findViewById(R.id.tvCheckinSucc2)).getText().toString();
		assertTrue(tips, tips.matches("恭喜获得10元优惠券\n券号C\\S+，30天内有效\n已连续签到7天，获得5积分"));
		ListView history = (ListView) checkin.findViewById(R.id.listCheckinHistory);
		AppHost.idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 7, 15000);
	}

	/** A product seen from home shows under 最近浏览 (More); a long press deletes it. */
	@Test
	public void recentlyViewedShowsAndDeletes() {
		GuidPageForAlrinor frame = AppHost.launch();
		openProductFromHome(frame, "纯棉圆领T恤");
		frame.findViewById(R.id.imgMore).performClick();
		Activity more = waitPage(frame, "MoreActivity");
		more.findViewById(R.id.relRecently).performClick();
		Activity recent = waitPage(frame, "RecentBrowseActivity");
		waitText(recent, "纯棉圆领T恤");
		ListView list = (ListView) recent.findViewById(R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, rowView(list, 0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.textDeleteCurrent).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		AppHost.idleUntil(() -> recent.findViewById(R.id.textGoHome).isShown(), 5000);
		assertNull(AppHost.findText(recent.getWindow().getDecorView(), "纯棉圆领T恤"));
	}

	/** 我要提问 on a product opens the Q&A with its greeting; a question goes to question_add and shows. */
	@Test
	public void askAboutAProduct() {
		GuidPageForAlrinor frame = AppHost.launch();
		openAccount(frame);
		frame.findViewById(R.id.imgHome).performClick();
		waitPage(frame, "HomeActivity");
		Activity detail = openProductFromHome(frame, "纯棉圆领T恤");
		detail.findViewById(R.id.btnMyQuestion).performClick();
		Activity qa = waitPage(frame, "AlrinorAnswerActivity");
		waitText(qa, "纯棉圆领T恤");
		waitText(qa, "亲爱的客户您好！客服小微很高兴为您服务，有关产品问题请提问进行咨询，希望我的服务能令您满意！非常感谢！");
		((EditText) qa.findViewById(R.id.qcon)).setText("有XXL吗");
		qa.findViewById(R.id.send).performClick();
		View list = qa.findViewById(R.id.qlist);
		AppHost.idleUntil(() -> AppHost.findText(list, "有XXL吗") != null, 15000);
		assertNotNull(AppHost.findText(list, "有XXL吗"));
		assertEquals("", ((EditText) qa.findViewById(R.id.qcon)).getText().toString());
	}

	/** Customer service: a common question is sent to the message host, kept with its automatic answer. */
	@Test
	public void askCustomerService() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity qa = openServiceThread(frame);
		((EditText) qa.findViewById(R.id.qcon)).setText("发票怎么开");
		qa.findViewById(R.id.send).performClick();
		waitText(qa, "您好，您的问题已收到，客服会尽快回复您。");
		assertNotNull(AppHost.findText(qa.findViewById(R.id.qlist), "发票怎么开"));
	}

	/** The question's input checks: nothing to send, and more than 300 characters. */
	@Test
	public void questionMustBeOneTo300Characters() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity qa = openServiceThread(frame);
		((EditText) qa.findViewById(R.id.qcon)).setText("   ");
		qa.findViewById(R.id.send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 301; i++) {
			longText.append('字');
		}
		((EditText) qa.findViewById(R.id.qcon)).setText(longText);
		qa.findViewById(R.id.send).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("输入字数大于300个字！", ((TextView) d.findViewById(R.id.txtMsg)).getText().toString());
	}

	/** After the login it asks for, the question editor counts the words typed. */
	@Test
	public void questionEditorCountsWords() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = AppHost.hosted(frame, "HomeActivity");
		Intent intent = new Intent();
		intent.putExtra("targetPage", "QuestionEditActivity");
		((FrameBaseActivity) home).startActivity(intent, "LoginActivity", true);
		Activity login = waitPage(frame, "LoginActivity");
		((EditText) login.findViewById(R.id.editUserEmail)).setText(EMAIL);
		((EditText) login.findViewById(R.id.editPassword)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		Activity edit = waitPage(frame, "QuestionEditActivity");
		((EditText) edit.findViewById(R.id.editContent)).setText("尺码偏大吗");
		assertEquals("5/60", ((TextView) edit.findViewById(R.id.textWordCount)).getText().toString());
	}

	/** A system message in a thread opens the system-message page; its picture opens big. */
	@Test
	public void systemMessageAndItsPicture() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = AppHost.hosted(frame, "HomeActivity");
		NewQAndAMessageBean msg = new NewQAndAMessageBean();
		msg.dimensionId = "6001";
		msg.flag = "2";
		msg.title = "系统通知";
		msg.content = "双十一活动开始了";
		msg.targetPageType = "2";
		msg.uri = "AlrinorSystemInfoActivity";
		msg.contentphotourl = "http://127.0.0.1:" + AppHost.PORT + "/img/p/70/q80/510101.png";
		msg.contentBigphotourl = "http://127.0.0.1:" + AppHost.PORT + "/img/p/320/q80/510101.png";
		msg.addTime = String.valueOf(new GregorianCalendar(2013, 10, 11, 9, 30).getTimeInMillis());
		NewMessageCenterDBAdapter.getInstance(home).saveQandAMessage(msg); // as the message pull stores it
		Intent intent = new Intent();
		intent.putExtra("dimensionId", "6001");
		intent.putExtra("title", "系统消息");
		((FrameBaseActivity) home).startActivity(intent, "AlrinorAnswerActivity", true);
		Activity qa = waitPage(frame, "AlrinorAnswerActivity");
		waitText(qa, "双十一活动开始了");
		ListView list = (ListView) qa.findViewById(R.id.qlist);
		rowView(list, 0).findViewById(R.id.answer_content_image).performClick();
		Activity big = waitPage(frame, "MsgBigImageActivity");
		assertEquals(msg.contentBigphotourl, big.getIntent().getStringExtra("imgUrl"));
		big.findViewById(R.id.relBackIcon).performClick();
		waitPage(frame, "AlrinorAnswerActivity");
		clickRow(list, 0);
		Activity info = waitPage(frame, "AlrinorSystemInfoActivity");
		waitText(info, "系统通知");
		waitText(info, "双十一活动开始了");
		assertEquals(yUtils.getStringDate(new Date(Long.parseLong(msg.addTime))),
				((TextView) info.findViewById(R.id.system_info_time)).getText().toString());
	}

	/** A message that searches with fewer than six parameters opens the product list with its keyword. */
	@Test
	public void searchMessageWithFewParametersOpensTheProductList() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity home = AppHost.hosted(frame, "HomeActivity");
		NewQAndAMessageBean msg = new NewQAndAMessageBean();
		msg.dimensionId = "6002";
		msg.flag = "2";
		msg.content = "搜索衬衫";
		msg.targetPageType = "2";
		msg.uri = "ProductListActivity";
		msg.param = "keyword=衬衫&cateid=11";
		msg.addTime = String.valueOf(new GregorianCalendar(2013, 10, 11, 9, 30).getTimeInMillis());
		NewMessageCenterDBAdapter.getInstance(home).saveQandAMessage(msg);
		Intent intent = new Intent();
		intent.putExtra("dimensionId", "6002");
		((FrameBaseActivity) home).startActivity(intent, "AlrinorAnswerActivity", true);
		Activity qa = waitPage(frame, "AlrinorAnswerActivity");
		waitText(qa, "搜索衬衫");
		clickRow((ListView) qa.findViewById(R.id.qlist), 0);
		Activity list = waitPage(frame, "ProductListActivity");
		assertEquals("衬衫", list.getIntent().getStringExtra("keyword"));
		assertEquals("11", list.getIntent().getStringExtra("cateid"));
	}

	/** Gift cards: the usable card shows; checking a new card binds it. */
	@Test
	public void giftCardsListAndCheck() {
		GuidPageForAlrinor frame = AppHost.launch();
		Activity cards = openFromAccount(frame, R.id.relGiftCard, "GiftCardActivity");
		waitText(cards, "卡号:G100002");
		cards.findViewById(R.id.textAddGiftCard).performClick();
		Activity check = waitPage(frame, "CheckingGiftCardActivity");
		((EditText) check.findViewById(R.id.editCardNumber)).setText("G100001");
		((EditText) check.findViewById(R.id.editCardPassword)).setText("123456");
		check.findViewById(R.id.textCheckCard).performClick();
		Activity back = waitPage(frame, "GiftCardActivity");
		assertEquals("验证成功!", ShadowToast.getTextOfLatestToast());
		waitText(back, "卡号:G100001");
	}

	// ------------------------------------------------------------ helpers

	/** Taps the account tab, logs in on the login page it shows, and waits for the account page. */
	private static Activity openAccount(GuidPageForAlrinor frame) {
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		Activity login = waitPage(frame, "LoginActivityBar");
		((EditText) login.findViewById(R.id.editUserEmail)).setText(EMAIL);
		((EditText) login.findViewById(R.id.editPassword)).setText(PASSWORD);
		login.findViewById(R.id.btnLogin).performClick();
		Activity home = waitPage(frame, "MyAlrinorActivity");
		waitText(home, "用户名：" + EMAIL);
		return home;
	}

	/** Taps the product of that name in the home feed and waits for its detail page to show it. */
	private static Activity openProductFromHome(GuidPageForAlrinor frame, String name) {
		Activity home = waitPage(frame, "HomeActivity");
		View v = waitText(home, name);
		while (v != null && !v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		assertNotNull("no tappable product " + name, v);
		v.performClick();
		AppHost.idleUntil(() -> AppHost.hosted(frame, "ProductDetailActivity") != null
				&& AppHost.findText(AppHost.hosted(frame, "ProductDetailActivity").getWindow().getDecorView(), name) != null, 15000);
		Activity detail = waitPage(frame, "ProductDetailActivity");
		waitText(detail, name);
		return detail;
	}

	/** Logs in, then opens a customer-service thread as the message centre does. */
	private static Activity openServiceThread(GuidPageForAlrinor frame) {
		Activity account = openAccount(frame);
		Intent intent = new Intent();
		intent.putExtra("dimensionId", "5001");
		intent.putExtra("title", "在线客服");
		intent.putExtra("dimensionType", AlrinorAnswerActivity.DIMENSION_TYPE_COMMON_QUESTION);
		((FrameBaseActivity) account).startActivity(intent, "AlrinorAnswerActivity", true);
		Activity qa = waitPage(frame, "AlrinorAnswerActivity");
		waitText(qa, "在线客服");
		return qa;
	}

	/** Opens a page of the account menu by its row. */
	private static Activity openFromAccount(GuidPageForAlrinor frame, int row, String page) {
		Activity home = openAccount(frame);
		home.findViewById(row).performClick();
		return waitPage(frame, page);
	}

	private static Activity waitPage(GuidPageForAlrinor frame, String page) {
		AppHost.idleUntil(() -> AppHost.hosted(frame, page) != null, 15000);
		Activity a = AppHost.hosted(frame, page);
		assertNotNull(page + " did not open", a);
		return a;
	}

	private static TextView waitText(Activity a, String text) {
		AppHost.idleUntil(() -> AppHost.findText(a.getWindow().getDecorView(), text) != null, 15000);
		TextView t = AppHost.findText(a.getWindow().getDecorView(), text);
		assertNotNull(text + " not shown: " + AppHost.visibleTexts(a.getWindow().getDecorView()) + " dialog: "
				+ (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing() ? "none"
						: AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()))
				+ " toast: " + ShadowToast.getTextOfLatestToast(), t);
		return t;
	}

	/** A press and release, as the order rows' buttons listen for touches. */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The row view at that list position, once the list has laid it out. */
	private static View rowView(ListView list, int position) {
		AppHost.idleUntil(() -> list.getChildCount() > position - list.getFirstVisiblePosition(), 5000);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("no row " + position, row);
		return row;
	}

	/** The position of the shown row that holds that text. */
	private static int rowOf(ListView list, String text) {
		AppHost.idleUntil(() -> list.getChildCount() > 0, 5000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppHost.findText(list.getChildAt(i), text) != null) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	private static Dialog waitDialogWith(int id) {
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null, 15000);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d.findViewById(id));
		return d;
	}

	/** Taps the list row at that position. */
	private static void clickRow(ListView list, int position) {
		list.performItemClick(rowView(list, position), position, list.getItemIdAtPosition(position));
	}

	/** Places an order on the stand-in as the checkout would have (the user's earlier purchase). */
	private static JSONObject placeOrder(String skus, String cashtype) throws Exception {
		JSONObject login = post("user_login", "username", b64(EMAIL), "password", b64(PASSWORD));
		String token = login.getJSONObject("success_response").getString("usertoken");
		return post("shopping_createorder", "usertoken", token, "userid", "10001", "sku", skus, "addressid", "1",
				"cashtype", cashtype);
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject post(String route, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.PORT + "/" + route).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(b);
		}
		String text = b.toString("UTF-8");
		assertTrue(text, !text.contains("error_response"));
		return new JSONObject(text);
	}
}
