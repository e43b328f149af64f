/*
 * Drives the app the way a user starts it. Each test launches SplashActivity under Robolectric and
 * lets its 2.5-second wait pass on the main looper. It then follows the splash to
 * LinkMeManageActivity and clicks tabs, the side menu, settings dialogs and list rows. A TaxServer
 * is started fresh before each test and stopped after it, and it supplies the update check, the
 * package sync and the account replies. Tests that need an earlier login write SharedPreferences
 * before calling start(), because the splash and the main screen read them as they are created.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import cn.com.talvonia.zhuhai.account.AboutActivity;
import cn.com.talvonia.zhuhai.account.PTLoginInActivity;
import cn.com.talvonia.zhuhai.service.AppStatusService;
import cn.com.talvonia.zhuhai.splash.SplashActivity;
import cn.com.talvonia.zhuhai.update.UpdateManager;
import cn.com.talvonia.zhuhai.util.SharedPreferenceUtils;
import taxserver.TaxServer;

/** The main screen's jobs, each from SplashActivity as the host starts the app. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * Bound to TaxServer.DEFAULT_PORT, the same port the other test class uses, so tearDown must
	 * always stop it before the next test starts one.
	 */
	private TaxServer server;
	private Context app;
	/**
	 * Set only by appStatusServiceReportsBackgroundAndLock; tearDown destroys it when present so
	 * the service does not outlive its test.
	 */
	private ServiceController<AppStatusService> service;

	@Before
	public void setUp() {
		server = TaxServer.start(TaxServer.DEFAULT_PORT);
		app = RuntimeEnvironment.getApplication();
		// a fresh process: the main screen's statics start at their defaults
		LinkMeManageActivity.isMenuVisible = false;
		LinkMeManageActivity.qianhouState = false;
		LinkMeManageActivity.houtaiFenzhong = 0;
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		// The order matters: Jobs.settle() runs while the server still answers, and the server is
		// stopped only afterwards.
		Jobs.settle();
		server.stop();
	}

	private static LinkMeManageActivity start() {
		// setup() takes the splash through create, start and resume; the idleFor then moves the
		// looper clock 2.5 s so its delayed hand-off to the main screen fires before Jobs.follow
		// looks for it.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		return Jobs.follow(splash, LinkMeManageActivity.class);
	}

	/** As an earlier run left the app: version stored, taxpayer 440400123456789 logged in. */
	private void earlierRunLoggedIn() throws Exception {
		// Storing the installed versionCode under "versioncode" makes the stored and installed
		// versions match, as they would after an earlier run.
		int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0).edit().putInt("versioncode", installed).commit();
		app.getSharedPreferences("Database", 0).edit().putBoolean("islogin", true).putString("username", "zhangsan")
				.putString("nashuirenshibiehao", "440400123456789").putString("GROUP_NAME", "珠海示例贸易有限公司")
				.commit();
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("Database", 0);
	}

	/** The newest showing AlertDialog with this title (the update offer may show at any time). */
	private static AlertDialog dialog(String title) {
		// Walks the shown dialogs from newest to oldest so the latest match wins, and fails the
		// test instead of returning null when none is showing.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d instanceof AlertDialog && d.isShowing()
					&& title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		fail("no dialog " + title);
		// fail throws AssertionError, so this return only satisfies the declared return type.
		return null;
	}

	private static void idle() {
		// Runs only tasks already due on the paused main looper without moving the clock, unlike
		// the 2.5 s idleFor in start().
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bottomBarSwitchesTabs() {
		LinkMeManageActivity main = start();
		// bars and pages are parallel arrays, so clicking bars[i] must put pages[i] in
		// content_fragment. Home comes last, so the loop also proves that switching back from
		// another tab works.
		int[] bars = { R.id.bottom_public_layout, R.id.bottom_banshui_layout, R.id.tools_find, R.id.bottom_home_layout };
		Class<?>[] pages = { SheShuiFragment.class, PublicServiceFragment.class, FaxianFragment.class, HomeFragment.class };
		for (int i = 0; i < bars.length; i++) {
			main.findViewById(bars[i]).performClick();
			idle();
			assertEquals(pages[i], main.getSupportFragmentManager().findFragmentById(R.id.content_fragment).getClass());
			// The clicked bar's parent must end at the content view's bottom, so the bottom bar
			// stays at the foot of the screen on every tab.
			assertEquals(main.findViewById(android.R.id.content).getHeight(),
					((View) main.findViewById(bars[i]).getParent()).getBottom());
			for (int bar : bars) {
				// Exactly one bar is selected at a time: the one just clicked.
				assertEquals(bar == bars[i], main.findViewById(bar).isSelected());
			}
		}
	}

	@Test
	public void personAccountOpensAndClosesTheSideMenu() {
		LinkMeManageActivity main = start();
		View content = main.findViewById(R.id.manage_content);
		View menu = main.findViewById(R.id.manage_menu);
		View account = main.findViewById(R.id.person_account);
		int width = content.getWidth();
		// While closed, the menu lies at or beyond the content's right edge.
		assertTrue(menu.getLeft() >= width);
		account.performClick();
		idle();
		assertTrue(LinkMeManageActivity.isMenuVisible);
		// Once open, menu and content slide together. With content width 480 and account width
		// 100, the menu's left is 100 and the content's left is 100 - 480 = -380.
		assertEquals(account.getWidth(), menu.getLeft());
		assertEquals(account.getWidth() - width, content.getLeft());
		account.performClick();
		idle();
		assertFalse(LinkMeManageActivity.isMenuVisible);
		assertEquals(0, content.getLeft());
		assertTrue(menu.getLeft() >= width);

		// made again while its menu is open, the main screen starts with the menu closed
		account.performClick();
		idle();
		// isMenuVisible is still true here; the new screen's first click must open its menu, which
		// shows it was built closed despite the static field.
		LinkMeManageActivity again = Robolectric.buildActivity(LinkMeManageActivity.class).setup().get();
		again.findViewById(R.id.person_account).performClick();
		idle();
		assertTrue(LinkMeManageActivity.isMenuVisible);
		assertEquals(account.getWidth(), again.findViewById(R.id.manage_menu).getLeft());
	}

	@Test
	public void fontAndPushSettingsAreSaved() {
		LinkMeManageActivity main = start();
		main.findViewById(R.id.setting_script).performClick();
		AlertDialog font = dialog("正文字体");
		// unset, the pages render the normal size (1), so that is the one ticked
		assertEquals(1, font.getListView().getCheckedItemPosition());
		shadowOf(font).clickOnItem(2);
		// Choosing item 2 stores the index 2 under EDITOR_KEY in the "Database" prefs and
		// dismisses the dialog at once, with no idle needed.
		assertEquals(2, prefs().getInt(LinkMeManageActivity.EDITOR_KEY, -1));
		assertFalse(font.isShowing());

		main.findViewById(R.id.setting_tuisong).performClick();
		idle();
		AlertDialog push = dialog("推送设置");
		// Each push item toggles only its own key. Item 0 writes false for TUISONG_SY_KEY and
		// leaves TUISONG_ZD_KEY unwritten; item 1 then writes false for TUISONG_ZD_KEY. The
		// default of true in getBoolean proves false was actually stored.
		shadowOf(push).clickOnItem(0);
		assertFalse(prefs().getBoolean(LinkMeManageActivity.TUISONG_SY_KEY, true));
		assertFalse(prefs().contains(LinkMeManageActivity.TUISONG_ZD_KEY));
		shadowOf(push).clickOnItem(1);
		assertFalse(prefs().getBoolean(LinkMeManageActivity.TUISONG_ZD_KEY, true));
	}

	@Test
	public void aboutPasswordAndLoginFromTheMenu() {
		LinkMeManageActivity main = start();
		main.findViewById(R.id.setting_about).performClick();
		AboutActivity about = Jobs.follow(main, AboutActivity.class);
		assertEquals("2.0", ((TextView) about.findViewById(R.id.versiId)).getText().toString());

		main.findViewById(R.id.setting_password).performClick();
		AlertDialog ask = dialog("登录提示");
		assertEquals("需要个人账号登录，确定登录吗？", String.valueOf(shadowOf(ask).getMessage()));
		// Confirming the prompt starts the login screen, and Jobs.follow asserts that start.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Jobs.follow(main, PTLoginInActivity.class);

		// While logged out, the tuichu button leads to login instead of logging out.
		main.findViewById(R.id.tuichu).performClick();
		Jobs.follow(main, PTLoginInActivity.class);
	}

	@Test
	public void logoutFromTheMenu() throws Exception {
		// Seeded before start(), because the menu reads the login and username as the main screen
		// is built.
		earlierRunLoggedIn();
		LinkMeManageActivity main = start();
		TextView account = (TextView) main.findViewById(R.id.account_tv);
		Button tuichu = (Button) main.findViewById(R.id.tuichu);
		assertEquals("zhangsan", account.getText().toString());
		assertEquals("退出", tuichu.getText().toString());
		tuichu.performClick();
		// Logout takes effect within the click: the flag and both labels change with no idle.
		assertFalse(prefs().getBoolean("islogin", true));
		assertEquals("未登录", account.getText().toString());
		assertEquals("登录", tuichu.getText().toString());
	}

	/** The Home rows on screen: name|message|unread count. */
	private static String rows(LinkMeManageActivity main) {
		// Builds one line per laid-out row child. The unread count is written only when its badge
		// is VISIBLE, so a hidden badge gives an empty third field.
		ListView list = (ListView) main.findViewById(R.id.message_list);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView unread = (TextView) row.findViewById(R.id.unreadmsg);
			out.append(((TextView) row.findViewById(R.id.recent_list_item_name)).getText()).append('|')
					.append(((TextView) row.findViewById(R.id.recent_list_item_msg)).getText()).append('|')
					.append(unread.getVisibility() == View.VISIBLE ? unread.getText() : "").append('\n');
		}
		return out.toString();
	}

	private static boolean updateOffered() {
		// Unlike dialog(), this reports absence as false instead of failing, so it can serve as a
		// waitFor condition.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog
					&& "版本更新".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void homeShowsTheCategoriesAndAsksToLogIn() {
		LinkMeManageActivity main = start();
		idle();
		// While logged out, the four category rows show with no message and no count, and the
		// first display sets FIRST_SEND_KEY.
		assertEquals("最新政策||\n事项通知||\n涉税提醒||\n待办事项||\n", rows(main));
		assertTrue(prefs().getBoolean(LinkMeManageActivity.FIRST_SEND_KEY, false));
		ListView list = (ListView) main.findViewById(R.id.message_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog ask = dialog("登录提示");
		assertEquals("请登录查看,确定登录吗？", String.valueOf(shadowOf(ask).getMessage()));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Jobs.follow(main, PTLoginInActivity.class);
	}

	@Test
	public void packageSyncFillsHomeRows() throws Exception {
		earlierRunLoggedIn();
		LinkMeManageActivity main = start();
		String seeded = "最新政策|小微企业税收优惠政策解读|1\n事项通知|关于开展年度汇算清缴的通知|1\n"
				+ "涉税提醒|您的税款已扣缴成功|2\n待办事项|纳税人满意度调查|2\n";
		// The rows fill asynchronously from the server's packages for the seeded taxpayer, so the
		// test waits until the text matches exactly, counts included.
		Jobs.waitFor("the package sync", () -> rows(main).equals(seeded));
		// the cursor the next sync sends back: the last package of this taxpayer
		assertEquals(6, prefs().getInt(LieBiaoActivity.OFFSET_KEY + "440400123456789", 0));
	}

	@Test
	public void updateIsOfferedWhenNewerAndInstalled() throws Exception {
		LinkMeManageActivity main = start();
		// Nothing is seeded here, so the server's default latest version is newer than the
		// installed one and the offer appears on its own.
		Jobs.waitFor("the update offer", StartJobsTest::updateOffered);
		AlertDialog offer = dialog("版本更新");
		assertEquals("发现新版本：3.0", String.valueOf(shadowOf(offer).getMessage()));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The download finishes off the main thread, so the test waits until an activity start is
		// queued before popping it.
		Jobs.waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file at the intent's data path must hold exactly the bytes the server serves for the
		// new version.
		assertEquals("stand-in apk: app version 3.0\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void updateIsNotOfferedWhenNotNewer() throws Exception {
		// Advertising exactly the installed versionCode: an equal version is not newer, so no
		// offer may appear.
		server.setLatestVersionCode(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
		start();
		// the check runs on a thread of its own; once it has ended, any offer it made is queued on the main looper
		Jobs.waitFor("the update check", () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(UpdateManager.class.getName() + "$")));
		idle();
		assertFalse(updateOffered());
	}

	@Test
	public void appStatusServiceReportsBackgroundAndLock() {
		LinkMeManageActivity main = start();
		// The main screen starts AppStatusService itself, but Robolectric only records the intent,
		// so the test builds the service from that intent and runs its start command by hand.
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(AppStatusService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(AppStatusService.class, started).create().startCommand(0, 1);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// A single process entry for this package; the test changes its importance in place to
		// move the app between background and foreground.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		Jobs.waitFor("the background report", () -> LinkMeManageActivity.qianhouState);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Jobs.waitFor("the foreground report", () -> !LinkMeManageActivity.qianhouState);
		// A quick return counts 0 in houtaiFenzhong and leaves the lock off.
		assertEquals(0, LinkMeManageActivity.houtaiFenzhong);
		assertFalse(SharedPreferenceUtils.getLockStatus(app));

		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		Jobs.waitFor("the background report", () -> LinkMeManageActivity.qianhouState);
		// Moving timeHou back by 10 * 60 * 1000 ms makes the next foreground report count 10 in
		// houtaiFenzhong, and that count sets the lock.
		main.timeHou -= 10 * 60 * 1000; // away for ten minutes
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		Jobs.waitFor("the foreground report", () -> !LinkMeManageActivity.qianhouState);
		assertEquals(10, LinkMeManageActivity.houtaiFenzhong);
		assertTrue(SharedPreferenceUtils.getLockStatus(app));
	}
}
