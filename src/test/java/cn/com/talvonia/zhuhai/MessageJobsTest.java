/*
 * Runs the main screen's message features in Robolectric against a local TaxServer that each test
 * starts on TaxServer.DEFAULT_PORT and stops afterwards. A test stores login prefs first, then
 * adds or reads packages on the server and drives LinkMeManageActivity, LieBiaoActivity and
 * ItemXQActivity through clicks, touches and push intents. The helpers find Home rows by name or
 * userId and read badges and read marks from freshly built row views. Async work is awaited with
 * Jobs.waitFor, and Jobs.settle runs before the server stops.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;
import cn.com.talvonia.zhuhai.bean.RecentItem;
import cn.com.talvonia.zhuhai.db.LieBiaoDB;
import cn.com.talvonia.zhuhai.myview.MyPullListView;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.webview.SharedActivity;
import cn.com.talvonia.zhuhai.webview.utils.MessageDocUtil;
import taxserver.TaxServer;

/** Message jobs from the main screen: sync, category lists, paging, read receipts, message detail, pushes. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
	/**
	 * The taxpayer number that login stores, that every added package carries and that the offset
	 * pref key is built from.
	 */
	private static final String NSRSBH = "440400123456789";
	/**
	 * The receiver id used both for receipts sent from here and for receipts queried from the
	 * server; it is NSRSBH with an "R" prefix.
	 */
	private static final String RECEIVER = "R440400123456789";
	private TaxServer server;

	@Before
	public void startServer() {
		// A fresh server for each test, so packages and receipts added by one test never reach
		// another; readElsewhere builds its URL from the same port.
		server = TaxServer.start(TaxServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		// Background jobs started by the test are let finish first, so none of them is still
		// talking to the server when it stops.
		Jobs.settle();
		server.stop();
	}

	/** The prefs a PT login of zhangsan stores (PTLoginInActivity handler case 110). */
	private static void login() {
		// The prefs file must be "Database", the file the test reads the sync offset from; commit
		// writes at once, so the values are in place before any activity starts.
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("Database", Context.MODE_PRIVATE);
		sp.edit().putBoolean("islogin", true).putString("username", "zhangsan").putString("usernamepassword", "123456")
				.putString("nashuirenshibiehao", NSRSBH).putString("GROUP_NAME", "珠海示例贸易有限公司")
				.putString("JIAMISHIBIEMA", "k8Xq2Lm4").putString("token", "tok123").putInt("DENLU_FANGSHI_KEY", 1).commit();
	}

	/** Adds a tzgg package (largeCata 10 事项通知, 40 最新政策) for zhangsan's taxpayer, with no body. */
	private void addPackage(String id, String largeCata, String name, String time) {
		JsonObject p = new JsonObject();
		p.addProperty("nsrsbh", NSRSBH);
		p.addProperty("activityId", id);
		p.addProperty("opCode", "tzgg");
		p.addProperty("activityName", name);
		p.addProperty("publishTime", time);
		// largeCata is spliced straight into the JSON text, so it must contain no quote; the empty
		// smallCataName is kept as given.
		p.add("appointment", JsonParser.parseString("{\"largeCata\":\"" + largeCata + "\",\"smallCataName\":\"\"}"));
		// No body is set, so opening such a package in detail gets no notice text, as the A1008
		// case relies on.
		server.addPackage(p);
	}

	/** A read receipt sent by another device of the taxpayer (the form POST the list sends). */
	private static void readElsewhere(String activityId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TaxServer.DEFAULT_PORT
				+ "/channel/api/channel/file/option/receipt").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The same form fields the list posts, so the server records this exactly like a receipt
		// from the app.
		c.getOutputStream().write(("activityId=" + activityId + "&receiverId=" + RECEIVER + "&receiptType=2").getBytes("UTF-8"));
		// A rejected receipt fails the test here instead of later as a wrong badge.
		assertEquals(200, c.getResponseCode());
	}

	/** Starts the main screen and waits until the first sync has put a title in the 待办事项 row on Home. */
	private static ActivityController<LinkMeManageActivity> mainScreen() {
		ActivityController<LinkMeManageActivity> c = Robolectric.buildActivity(LinkMeManageActivity.class).setup();
		// homeRow gives an empty placeholder while the adapter is unset or the row is missing, so
		// this wait also covers the list not being filled yet.
		Jobs.waitFor("first sync", () -> !homeRow(c.get(), "待办事项").getMessage().isEmpty());
		return c;
	}

	private static ListView homeList(LinkMeManageActivity main) {
		return (ListView) main.findViewById(R.id.message_list);
	}

	private static RecentItem homeRow(LinkMeManageActivity main, String name) {
		ListView list = homeList(main);
		// With no adapter the loop never runs and the placeholder is returned.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			RecentItem item = (RecentItem) list.getAdapter().getItem(i);
			if (name.equals(item.getName())) {
				return item;
			}
		}
		// Empty name, message and time let callers compare getMessage() or getTime() without a
		// null check.
		return new RecentItem("", 0, "", "", 0, "");
	}

	/** Shown unread badge of a Home row. */
	private static String badge(LinkMeManageActivity main, String userId) {
		ListView list = homeList(main);
		// A new row view built from the adapter shows the current data even though the list is
		// never laid out.
		View row = list.getAdapter().getView(homePosition(main, userId), null, list);
		TextView num = (TextView) row.findViewById(R.id.unreadmsg);
		// A hidden badge reads as "", which is how a row with nothing unread is asserted.
		return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
	}

	private static int homePosition(LinkMeManageActivity main, String userId) {
		ListView list = homeList(main);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (userId.equals(((RecentItem) list.getAdapter().getItem(i)).getUserId())) {
				return i;
			}
		}
		// Throws instead of returning -1, so a missing row fails with its id rather than as an
		// index error.
		throw new AssertionError("no Home row " + userId);
	}

	private static void clickHome(LinkMeManageActivity main, String userId) {
		ListView list = homeList(main);
		int p = homePosition(main, userId);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	/** Opens a category from Home (no re-check needed) and waits for its first page. */
	private static LieBiaoActivity openList(LinkMeManageActivity main, String userId) {
		clickHome(main, userId);
		LieBiaoActivity list = Jobs.follow(main, LieBiaoActivity.class);
		// The count includes the pull header and the footer, so more than 2 means at least one
		// item has loaded.
		Jobs.waitFor("first page", () -> listView(list).getAdapter().getCount() > 2);
		return list;
	}

	private static MyPullListView listView(LieBiaoActivity a) {
		return (MyPullListView) a.findViewById(R.id.pulllistview);
	}

	/** Items shown by the list (without the pull header and the footer). */
	private static List<LieBiaoFeature> shown(LieBiaoActivity a) {
		List<LieBiaoFeature> items = new ArrayList<LieBiaoFeature>();
		ListView list = listView(a);
		// Positions 0 and count-1 are the header and footer; with a count of 12 this reads
		// positions 1 to 10, ten items.
		for (int p = 1; p < list.getAdapter().getCount() - 1; p++) {
			items.add((LieBiaoFeature) list.getAdapter().getItem(p));
		}
		return items;
	}

	/** Drawable resource of the read/unread mark of row p. */
	private static int mark(LieBiaoActivity a, int p) {
		ListView list = listView(a);
		ImageView iv = (ImageView) list.getAdapter().getView(p, null, list).findViewById(R.id.imageRight);
		// The resource id the drawable was created from is compared with R.drawable ids such as
		// list_weidu and list_yidu.
		return shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void syncSavesPackagesByCategoryUpdatesHomeAndSecondSyncFetchesOnlyNew() throws Exception {
		login();
		// Marked read on the server before the first sync, so that sync already leaves it out of
		// the unread count.
		readElsewhere("A1002");
		ActivityController<LinkMeManageActivity> c = mainScreen();
		LinkMeManageActivity main = c.get();
		// the rows' titles and counts of a first sync: StartJobsTest.packageSyncFillsHomeRows
		assertEquals("2016-03-01 09:00:00", homeRow(main, "事项通知").getTime());
		// A1002 was read on the server: only A1005 counts as unread in 涉税提醒; dbsx holds A1004 and wsdc A1006
		assertEquals("1", badge(main, "sstx"));
		assertEquals("2", badge(main, "dbsx"));

		addPackage("A1007", "10", "新的通知", "2016-04-01 10:00:00");
		// Pausing and resuming the main screen has to start another sync, which the wait below
		// then sees.
		c.pause().resume();
		Jobs.waitFor("second sync", () -> "新的通知".equals(homeRow(main, "事项通知").getMessage()));
		assertEquals("2", badge(main, "tzgg"));
		assertEquals("1", badge(main, "sstx"));
		// The sync offset is stored under "offset" plus the taxpayer number.
		assertEquals(8, main.getSharedPreferences("Database", 0).getInt("offset" + NSRSBH, 0));
	}

	@Test
	public void categoryOpensAndSensitiveOnesAskAgainWhileLocked() {
		// logged out, a category asks to log in first: StartJobsTest.homeShowsTheCategoriesAndAsksToLogIn
		login();
		LinkMeManageActivity main = mainScreen().get();
		// With the lock off the click opens the list directly, with no dialog.
		LieBiaoActivity sstx = openList(main, "sstx"); // no lock: opens at once
		assertEquals("涉税提醒", ((TextView) sstx.findViewById(R.id.Tv_title)).getText().toString());
		assertEquals("您的税款已扣缴成功", shown(sstx).get(0).getactivityName()); // newest first
		assertEquals("增值税申报期限提醒", shown(sstx).get(1).getactivityName());
		assertEquals(R.drawable.list_weidu, mark(sstx, 1));

		// With the lock on, the sensitive dbsx row shows the re-check dialog instead of opening.
		SharedPreferenceUtils.setLockStatus(main, true);
		EditText[] fields = askAgain(main, "dbsx");
		// The dialog's first field comes filled with the stored taxpayer number.
		assertEquals(NSRSBH, fields[0].getText().toString());
		fields[1].setText("wrong");
		confirm();
		Jobs.waitFor("refused", () -> "登录失败,服务器无响应或检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// After a refused re-check no activity was started.
		assertNull(shadowOf(main).getNextStartedActivity());
		// A second click shows a new dialog; the returned fields belong to that one.
		askAgain(main, "dbsx")[1].setText("wt123456");
		confirm();
		// A correct password clears the lock, and only then is the list opened.
		Jobs.waitFor("re-checked", () -> !SharedPreferenceUtils.getLockStatus(main));
		LieBiaoActivity dbsx = Jobs.follow(main, LieBiaoActivity.class);
		assertEquals("待办事项", ((TextView) dbsx.findViewById(R.id.Tv_title)).getText().toString());
	}

	/** Clicks a Home row and returns the fields of the re-check dialog it shows. */
	private static EditText[] askAgain(LinkMeManageActivity main, String userId) {
		clickHome(main, userId);
		Dialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Checks the title so the fields come from the re-check dialog and not from some other
		// dialog.
		assertEquals("再次验证:", shadowOf((android.app.AlertDialog) d).getTitle().toString());
		return new EditText[] { (EditText) d.findViewById(R.id.editTextName), (EditText) d.findViewById(R.id.editTextNum) };
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending messages, so what the click posted happens before the
		// caller starts waiting.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullToRefreshAndLoadMoreGivePagesOfTenWithoutRepeats() {
		login();
		// Adds 24 packages, P1010 to P1033, each on day i/2 so that two share a day (i = 10 and 11
		// both give day 5); single-digit days are not zero-padded.
		for (int i = 10; i < 34; i++) {
			addPackage("P10" + i, "40", "政策" + i, "2016-04-" + i / 2 + " 09:00:00");
		}
		LieBiaoActivity zxzc = openList(mainScreen().get(), "zxzc");
		MyPullListView lv = listView(zxzc);
		// A first page holds ten items, newest first.
		assertEquals(10, shown(zxzc).size());
		assertEquals("政策33", shown(zxzc).get(0).getactivityName());
		// The "more" footer shows while further pages remain.
		assertEquals(View.VISIBLE, lv.findViewById(R.id.more).getVisibility());
		scrollToEnd(lv, 20);
		// The second load stops at 25, so the category holds one more item than the 24 added here.
		scrollToEnd(lv, 25);
		HashSet<String> ids = new HashSet<String>();
		for (LieBiaoFeature f : shown(zxzc)) {
			ids.add(f.getactivityId());
		}
		// 25 distinct ids over 25 rows means no item is repeated across pages.
		assertEquals(25, ids.size());
		assertEquals(View.VISIBLE, lv.findViewById(R.id.loadFull).getVisibility());
		// Item index 23 sits at adapter position 24 because of the header at position 0.
		String row24 = shown(zxzc).get(23).getactivityId(); // rows past the 19th open too
		lv.performItemClick(lv.getAdapter().getView(24, null, lv), 24, 0);
		Jobs.waitFor("receipt of row 24", () -> "2".equals(server.receiptType(RECEIVER, row24)));
		Jobs.follow(zxzc, ItemXQActivity.class);

		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Every event shares the same down time t; each move is stamped t + y.
		long t = SystemClock.uptimeMillis();
		// The pull starts at the top of the list (selection 0) with a down at y = 10.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Eleven moves from y = 40 to y = 640 in steps of 60 drag the header down far enough to
		// trigger a refresh.
		for (int y = 40; y <= 640; y += 60) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 640, 0));
		// A refresh drops the extra pages and shows the first ten again.
		Jobs.waitFor("refresh", () -> shown(zxzc).size() == 10);
		assertEquals("政策33", shown(zxzc).get(0).getactivityName());
	}

	/** Scrolls the list to its footer and waits for the next page. */
	private static void scrollToEnd(MyPullListView lv, int expected) {
		// Selects the footer, the last adapter position.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does no real scrolling, so the idle state that starts loading the next page
		// is sent by hand.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Waits for at least the expected count, then asserts it exactly, so a page that
		// overshoots still fails.
		Jobs.waitFor("page up to " + expected, () -> lv.getAdapter().getCount() - 2 >= expected);
		assertEquals(expected, lv.getAdapter().getCount() - 2);
	}

	@Test
	public void markAllReadShowsEveryItemReadAndTheServerKeepsIt() {
		login();
		LinkMeManageActivity main = mainScreen().get();
		// Without a receipt from elsewhere, both A1002 and A1005 count as unread here.
		assertEquals("2", badge(main, "sstx"));
		LieBiaoActivity sstx = openList(main, "sstx");
		assertEquals(R.drawable.list_weidu, mark(sstx, 2));
		((CheckBox) sstx.findViewById(R.id.checkbox)).performClick();
		// The checkbox marks every row read at once, before the receipts reach the server.
		assertEquals(R.drawable.list_yidu, mark(sstx, 1));
		assertEquals(R.drawable.list_yidu, mark(sstx, 2));
		Jobs.waitFor("receipts on the server", () -> "2".equals(server.receiptType(RECEIVER, "A1002"))
				&& "2".equals(server.receiptType(RECEIVER, "A1005")));
		// With both receipts stored, the Home badge is hidden.
		assertEquals("", badge(main, "sstx"));
	}

	@Test
	public void openingANoticeSendsAReceiptShowsItsBodyAndLinksTheAttachment() {
		login();
		// A1008 is the newest package, so it takes position 1 and A1001 moves to position 2.
		addPackage("A1008", "10", "没有正文的通知", "2016-04-02 09:00:00");
		LieBiaoActivity tzgg = openList(mainScreen().get(), "tzgg");
		ListView lv = listView(tzgg);
		// Opening A1001 sends its read receipt and starts the detail screen.
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
		Jobs.waitFor("receipt", () -> "2".equals(server.receiptType(RECEIVER, "A1001")));
		assertEquals(R.drawable.list_yidu, mark(tzgg, 2));
		ItemXQActivity item = Jobs.follow(tzgg, ItemXQActivity.class);
		assertEquals("事项通知详情", ((TextView) item.findViewById(R.id.Tv_title)).getText().toString());
		WebView body = (WebView) item.findViewById(R.id.zhengwen);
		Jobs.waitFor("notice body", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("各纳税人：请于5月31日前完成年度汇算清缴申报。"));
		// The notice package is cached as a zip named after its activityId.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "linkme/itemcache/A1001.zip").isFile());
		item.findViewById(R.id.texturl).performClick();
		Intent attachment = shadowOf(item).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), attachment.getComponent().getClassName());
		// The attachment link opens the server's download address for the notice's file.
		assertEquals(server.baseUrl() + "/file-system/api/file/download?fileName=/notices/A1001.txt",
				attachment.getStringExtra("webViewUrl"));

		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0); // no body on the server
		ItemXQActivity missing = Jobs.follow(tzgg, ItemXQActivity.class);
		Jobs.waitFor("error toast", () -> "服务器无响应".equals(ShadowToast.getTextOfLatestToast()));
		// With no body, nothing is loaded into the WebView and only the error toast shows.
		assertNull(shadowOf((WebView) missing.findViewById(R.id.zhengwen)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void surveyOpensItsAddressWithTheTokenAndTodoIsOnlyMarkedRead() {
		login();
		LieBiaoActivity dbsx = openList(mainScreen().get(), "dbsx");
		ListView lv = listView(dbsx);
		// Row 1 is the survey A1006 and row 2 the to-do A1004; each kind has its own read and
		// unread drawables.
		assertEquals(R.drawable.wsdc_weidu, mark(dbsx, 1));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
		Intent survey = shadowOf(dbsx).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), survey.getComponent().getClassName());
		// The survey address carries the token stored at login.
		assertEquals(server.baseUrl() + "/PageDetailServlet?id=survey&token=tok123", survey.getStringExtra("webViewUrl"));
		assertEquals(R.drawable.wsdc_yidu, mark(dbsx, 1));
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
		// A to-do item starts no screen; the click only marks it read and sends its receipt.
		assertNull(shadowOf(dbsx).getNextStartedActivity());
		assertEquals(R.drawable.bszt_yidu, mark(dbsx, 2));
		Jobs.waitFor("receipts", () -> "2".equals(server.receiptType(RECEIVER, "A1006"))
				&& "2".equals(server.receiptType(RECEIVER, "A1004")));
	}

	@Test
	public void pushShowsANotificationAndUpdatesTheMatchingHomeRow() {
		login();
		LinkMeManageActivity main = mainScreen().get();
		MyPushReceiver push = new MyPushReceiver();
		// A plain text push gives exactly one notification, titled with the push title.
		push.onReceive(main, XGPushBaseReceiver.textMessageIntent("珠海国税", "有新的事项通知", null));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("珠海国税", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

		// The custom content's opCode and largeCata pick the Home row; its sendTime becomes that
		// row's time.
		push.onReceive(main, XGPushBaseReceiver.notificationShowedIntent("珠海国税", "关于调整办税时间的通知",
				"{\"opCode\":\"tzgg\",\"largeCata\":\"10\",\"sendTime\":\"2016-05-01 08:00:00\"}"));
		Jobs.waitFor("事项通知 row", () -> "关于调整办税时间的通知".equals(homeRow(main, "事项通知").getMessage()));
		assertEquals("2016-05-01 08:00:00", homeRow(main, "事项通知").getTime());
		openList(main, "tzgg");

		assertEquals("2", badge(main, "dbsx"));
		// A dbsx push with no largeCata updates the 待办事项 row and adds one to its badge.
		push.onReceive(main, XGPushBaseReceiver.notificationShowedIntent("珠海国税", "请补充申报资料",
				"{\"opCode\":\"dbsx\",\"sendTime\":\"2016-05-02 08:00:00\"}"));
		Jobs.waitFor("待办事项 row", () -> "请补充申报资料".equals(homeRow(main, "待办事项").getMessage()));
		assertEquals("3", badge(main, "dbsx"));
		// The pushed item is first in the list, newest first.
		assertEquals("请补充申报资料", shown(openList(main, "dbsx")).get(0).getactivityName());
	}

	@Test
	public void pushAndMessageBroadcastsStayInsideTheApp() {
		login();
		LinkMeManageActivity main = mainScreen().get();
		new MyPushReceiver().onReceive(main, XGPushBaseReceiver.notificationShowedIntent("珠海国税", "新通知",
				"{\"opCode\":\"tzgg\",\"largeCata\":\"10\",\"sendTime\":\"2016-05-01 08:00:00\"}"));
		Jobs.waitFor("事项通知 row", () -> "新通知".equals(homeRow(main, "事项通知").getMessage()));
		int pushes = 0;
		for (Intent sent : shadowOf(main.getApplication()).getBroadcastIntents()) {
			if ("com.android.xinge".equals(sent.getAction())) {
				// Each push broadcast names the app's own package, so it goes only to this app.
				assertEquals(main.getPackageName(), sent.getPackage());
				pushes++;
			}
		}
		assertEquals(1, pushes);
		int receivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(main.getApplication()).getRegisteredReceivers()) {
			// Both receivers for these two actions must be registered not exported, and there must
			// be exactly two.
			if (w.intentFilter.matchAction("com.android.xinge") || w.intentFilter.matchAction("com.android.notifychange")) {
				assertTrue(w.toString(), (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
				receivers++;
			}
		}
		assertEquals(2, receivers);
	}

	@Test
	public void aListClearedBeforeItsFirstUseStillLoads() {
		login();
		LieBiaoDB db = new LieBiaoDB(RuntimeEnvironment.getApplication());
		// Clearing the count before anything was saved for zxzc must not keep later saves or reads
		// from working.
		db.clearNewCount("zxzc");
		db.saveRecent(new LieBiaoFeature("P1", "政策", "", "2016-04-01 09:00:00", "40", "", "tzgg", "zxzc", "", "", "", 1));
		assertEquals("政策", db.getLastData("zxzc").getactivityName());
		assertEquals(1, db.getLieBiaoFeatureList("zxzc", 0).size());
	}

	@Test
	public void messageDocWithAnEmptyNumberStillParses() {
		// An empty headimg is accepted and the title is still read.
		assertEquals("通知", MessageDocUtil.parserDoc("<msg><title>通知</title><headimg></headimg></msg>").getName());
	}
}
