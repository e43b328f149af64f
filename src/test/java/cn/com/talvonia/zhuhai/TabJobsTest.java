/*
 * Exercises the 涉税, 办税服务, 发现 and NaShuiServiceFragment tiles inside a directly built
 * LinkMeManageActivity, plus the SharedActivity web page screen and its share panel. A tile tap is
 * checked by popping the next started activity intent and comparing its "titleName" and
 * "webViewUrl" extras. For that reason openMain first drains every intent the main screen starts
 * by itself. Login is set up by logIn, which writes the "Database" prefs and a saved LoginFeature
 * before the screen or tab reads them. A TaxServer per test answers the binding, the page text
 * fetches and the share posts, and the helpers idle the main looper 100 ms after each action so
 * posted work runs.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.bean.LoginFeature;
import cn.com.talvonia.zhuhai.util.Des;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;
import cn.com.talvonia.zhuhai.util.Key;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import cn.com.talvonia.zhuhai.webview.SharedActivity;
import cn.com.talvonia.zhuhai.webview.WXEntryActivity;
import taxserver.TaxServer;

/** The tab jobs: 涉税 and 办税服务 tiles, dragging them, 发现, and the web page screen with sharing. */
@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {
	/**
	 * Loopback at TaxServer.DEFAULT_PORT; tiles whose addresses come from this server are expected
	 * under it, while the other tiles carry fixed addresses.
	 */
	private static final String BASE = "http://127.0.0.1:18080";
	private static final String NSRSBH = "440400123456789"; // seed taxpayer of zhangsan
	/**
	 * logIn also stores this as JIAMISHIBIEMA, and the Des encryption of NSRSBH under it forms the
	 * nsrsbh parameter.
	 */
	private static final String KEY = "k8Xq2Lm4"; // its returnKey

	private TaxServer server;
	private Application app;
	/**
	 * Kept so a test can pause, stop and destroy the main screen and then build it again.
	 */
	private ActivityController<LinkMeManageActivity> controller;
	private LinkMeManageActivity main;

	@Before
	public void start() {
		server = TaxServer.start(TaxServer.DEFAULT_PORT);
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		// Jobs settle while the server still answers; the server is stopped only afterwards.
		Jobs.settle();
		server.stop();
	}

	@Test
	public void sheShuiPagesSwitchAndTilesOpenTheirPagesByLogin() {
		openMain();
		tab(R.id.bottom_public_layout);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// A radio button moves the pager at once. A pager move updates the radio buttons only
		// after the main looper has idled.
		main.findViewById(R.id.btn2).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2); // a swipe
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.btn3)).isChecked());
		pager.setCurrentItem(0);
		idle();
		assertTrue(((RadioButton) main.findViewById(R.id.btn1)).isChecked());

		// logged out: the invoice check and the booking page open, the queries ask to log in
		tap(R.id.public_gridview1, 0);
		assertPage("发票查验", "http://203.0.113.6/etax/gdgs/jsp/common/query/invoice_checking/invoice_checking_input_new.jsp");
		tap(R.id.public_gridview2, 0);
		assertPage("预约服务", BASE + "/ZhBsfwtWeb/pages/wxyy/wxyy_mobile.html");
		tap(R.id.public_gridview2, 1);
		// The newest dialog is taken rather than one found by title, because the login prompt is
		// the last one shown.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请登录查看,确定登录吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(PTLoginInActivity.class.getName(), next().getComponent().getClassName());

		// logged in and bound: the encrypted taxpayer number and the mobile key are appended
		logIn(1, "mobileapp");
		// Every logged-in query and filing address ends with this value: the Des text of the
		// taxpayer number under KEY, then the mobileKey taken from the username.
		String id = new Des(KEY).encrypt(NSRSBH) + "&mobileKey=zhangsan";
		String[] queries = { "申报查询", "/getCms/tranCms_tranSbcx4new.do", "违法违章查询", "/getCms/tranCms_wfwzxx.do",
				"文书情况查询", "/getCms/tranCms_wsxxcx.do", "缴款信息查询", "/getCms/tranCms_jkxxcx.do" };
		// queries holds title and path pairs. Tiles 1 to 4 of the second grid map to pairs 0 to 3,
		// because tile 0 is the booking page that opens without login.
		for (int i = 0; i < 4; i++) {
			tap(R.id.public_gridview2, i + 1);
			assertPage(queries[2 * i], BASE + queries[2 * i + 1] + "?ChannelId=STJR&nsrsbh=" + id);
		}
		// Each path already ends in ? or &, because the expected address appends ChannelId with no
		// separator of its own.
		String[] filings = { "企业所得税月(季)度纳税申报(b类)", "/sb/Qysds2014Sb_initPage.do?nsqxDm=08&sblx=10419&pzzlDm=BDA0610039&",
				"消费税（金银首饰类）申报", "/sb/XfsSb_initPage.do?zspmDm=101020499&", "增值税小规模申报", "/sb/XgmzzsSb_initPage.do?",
				"网上缴款", "/sb/Skzs_initPage.do?", "申报信息反馈", "/sb/Sbxxfk_initPage.do?", "变更联系人", "/getCms/tranCms_bglxr.do?" };
		main.findViewById(R.id.btn3).performClick();
		idle();
		for (int i = 0; i < 6; i++) {
			tap(R.id.public_gridview3, i);
			assertPage(filings[2 * i], BASE + filings[2 * i + 1] + "ChannelId=STJR&nsrsbh=" + id);
		}
	}

	@Test
	public void verifyingAgainBindsAndUnlocksBeforeTheFilingAndQueryPages() {
		logIn(1, "mobileapp");
		// With an old JIAMISHIBIEMA and the lock set, a filing tile must show the verify-again
		// dialog; a successful binding replaces the stored key with KEY.
		app.getSharedPreferences("Database", Context.MODE_PRIVATE).edit().putString("JIAMISHIBIEMA", "oldkey").commit();
		SharedPreferenceUtils.setLockStatus(app, true); // locked after a long time in the background
		openMain();
		tab(R.id.bottom_public_layout);
		main.findViewById(R.id.btn3).performClick();
		idle();

		// A 10-character taxpayer number is refused with a toast.
		verify(R.id.public_gridview3, 2, "4404001234", "wt123456");
		assertEquals("请输入正确的纳税人账号！", ShadowToast.getTextOfLatestToast());
		// A wrong password gets a failure toast, which arrives asynchronously, and no page opens.
		verify(R.id.public_gridview3, 2, NSRSBH, "wrong");
		Jobs.waitFor("the refusal", () -> "登录失败,服务器无响应或检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next());
		verify(R.id.public_gridview3, 2, NSRSBH, "wt123456");
		// A successful reply clears the lock asynchronously, and the tapped filing page then opens
		// with the new key.
		Jobs.waitFor("the binding reply", () -> !SharedPreferenceUtils.getLockStatus(app));
		String id = new Des(KEY).encrypt(NSRSBH) + "&mobileKey=zhangsan";
		assertPage("增值税小规模申报", BASE + "/sb/XgmzzsSb_initPage.do?ChannelId=STJR&nsrsbh=" + id);
		assertEquals(KEY, app.getSharedPreferences("Database", Context.MODE_PRIVATE).getString("JIAMISHIBIEMA", null));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Once bound and unlocked, another filing tile shows no further dialog, so the latest
		// dialog is still the old one.
		tap(R.id.public_gridview3, 3); // no second prompt now
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertPage("网上缴款", BASE + "/sb/Skzs_initPage.do?ChannelId=STJR&nsrsbh=" + id);

		// logged in by account but never bound (DENLU_FANGSHI_KEY 0): the query page asks too
		app.getSharedPreferences("Database", Context.MODE_PRIVATE).edit().putInt("DENLU_FANGSHI_KEY", 0).commit();
		main.findViewById(R.id.btn2).performClick();
		// Tile 4 of the query grid is 缴款信息查询; binding from there sets DENLU_FANGSHI_KEY to 1.
		verify(R.id.public_gridview2, 4, NSRSBH, "wt123456");
		Jobs.waitFor("the binding reply", () -> app.getSharedPreferences("Database", Context.MODE_PRIVATE)
				.getInt("DENLU_FANGSHI_KEY", -1) == 1);
		assertPage("缴款信息查询", BASE + "/getCms/tranCms_jkxxcx.do?ChannelId=STJR&nsrsbh=" + id);
	}

	@Test
	public void publicServiceTilesOpenTheirPagesWithoutLogin() {
		openMain();
		tab(R.id.bottom_banshui_layout);
		// Title and address pairs in tile order. None of them depends on login, so the addresses
		// are fixed instead of built from BASE.
		String[] tiles = { "办税指南", "http://203.0.113.10/weixin/bszn/index.html",
				"税宣专栏", "http://203.0.113.10/getCms/tranCms_tranCmsZL.do",
				"通知公告", "http://203.0.113.10/getCms/tranCms_tranCmsGG.do",
				"咨询留言", "http://portal.tax-portal.example/wcm/extends/web/jsp/portal/complaint/complaintAdd.jsp?siteEncode=001002&ctype=0&defaultCateId=36671",
				"办税地图", "http://bureau.example/BsfwtWeb/pages/bsdt/index.html",
				"办税日历", "http://203.0.113.10/weixin/bsrl/index.html",
				"纳税人学校", "http://school.example/portal/site/site/portal/wx/index.jsp",
				"咨询热点", "http://portal.tax-portal.example/pub/001002/bsfw/nszx/rdwt" };
		for (int i = 0; i < 8; i++) {
			tap(R.id.message_public_gridview, i);
			assertPage(tiles[2 * i], tiles[2 * i + 1]);
		}
	}

	@Test
	public void draggedTilesSwapAndKeepTheirPagesAfterLeavingAndRestart() {
		logIn(1, "mobileapp");
		String id = new Des(KEY).encrypt(NSRSBH) + "&mobileKey=zhangsan";
		openMain();
		tab(R.id.bottom_public_layout);
		main.findViewById(R.id.btn2).performClick();
		idle();
		// The drag swaps the two tiles rather than shifting the others, so positions 1 and 2 trade
		// names.
		drag(R.id.public_gridview2, 1, 2);
		assertEquals("违法违章查询", tileText(R.id.public_gridview2, 1));
		assertEquals("申报查询", tileText(R.id.public_gridview2, 2));
		tab(R.id.bottom_banshui_layout);
		// Dragging tile 0 onto tile 3 swaps them: 咨询留言 moves to 0 and 办税指南 to 3, as the taps below
		// confirm.
		drag(R.id.message_public_gridview, 0, 3);
		assertEquals("咨询留言", tileText(R.id.message_public_gridview, 0));

		for (int round = 0; round < 2; round++) { // after leaving the tab, then after a restart
			tab(R.id.bottom_public_layout);
			main.findViewById(R.id.btn2).performClick();
			idle();
			assertEquals("违法违章查询", tileText(R.id.public_gridview2, 1));
			// Each tap must open the page of the tile now shown in that position, not the page
			// first placed there.
			tap(R.id.public_gridview2, 1);
			assertPage("违法违章查询", BASE + "/getCms/tranCms_wfwzxx.do?ChannelId=STJR&nsrsbh=" + id);
			tap(R.id.public_gridview2, 2);
			assertPage("申报查询", BASE + "/getCms/tranCms_tranSbcx4new.do?ChannelId=STJR&nsrsbh=" + id);
			tab(R.id.bottom_banshui_layout);
			assertEquals("咨询留言", tileText(R.id.message_public_gridview, 0));
			tap(R.id.message_public_gridview, 0);
			assertPage("咨询留言", "http://portal.tax-portal.example/wcm/extends/web/jsp/portal/complaint/complaintAdd.jsp?siteEncode=001002&ctype=0&defaultCateId=36671");
			tap(R.id.message_public_gridview, 3);
			assertPage("办税指南", "http://203.0.113.10/weixin/bszn/index.html");
			// The second round runs on a newly built main screen, so the tile order must be
			// stored, not just held by the old fragment.
			controller.pause().stop().destroy();
			openMain();
		}
	}

	@Test
	public void faxianOpensTheWebChatForOnlineConsultAndTheTools() throws Exception {
		openMain();
		tab(R.id.tools_find);
		// While logged out, the consult list is empty.
		assertEquals(0, ((ListView) main.findViewById(R.id.zixun_listview)).getAdapter().getCount());
		String[] tools = { "手机拍照发票认证", "验票通" };
		for (int i = 0; i < 2; i++) {
			tap(R.id.gongju_listview, i);
			// Both tools lead to BuildingActivity titled after the tool, and its back button
			// finishes it.
			BuildingActivity building = Jobs.follow(main, BuildingActivity.class);
			assertEquals(tools[i], ((TextView) building.findViewById(R.id.build_title)).getText().toString());
			building.findViewById(R.id.build_back).performClick();
			assertTrue(building.isFinishing());
		}

		logIn(1, "mobileapp");
		// Leaving and re-entering the tab rebuilds the consult list. A login whose auth list lacks
		// "OnlineConsult" still shows no row.
		tab(R.id.bottom_home_layout);
		tab(R.id.tools_find);
		assertEquals(0, ((ListView) main.findViewById(R.id.zixun_listview)).getAdapter().getCount());
		logIn(1, "mobileapp", "OnlineConsult");
		tab(R.id.bottom_home_layout);
		tab(R.id.tools_find);
		tap(R.id.zixun_listview, 0);
		Intent chat = next();
		assertEquals("税务在线咨询", chat.getStringExtra("titleName"));
		String url = chat.getStringExtra("webViewUrl");
		String prefix = "http://203.0.113.10/web_chat/openMobileChat.do?token=";
		assertTrue(url, url.startsWith(prefix));
		// The token is decoded as hex and decrypted with AES/ECB/PKCS5Padding. The key is
		// Key.DEFAULT's UTF-8 bytes cut or zero-filled to 16 by Arrays.copyOf, and the result is
		// parsed as JSON.
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
				Arrays.copyOf(Key.DEFAULT.key().getBytes(StandardCharsets.UTF_8), 16), "AES"));
		JSONObject user = new JSONObject(new String(aes.doFinal(
				HexFormat.of().parseHex(url.substring(prefix.length()))), StandardCharsets.UTF_8));
		// userId is "admin#" followed by the taxpayer number, and from is "app".
		assertEquals("admin#" + NSRSBH, user.getString("userId"));
		assertEquals("app", user.getString("from"));
	}

	@Test
	public void tabsMadeAgainOnTheSameFragmentShowEachTileOnce() {
		openMain();
		// Each row is a tab, its grid and the expected tile count: 8 public-service tiles and 5
		// query tiles.
		int[][] tabs = { { R.id.bottom_banshui_layout, R.id.message_public_gridview, 8 },
				{ R.id.bottom_public_layout, R.id.public_gridview2, 5 } };
		for (int[] t : tabs) {
			tab(t[0]);
			FragmentManager fm = main.getSupportFragmentManager();
			Fragment f = fm.findFragmentById(R.id.content_fragment);
			// Detaching and then attaching the same fragment rebuilds its view on the same
			// instance, so the adapter must not add its tiles a second time.
			fm.beginTransaction().detach(f).commit();
			fm.executePendingTransactions();
			fm.beginTransaction().attach(f).commit(); // e.g. back from the back stack
			fm.executePendingTransactions();
			assertEquals(t[2], ((AdapterView<?>) f.getView().findViewById(t[1])).getAdapter().getCount());
		}
	}

	@Test
	public void naShuiServiceTilesOpenTheirOwnScreensAndAddresses() {
		logIn(1, "mobileapp");
		openMain();
		// The fragment is added by hand to content_fragment; executePendingTransactions creates
		// its views and grid fields before they are tapped.
		NaShuiServiceFragment nashui = new NaShuiServiceFragment();
		main.getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, nashui).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		tap(nashui.gridView0, 0);
		assertPage("延期申报申请核准表", "http://203.0.113.10/ZhBsfwtWeb/pages/fpgl/zzspzhd/index.html");
		tap(nashui.gridView3, 1);
		// This address carries the plain taxpayer number, with no Des text and no ChannelId.
		assertPage("消费税申报", "http://203.0.113.10/sb/XfsSb_initPage.do?nsrsbh=" + NSRSBH);
		AdapterView<?>[] grids = { nashui.gridView1, nashui.gridView2, nashui.gridView4 };
		String[] titles = { "普通发票领购申请", "预约服务", "税收违法行为检举" };
		// The first tile of each of these grids starts BuildingActivity titled after the tile, not
		// SharedActivity.
		for (int i = 0; i < 3; i++) {
			tap(grids[i], 0);
			Intent building = next();
			assertEquals(BuildingActivity.class.getName(), building.getComponent().getClassName());
			assertEquals(titles[i], building.getStringExtra("titleName"));
		}
	}

	@Test
	public void sharingBeforeThePageTextArrivesOpensThePanel() {
		// No onPageFinished is sent here, so the page text has not been fetched when the share
		// button is clicked.
		SharedActivity page = Robolectric.buildActivity(SharedActivity.class, new Intent(app, SharedActivity.class)
				.putExtra("titleName", "税宣专栏").putExtra("webViewUrl", BASE + "/PageDetailServlet?id=1")).setup().get();
		page.findViewById(R.id.Btn_shared).performClick();
		idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_share).getVisibility());
	}

	/** A real WebView runs javascript: addresses in the page without leaving it; Robolectric's would navigate. */
	@Implements(WebView.class)
	public static class ScriptRunningWebView extends ShadowWebView {
		@Implementation
		protected void loadUrl(String url) {
			// javascript: addresses are dropped, so the last loaded URL and the history stay on
			// the page; every other URL goes on to ShadowWebView.
			if (!url.startsWith("javascript:")) {
				super.loadUrl(url);
			}
		}
	}

	@Test
	@Config(shadows = ScriptRunningWebView.class)
	public void webPageSharesUnderItsTitleGoesBackAndCloses() throws Exception {
		// list is the address the screen is given, and detail is the first news item on it.
		String list = BASE + "/PageListServlet?type=3";
		String detail = BASE + "/PageDetailServlet?id=1";
		String title = "珠海国税新闻：办税服务厅延时服务";
		SharedActivity page = Robolectric.buildActivity(SharedActivity.class, new Intent(app, SharedActivity.class)
				.putExtra("titleName", "税宣专栏").putExtra("webViewUrl", list)).setup().get();
		// Set before any back press, so the screen's back handling treats it as opened over
		// another screen.
		shadowOf(page).setIsTaskRoot(false); // it opens over the main screen
		WebView web = (WebView) page.findViewById(R.id.webView);
		ShadowWebView shadow = (ShadowWebView) Shadow.extract(web);
		assertEquals(list, shadow.getLastLoadedUrl());
		assertEquals("税宣专栏", ((TextView) page.findViewById(R.id.webView_title)).getText().toString());
		Object bridge = shadow.getJavascriptInterface("handler");
		// The bridge registered as "handler" must carry @JavascriptInterface on show(String),
		// because Android exposes only annotated methods to page script on API 17 and later.
		assertNotNull(bridge.getClass().getMethod("show", String.class).getAnnotation(JavascriptInterface.class));

		WebViewClient client = shadow.getWebViewClient();
		// ShadowWebView neither loads pages nor keeps history by itself, so the test pushes each
		// URL and calls onPageFinished as a real WebView would.
		shadow.pushEntryToHistory(list);
		client.onPageFinished(web, list);
		// onPageFinished makes the screen fetch the page text itself; the test waits until the
		// fetched text holds the list markup.
		Jobs.waitFor("the list page", () -> String.valueOf(html(page)).contains("PageDetailServlet?id=1"));
		// Returning false lets the WebView load the tapped address, and the share button is
		// already visible for a detail page.
		assertFalse(client.shouldOverrideUrlLoading(web, detail)); // the user taps the first news item
		assertEquals(View.VISIBLE, page.findViewById(R.id.Btn_shared).getVisibility());
		shadow.pushEntryToHistory(detail);
		client.onPageFinished(web, detail);
		Jobs.waitFor("the detail page", () -> String.valueOf(html(page)).contains("<h1>" + title));

		UMSocialService umeng = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
		page.findViewById(R.id.Btn_shared).performClick();
		idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_share).getVisibility());
		page.findViewById(R.id.BtnToTencent).performClick();
		idle();
		assertEquals(SHARE_MEDIA.TENCENT, umeng.getPostedPlatform());
		// Each channel builds its own text. Tencent posts the title, a newline, two spaces and the
		// address; SMS sends the title, a newline and the address; the mail body puts a colon
		// before the address.
		assertEquals(title + "\n  " + detail, umeng.getPostedContent());
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.layout_share).getVisibility());

		page.findViewById(R.id.Btn_shared).performClick();
		idle();
		page.findViewById(R.id.BtnToSMS).performClick();
		Intent sms = shadowOf(page).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals(title + "\n" + detail, sms.getStringExtra("sms_body"));
		page.findViewById(R.id.Btn_shared).performClick();
		idle();
		page.findViewById(R.id.BtnToMail).performClick();
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals("message/rfc822", mail.getType());
		assertEquals(title + "\n", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(title + "\n:" + detail, mail.getStringExtra(Intent.EXTRA_TEXT));

		// The first back goes back in WebView history with one goBack instead of finishing, and
		// hides the share button on the list page.
		back(page); // back to the list page
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(page.isFinishing());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.Btn_shared).getVisibility());
		// Reporting the list page finished again marks the screen as back on the address it was
		// given, so the next back closes it.
		client.onPageFinished(web, web.getUrl());
		back(page); // the page it was given: closes
		assertTrue(page.isFinishing());

		// WXEntryActivity must be declared in the manifest and must finish at once when opened on
		// its own.
		assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0));
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}

	// ---- helpers ----

	private void openMain() {
		// setup() takes the screen to resumed and the idle lets its posted start-up work run. The
		// loop below then drains those starts, so a later next() returns only what a tap started.
		controller = Robolectric.buildActivity(LinkMeManageActivity.class).setup();
		main = controller.get();
		idle();
		while (next() != null) {
			// drop what the main screen started for itself
		}
	}

	private void tab(int tabId) {
		main.findViewById(tabId).performClick();
		idle();
	}

	private static void idle() {
		// Moves the clock 100 ms, enough for short posted delays, unlike a plain idle() that runs
		// only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	private void tap(int listId, int position) {
		tap((AdapterView<?>) main.findViewById(listId), position);
	}

	private static void tap(AdapterView<?> list, int position) {
		// Asks the adapter for a fresh row view instead of a laid-out child, so tiles off screen
		// can be tapped too; the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private void assertPage(String title, String url) {
		// Pops exactly one started intent, so every tap that opens a page must be matched by
		// exactly one assertPage call.
		Intent page = next();
		assertNotNull("no page opened for " + title, page);
		assertEquals(SharedActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("titleName"));
		assertEquals(url, page.getStringExtra("webViewUrl"));
	}

	private void logIn(int denglu, String... auth) {
		SharedPreferences sp = app.getSharedPreferences("Database", Context.MODE_PRIVATE);
		// Both stores must agree. The prefs hold the login flag, key and DENLU_FANGSHI_KEY, while
		// the saved LoginFeature holds the taxpayer number and the auth list that decide which
		// services appear.
		sp.edit().putBoolean("islogin", true).putString("nashuirenshibiehao", NSRSBH).putString("username", "zhangsan")
				.putString("JIAMISHIBIEMA", KEY).putInt("DENLU_FANGSHI_KEY", denglu).commit();
		LoginFeature feature = new LoginFeature();
		feature.setshibiehao(NSRSBH);
		feature.setaurth(auth);
		KeepObjectToShared.saveObject(app, "userinfo_database", "LOGIN_USERINFO_DATA", feature);
	}

	/** Taps a tile, expects the verify-again dialog and sends the taxpayer number and password. */
	private void verify(int gridId, int position, String nsrsbh, String password) {
		tap(gridId, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the verify-again dialog has this title; any other dialog fails here before its
		// fields are used.
		assertEquals("再次验证:", shadowOf(dialog).getTitle().toString());
		((EditText) dialog.findViewById(R.id.editTextName)).setText(nsrsbh);
		((EditText) dialog.findViewById(R.id.editTextNum)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String tileText(int gridId, int position) {
		GridView grid = (GridView) main.findViewById(gridId);
		// getChildAt counts from the first visible tile, so the adapter position is shifted by
		// getFirstVisiblePosition.
		View tile = grid.getChildAt(position - grid.getFirstVisiblePosition());
		return ((TextView) tile.findViewById(R.id.message_public_tv)).getText().toString();
	}

	/** Long-presses tile from, moves it over tile to and lets go. */
	private void drag(int gridId, int from, int to) {
		GridView grid = (GridView) main.findViewById(gridId);
		View a = grid.getChildAt(from);
		View b = grid.getChildAt(to);
		// All three events share the down time t. Holding past the long-press timeout starts the
		// drag, the move lands on b's centre and the up drops the tile there.
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				a.getLeft() + a.getWidth() / 2f, a.getTop() + a.getHeight() / 2f, 0));
		// The looper clock must pass the long-press timeout plus 100 ms, or the grid sees a tap
		// instead of a drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		float x = b.getLeft() + b.getWidth() / 2f;
		float y = b.getTop() + b.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static void back(SharedActivity page) {
		// Both the down and the up are sent, as a hardware key would, so the screen's back
		// handling runs whichever of the two it acts on.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The page text the screen fetched (PageService) for sharing. */
	private static String html(SharedActivity page) throws Exception {
		// Reads the private htmlcode field by reflection. It stays null until the fetch finishes,
		// which is why callers wrap the result in String.valueOf.
		Field f = SharedActivity.class.getDeclaredField("htmlcode");
		f.setAccessible(true);
		return (String) f.get(page);
	}
}
