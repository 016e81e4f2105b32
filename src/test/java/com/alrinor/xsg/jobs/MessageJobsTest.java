package com.alrinor.xsg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.WelcomeActivity;
import com.alrinor.xsg.activity.dataexp.ErrorActivity;
import com.alrinor.xsg.databridge.RetryLoadDataBrige;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.pullinfo.bean.PullNotificationBean;
import com.alrinor.xsg.pullinfo.db.NewMessageCenterDBAdapter;
import com.alrinor.xsg.pullinfo.db.PullInfoSetDBAdapter;
import com.alrinor.xsg.pullinfo.service.AlrinorService;
import com.alrinor.xsg.service.UpdateAddrService;
import com.alrinor.xsg.testing.AppHost;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import alrinor.stub.server.StubServer;

/**
 * Getui push (through the SDK's broadcast), pulled messages and their notifications, the
 * in-app new-message dialog, device registration, the delivery-area update, the error pages and the
 * message centre; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	private static final long WAIT = 15000;
	/** The Getui SDK's per-app broadcast action the manifest registers GexinSdkMsgReceiver for. */
	private static final String GETUI_ACTION = "com.igexin.sdk.action.alrinor";

	private StubServer server;
	private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();

	@Before
	public void fresh() {
		// app statics outlive a test: the page stack, pending requests and the message databases of an earlier test
		ActivityStack.activityStack.clear();
		ActivityStack.labelStack.clear();
		RequestExecuteUtils.requestExecuteUtils = null;
		ReflectionHelpers.setStaticField(NewMessageCenterDBAdapter.class, "instance", null);
		ReflectionHelpers.setStaticField(PullInfoSetDBAdapter.class, "instance", null);
		server = AppHost.server();
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServices() {
		for (ServiceController<?> s : services) {
			s.destroy();
		}
	}

	// ------------------------------------------------------------------ push / pull messages

	/** Getui client id: the SDK hands over its client id; the app keeps it and binds it to the logged-in user. */
	@Test
	public void getuiClientIdIsBoundToTheUser() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		Bundle b = new Bundle();
		b.putInt("action", 10002);
		b.putString("clientid", "cid-7788");
		sdkBroadcast(b);
		assertEquals("cid-7788", ShareFileUtils.getString("getui_clientid", ""));
		assertTrue(AppHost.idleUntil(() -> "cid-7788".equals(userField("10001", "getui_cid")), WAIT));
	}

	/** Getui payload: a pass-through message shows a notification; tapping it starts the app on the product it names. */
	@Test
	public void getuiPayloadNotificationOpensTheProduct() {
		AppHost.launch();
		Bundle b = new Bundle();
		b.putInt("action", 10001);
		b.putByteArray("payload", ("{\"aps\":{\"alert\":\"衬衫降价了\"},\"page\":{\"messageId\":\"9\",\"userId\":\"\",\"targetPageType\":\"2\","
				+ "\"parameter\":{\"uri\":\"ProductDetailActivity\",\"param\":\"productId=510301\"}}}").getBytes(StandardCharsets.UTF_8));
		sdkBroadcast(b);
		Notification n = notification();
		assertNotNull(n);
		assertEquals("衬衫降价了", n.tickerText.toString());
		GuidPageForAlrinor frame = coldStart(n);
		Activity detail = page(frame, "ProductDetailActivity");
		assertTrue(AppHost.idleUntil(() -> texts(detail).contains("牛津纺长袖衬衫"), WAIT));
	}

	/**
	 * The frame starts the pull service; run as the host would, it pulls the user's new messages, keeps them
	 * and shows a notification; tapping it while the app runs opens the customer-service thread it names.
	 */
	@Test
	public void pulledReplyNotificationOpensTheThread() {
		ActivityController<GuidPageForAlrinor> app = launchControlled();
		logIn(app.get());
		runPullService();
		Notification n = awaitNotification("回复：尺码");
		assertEquals("您好，175cm建议选L码。", shown(n, Notification.EXTRA_TEXT));
		tapWhileRunning(app, n);
		Activity answer = page(app.get(), "AlrinorAnswerActivity");
		assertTrue(texts(answer).contains("纯棉圆领T恤"));
		assertTrue(texts(answer).contains("您好，175cm建议选L码。"));
	}

	/** The frame's push handler shows "您收到新消息"; 确定 opens the page the message names. */
	@Test
	public void inAppNewMessageDialogOpensItsPage() {
		GuidPageForAlrinor frame = AppHost.launch();
		PullNotificationBean bean = new PullNotificationBean();
		bean.targetPageType = 2;
		bean.uri = "AlrinorPopListActivity";
		Message m = frame.myHandler.obtainMessage(1);
		m.getData().putString("title", "新消息");
		m.getData().putString("content", "最新优惠");
		m.getData().putSerializable("pullNotificationBean", bean);
		m.sendToTarget();
		AppHost.idleUntil(() -> false, 300);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.visibleTexts(d.getWindow().getDecorView()).contains("您收到新消息 请去消息中心查看"));
		d.findViewById(R.id.btnSure).performClick();
		assertNotNull(page(frame, "AlrinorPopListActivity"));
		assertFalse(d.isShowing());
	}

	/** The start registers the device for messages (lastAction 0), a login registers the user (lastAction 3). */
	@Test
	public void startAndLoginRegisterForMessages() {
		GuidPageForAlrinor frame = AppHost.launch();
		assertTrue(AppHost.idleUntil(() -> beacons().contains("0:00"), WAIT));
		logIn(frame);
		assertTrue(AppHost.idleUntil(() -> beacons().contains("3:10001"), WAIT));
	}

	/** A logout sends its beacon (lastAction 4) with the user it logs out. */
	@Test
	public void logoutBeaconCarriesTheUser() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		page(frame, "MyAlrinorActivity").findViewById(R.id.relLeave).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.txtLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
		assertTrue(AppHost.idleUntil(() -> beacons().contains("4:10001"), WAIT));
	}

	// ------------------------------------------------------------------ background jobs

	/** Home starts the delivery-area update; run as the host would, it fills the province/city/area tables and keeps the version. */
	@Test
	public void deliveryAreasAreDownloaded() {
		AppHost.launch();
		runService(UpdateAddrService.class, startedService("com.alrinor.xsg.service.UpdateAddrService"));
		// the save thread keeps the version first and sets the flag last
		assertTrue(AppHost.idleUntil(() -> ShareFileUtils.getBoolean("isusenetaddress", false), WAIT));
		assertEquals("3", ShareFileUtils.getString("netaddress", ""));
		assertEquals(List.of("北京", "上海", "广东"), column("table_province", "provinceName"));
		assertEquals(5, column("table_area", "areaName").size());
		assertTrue(column("table_city", "cityName").contains("深圳市"));
	}

	// ------------------------------------------------------------------ error pages

	/** The data-exception page shows the reason; 重试 reopens the page named in the bridge, asking it to reload. */
	@Test
	public void dataExceptionRetryReopensThePage() {
		GuidPageForAlrinor frame = AppHost.launch();
		RetryLoadDataBrige.reasonText = "网络连接超时";
		RetryLoadDataBrige.pageName = "MoreActivity";
		RetryLoadDataBrige.isReLoadData = false;
		((FrameBaseActivity) AppHost.hosted(frame, "HomeActivity")).startActivity(new Intent(), "DataExceptionActivity", true);
		Activity exp = page(frame, "DataExceptionActivity");
		assertTrue(texts(exp).contains("错误原因:网络连接超时"));
		exp.findViewById(R.id.retry).performClick();
		assertNotNull(page(frame, "MoreActivity"));
		assertTrue(RetryLoadDataBrige.isReLoadData);
	}

	/** The error page shows the message it is given; 知道了 closes it. */
	@Test
	public void errorPageShowsTheMessageAndCloses() {
		Activity error = Robolectric.buildActivity(ErrorActivity.class,
				new Intent().putExtra("errorMsg", "java.lang.NullPointerException")).setup().get();
		assertEquals("java.lang.NullPointerException", ((EditText) error.findViewById(R.id.errorMsg)).getText().toString());
		error.findViewById(R.id.know).performClick();
		assertTrue(error.isFinishing());
	}

	// ------------------------------------------------------------------ message centre

	/** More → 消息中心 lists the pulled messages with unread marks; a system message opens, and is read afterwards. */
	@Test
	public void messageCentreListsAndOpensASystemMessage() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		runPullService();
		awaitNotification("回复：尺码");
		Activity centre = openMessageCentre(frame);
		ListView list = (ListView) centre.findViewById(R.id.listMessage);
		assertEquals(List.of("1", "纯棉圆领T恤", "您好，175cm建议选L码。", "1", "全场", "全场满99元免运费。", "1", "衬衫与针织", "秋冬新款已上架，快来看看。"),
				AppHost.visibleTexts(list));
		tapRow(list, 2);
		Activity info = page(frame, "AlrinorSystemInfoActivity");
		assertTrue(texts(info).contains("秋冬上新"));
		assertTrue(texts(info).contains("秋冬新款已上架，快来看看。"));
		pressBack(frame);
		Activity again = page(frame, "MessageCenterActivity");
		ListView after = (ListView) again.findViewById(R.id.listMessage);
		AppHost.idleUntil(() -> false, 200);
		assertEquals(List.of("衬衫与针织", "秋冬新款已上架，快来看看。"), AppHost.visibleTexts(after.getChildAt(2)));
	}

	/** Message centre, a thread: tapping it opens the customer-service Q&A page with its messages, which are then read. */
	@Test
	public void messageCentreOpensTheThread() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		runPullService();
		awaitNotification("回复：尺码");
		ListView list = (ListView) openMessageCentre(frame).findViewById(R.id.listMessage);
		tapRow(list, 0);
		Activity answer = page(frame, "AlrinorAnswerActivity");
		assertTrue(texts(answer).contains("纯棉圆领T恤"));
		assertTrue(texts(answer).contains("您好，175cm建议选L码。"));
		assertEquals(0, NewMessageCenterDBAdapter.getInstance(answer).getCountOfUnReadForDimensionId("5101"));
	}

	// ------------------------------------------------------------------ rules

	/**
	 * A later pull asks only for what is newer than the kept messages: one new system message arrives alone, and its
	 * notification (skipflag 1) opens the transition page, whose picture opens the big picture.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void laterPullBringsOnlyNewerMessages() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		ServiceController<AlrinorService> first = runPullService();
		awaitNotification("回复：尺码");
		first.destroy();
		services.remove(first);
		server.state(db -> ((List<Object>) db.get("messages")).add(Map.of("id", "104", "title", "周末特卖", "sub_title", "仅限本周",
				"content", "周末全场五折。", "skipflag", "1", "targetPageType", "1", "uri", "", "param", "",
				"add_ms", String.valueOf(System.currentTimeMillis()))));
		// the service started again later (as at the next start of the app)
		runService(AlrinorService.class, new Intent(RuntimeEnvironment.getApplication(), AlrinorService.class));
		Notification n = awaitNotification("周末特卖");
		assertEquals(1, n.number);
		assertEquals(4, NewMessageCenterDBAdapter.getInstance(frame).getFirstDimensionList().size());
		assertEquals(1, NewMessageCenterDBAdapter.getInstance(frame).getQAndAMessageWithDimensionId("5101").size());
		GuidPageForAlrinor tapped = coldStart(n);
		Activity transition = page(tapped, "MsgCenTransitionPageActivity");
		assertTrue(texts(transition).contains("周末全场五折。"));
		transition.findViewById(R.id.transition_content_image).performClick();
		Activity big = page(tapped, "MsgBigImageActivity");
		assertEquals(server.baseUrl() + "img/msg/104_big.png", big.getIntent().getStringExtra("imgUrl"));
	}

	/** Without a stored device uid nothing is pulled, and a payload that does not parse shows no notification. */
	@Test
	public void nothingIsShownWithoutADeviceOrAPayload() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		ShareFileUtils.setString("uid", "");
		runPullService();
		Bundle b = new Bundle();
		b.putInt("action", 10001);
		b.putByteArray("payload", "not json".getBytes(StandardCharsets.UTF_8));
		sdkBroadcast(b);
		AppHost.idleUntil(() -> false, 1500);
		assertNull(notification());
		assertEquals(0, NewMessageCenterDBAdapter.getInstance(frame).getFirstDimensionList().size());
	}

	/** A newer delivery-area version replaces the tables rather than adding to them, and its version is kept. */
	@Test
	@SuppressWarnings("unchecked")
	public void newerDeliveryAreasReplaceTheOldOnes() {
		AppHost.launch();
		runService(UpdateAddrService.class, startedService("com.alrinor.xsg.service.UpdateAddrService"));
		assertTrue(AppHost.idleUntil(() -> "3".equals(ShareFileUtils.getString("netaddress", "")), WAIT));
		server.state(db -> {
			Map<String, Object> r = (Map<String, Object>) db.get("regions");
			r.put("version", "4");
			return ((List<Object>) r.get("provinces")).add(Map.of("id", "4", "name", "浙江"));
		});
		runService(UpdateAddrService.class, new Intent("com.alrinor.xsg.service.UpdateAddrService"));
		assertTrue(AppHost.idleUntil(() -> "4".equals(ShareFileUtils.getString("netaddress", "")), WAIT));
		assertEquals(List.of("北京", "上海", "广东", "浙江"), column("table_province", "provinceName"));
		assertEquals(5, column("table_area", "areaName").size());
	}

	/** The message centre's long press: 标为已读 clears a mark, 删除 removes the row; with none left it says so. */
	@Test
	public void longPressMarksReadAndDeletes() {
		GuidPageForAlrinor frame = AppHost.launch();
		logIn(frame);
		runPullService();
		awaitNotification("回复：尺码");
		Activity centre = openMessageCentre(frame);
		ListView list = (ListView) centre.findViewById(R.id.listMessage);
		longPress(list, 0);
		choose(R.id.txtReadMessage);
		assertEquals(List.of("纯棉圆领T恤", "您好，175cm建议选L码。"), AppHost.visibleTexts(list.getChildAt(0)));
		for (int k = 0; k < 3; k++) {
			longPress(list, 0);
			choose(R.id.txtDelMessage);
		}
		assertEquals(View.GONE, list.getVisibility());
		assertTrue(texts(centre).contains("暂无消息"));
	}

	// ------------------------------------------------------------------ helpers

	/** As AppHost.launch, but keeps the frame's controller, to deliver a later intent to the running frame. */
	private static ActivityController<GuidPageForAlrinor> launchControlled() {
		AppHost.server();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		Intent next = nextStarted(welcome);
		ActivityController<GuidPageForAlrinor> c = Robolectric.buildActivity(GuidPageForAlrinor.class, next).setup();
		page(c.get(), "HomeActivity");
		return c;
	}

	/** The user taps the notification while the app is closed: the splash starts a new frame with its extras. */
	private static GuidPageForAlrinor coldStart(Notification n) {
		ActivityStack.activityStack.clear();
		ActivityStack.labelStack.clear();
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
		return Robolectric.buildActivity(GuidPageForAlrinor.class, nextStarted(welcome)).setup().get();
	}

	/** The user taps the notification while the app runs: the splash hands its intent to the running (singleTask) frame. */
	private static void tapWhileRunning(ActivityController<GuidPageForAlrinor> app, Notification n) {
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
		Intent next = nextStarted(welcome);
		assertEquals(GuidPageForAlrinor.class.getName(), next.getComponent().getClassName());
		app.pause().newIntent(next).resume();
	}

	private static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		AppHost.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, WAIT);
		assertNotNull("the splash screen did not open the tab frame", next[0]);
		return next[0];
	}

	/** Sends the Getui SDK's broadcast, as the SDK would. */
	private static void sdkBroadcast(Bundle extras) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GETUI_ACTION).putExtras(extras));
		AppHost.idleUntil(() -> false, 200);
	}

	/** The host's part: runs the pull service the frame started. */
	private ServiceController<AlrinorService> runPullService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent start = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() != null && AlrinorService.class.getName().equals(i.getComponent().getClassName())) {
				start = i;
			}
		}
		assertNotNull("the pull service was not started", start);
		return runService(AlrinorService.class, start);
	}

	private <T extends android.app.Service> ServiceController<T> runService(Class<T> type, Intent intent) {
		ServiceController<T> s = Robolectric.buildService(type, intent).create().startCommand(0, 1);
		services.add(s);
		return s;
	}

	private static Intent startedService(String action) {
		Application app = RuntimeEnvironment.getApplication();
		Intent found = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		assertNotNull("not started: " + action, found);
		return found;
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(2);
	}

	private static Notification awaitNotification(String title) {
		AppHost.idleUntil(() -> notification() != null && title.equals(shown(notification(), Notification.EXTRA_TITLE)), WAIT);
		Notification n = notification();
		assertNotNull("no notification", n);
		assertEquals(title, shown(n, Notification.EXTRA_TITLE));
		return n;
	}

	/** Title or text of a notification built with setLatestEventInfo. */
	private static String shown(Notification n, String key) {
		CharSequence t = n.extras.getCharSequence(key);
		return t == null ? null : t.toString();
	}

	private static Activity openMessageCentre(GuidPageForAlrinor frame) {
		frame.findViewById(R.id.imgMore).performClick();
		page(frame, "MoreActivity").findViewById(R.id.relPush).performClick();
		Activity centre = page(frame, "MessageCenterActivity");
		AppHost.idleUntil(() -> false, 200);
		return centre;
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
	}

	private static void longPress(ListView list, int position) {
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		AppHost.idleUntil(() -> false, 100);
	}

	/** Taps an entry of the dialog shown last. */
	private static void choose(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		AppHost.idleUntil(() -> false, 200);
	}

	private static void logIn(GuidPageForAlrinor frame) {
		frame.findViewById(R.id.imgMyAlrinor).performClick();
		Activity login = page(frame, "LoginActivityBar");
		((EditText) login.findViewById(R.id.editUserEmail)).setText("test@alrinor.com");
		((EditText) login.findViewById(R.id.editPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		page(frame, "MyAlrinorActivity");
		assertTrue(AppHost.idleUntil(() -> ShareFileUtils.getString("userId", "").equals("10001"), WAIT));
		// the device's uid (statistics_active at the start) is there too: pulling needs it
		assertTrue(AppHost.idleUntil(() -> ShareFileUtils.getString("uid", "").length() > 0, WAIT));
	}

	private static Activity page(GuidPageForAlrinor frame, String name) {
		AppHost.idleUntil(() -> AppHost.hosted(frame, name) != null, WAIT);
		Activity a = AppHost.hosted(frame, name);
		assertNotNull(name + " is not shown", a);
		return a;
	}

	private static void pressBack(Activity frame) {
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.idleUntil(() -> false, 200);
	}

	private static List<String> texts(Activity a) {
		return AppHost.visibleTexts(a.getWindow().getDecorView());
	}

	/** lastAction:userID of each message beacon the server got. */
	private String beacons() {
		return server.state(db -> {
			StringBuilder b = new StringBuilder();
			Object list = db.get("beacons");
			if (list != null) {
				for (Object o : (List<?>) list) {
					Map<?, ?> m = (Map<?, ?>) o;
					b.append(m.get("lastAction")).append(':').append(m.get("userID")).append(' ');
				}
			}
			return b.toString();
		});
	}

	private String userField(String userId, String key) {
		return server.state(db -> {
			for (Object o : (List<?>) db.get("users")) {
				Map<?, ?> u = (Map<?, ?>) o;
				if (userId.equals(u.get("user_id"))) {
					return (String) u.get(key);
				}
			}
			return null;
		});
	}

	/** One column of a table of the app's delivery-area database. */
	private static List<String> column(String table, String name) {
		Application app = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("citynet.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		List<String> out = new ArrayList<String>();
		Cursor c = db.query(table, new String[] { name }, null, null, null, null, "_id");
		while (c.moveToNext()) {
			out.add(c.getString(0));
		}
		c.close();
		db.close();
		return out;
	}
}
