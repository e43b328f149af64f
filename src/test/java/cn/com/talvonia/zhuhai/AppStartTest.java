/*
 * Drives the app's launch under Robolectric: the splash runs, the main looper's clock is moved
 * past its delay, and the screen it hands off to is built with Jobs.follow and its visible text
 * printed. Each test gets its own local tax server, stopped only after Jobs.settle has let
 * background work end. A second test checks that a first launch wipes data an earlier install left
 * and records the version code, while a later launch keeps that data.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.talvonia.zhuhai.splash.SplashActivity;
import taxserver.TaxServer;

/** The start: the splash, then the main screen (README's start command runs this and prints the screen). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private TaxServer server;

	@Before
	public void startServer() {
		server = TaxServer.start(TaxServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		// Settling before the stop lets a request the screens started still reach the server, and
		// its answer lands in this test instead of the next.
		Jobs.settle();
		server.stop();
	}

	@Test
	public void splashOpensTheMainScreenOnHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started straight after setup, so the hand-off waits on a delay; 2500 ms of
		// looper time lets it fire with no real waiting.
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertTrue(splash.isFinishing());
		LinkMeManageActivity main = Jobs.follow(splash, LinkMeManageActivity.class);
		assertTrue(main.findViewById(R.id.bottom_home_layout).isSelected());
		StringBuilder shown = new StringBuilder();
		collect(main.getWindow().getDecorView(), shown);
		System.out.println("Main screen shows:\n" + shown);
		assertTrue(shown.toString().contains("最新政策"));
	}

	@Test
	public void firstRunClearsOldDataLaterRunKeepsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File db = oldData(app);
		// Preferences named "Database" are stored as shared_prefs/Database.xml beside the files
		// directory; commit() in oldData writes the file at once, so it exists before the check.
		File prefs = new File(app.getFilesDir().getParent(), "shared_prefs/Database.xml");
		assertTrue(db.exists() && prefs.exists());
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(db.exists());
		assertFalse(prefs.exists());
		int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		assertEquals(installed, app.getSharedPreferences(SplashActivity.SHAREDPREFERENCES_NAME, 0).getInt("versioncode", 0));

		oldData(app);
		// The version code stored by the first launch is what makes this second launch leave the
		// data alone.
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(db.exists());
		assertTrue(prefs.exists());
	}

	/** Data an earlier install left: a database and the Database preferences. */
	private static File oldData(Context app) {
		app.openOrCreateDatabase("liebiao.db", 0, null).close();
		app.getSharedPreferences("Database", 0).edit().putBoolean("islogin", true).commit();
		return app.getDatabasePath("liebiao.db");
	}

	/**
	 * Skips views that are not visible, with their whole subtree, and TextViews with empty text,
	 * so the printout holds only text a user could see.
	 */
	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("  ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
