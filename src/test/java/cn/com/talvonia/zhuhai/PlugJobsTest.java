/*
 * Runs the plugin store, the plugin manager grid and plug2's store under Robolectric against a
 * TaxServer on the default port, which supplies the plugin list, icon and apk. Installs and
 * uninstalls are made through the shadow package manager, together with the PACKAGE_ADDED
 * broadcast the system would send. cutDownloads swaps the server for one whose every answer breaks
 * off, to cover interrupted downloads. The helpers wait until a list has rows and lay it out, so
 * row views exist to click and read.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import cn.com.talvonia.zhuhai.plug.PlugActivity;
import cn.com.talvonia.zhuhai.plug.PlugManageActivity;
import cn.com.talvonia.zhuhai.plug2.StartOtherActivity;
import taxserver.TaxServer;

/** The plugin store (plug), the plugin manager grid (plug) and plug2's store that opens a download. */
@RunWith(RobolectricTestRunner.class)
public class PlugJobsTest {
	/**
	 * The package the store offers; once installed, its launch intent has the action PKG +
	 * ".MainActivity".
	 */
	private static final String PKG = "cn.example.taxcalc";
	private TaxServer server;
	/**
	 * Set only by cutDownloads, which stops the tax server and listens on its port.
	 */
	private HttpServer cut;

	@Before
	public void startServer() {
		server = TaxServer.start(TaxServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		// Background downloads finish before either server stops.
		Jobs.settle();
		if (cut != null) {
			cut.stop(0);
		}
		server.stop();
	}

	@Test
	public void storeListsDownloadsHandsToInstallerAndOpensInstalled() {
		PlugActivity store = Robolectric.buildActivity(PlugActivity.class).setup().get();
		View row = firstRow(store, R.id.listview);
		// Row texts come from the server's plugin list.
		assertEquals("税款计算器", text(row, R.id.ScreanName));
		assertEquals("个税、增值税计算", text(row, R.id.PlugDesc));
		final ImageView icon = (ImageView) row.findViewById(R.id.ItemPlugImage);
		// another app installed before any download is passed over
		store.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:cn.example.other")));
		// The icon counts as loaded once it is a bitmap exactly one pixel wide.
		Jobs.waitFor("icon", () -> icon.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 1);

		row.findViewById(R.id.ItemAdd).performClick();
		// The download runs in the background, so this waits for the installer intent.
		Intent install = nextStarted(store);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "MyDownLoad/PlugApp/taxcalc.apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		// The apk is saved in full before the installer is started.
		assertTrue(apk.length() > 0);

		// Registered with the package manager first, so the store sees it installed when the
		// broadcast arrives.
		installed(PKG);
		store.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG))); // from the system
		Jobs.waitFor("toast", () -> "快捷方式已添加".equals(ShadowToast.getTextOfLatestToast()));
		row = firstRow(store, R.id.listview);
		assertEquals("open", text(row, R.id.ItemAdd));
		row.findViewById(R.id.ItemAdd).performClick();
		assertEquals("cn.example.taxcalc.MainActivity", shadowOf(store).getNextStartedActivity().getAction());
	}

	@Test
	public void managerAddsAnInstallOnceOpensDeletesAndKeepsTiles() {
		ActivityController<PlugManageActivity> c = Robolectric.buildActivity(PlugManageActivity.class).setup()
				.pause().resume(); // the screen went off and on
		PlugManageActivity manager = c.get();
		GridView grid = (GridView) manager.findViewById(R.id.gridview);
		// A new manager shows only the "+" cell.
		assertEquals(1, grid.getCount());
		grid.performItemClick(null, 0, 0); // "+"
		// The manager is paused while the store is in front, yet the new tile must still appear.
		c.pause();
		PlugActivity store = Jobs.follow(manager, PlugActivity.class);
		firstRow(store, R.id.listview).findViewById(R.id.ItemAdd).performClick();
		nextStarted(store);
		installed(PKG);
		store.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG))); // from the system
		Jobs.waitFor("tile", () -> grid.getCount() > 1);
		assertEquals(2, grid.getCount());

		c.pause().stop().destroy();
		c = Robolectric.buildActivity(PlugManageActivity.class).setup();
		manager = c.get();
		GridView saved = (GridView) manager.findViewById(R.id.gridview);
		// The tiles are stored and come back in a new activity.
		assertEquals(2, saved.getCount());
		assertEquals("税款计算器", text(cell(saved, 0), R.id.ItemText));
		saved.performItemClick(null, 0, 0);
		assertEquals("cn.example.taxcalc.MainActivity", shadowOf(manager).getNextStartedActivity().getAction());

		// A long click switches the grid into delete mode and shows the selection mark.
		saved.getOnItemLongClickListener().onItemLongClick(saved, null, 0, 0);
		assertEquals(View.VISIBLE, cell(saved, 0).findViewById(R.id.scan_select).getVisibility());
		saved.performItemClick(null, 0, 0);
		Intent delete = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:" + PKG, delete.getDataString());
		// Cancelling the uninstall keeps the tile.
		shadowOf(manager).receiveResult(delete, Activity.RESULT_CANCELED, null); // the user kept it
		assertEquals(2, saved.getCount());
		saved.performItemClick(null, 0, 0);
		shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK, null);
		// After RESULT_OK from the uninstall screen the tile is gone, leaving only "+".
		assertEquals(1, saved.getCount());

		// the system uninstalled it: the saved tile is dropped on the next start
		shadowOf(manager.getPackageManager()).deletePackage(PKG);
		c.pause().stop().destroy();
		manager = Robolectric.buildActivity(PlugManageActivity.class).setup().get();
		assertEquals(1, ((GridView) manager.findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void plug2DownloadsAndOpensThroughStartOtherActivity() throws Exception {
		cn.com.talvonia.zhuhai.plug2.PlugActivity store = Robolectric
				.buildActivity(cn.com.talvonia.zhuhai.plug2.PlugActivity.class).setup().get();
		firstRow(store, R.id.listview).findViewById(R.id.ItemAdd).performClick();
		Jobs.waitFor("downloaded", () -> "open".equals(text(firstRow(store, R.id.listview), R.id.ItemAdd)));
		Jobs.settle(); // the row says open once the file is made; the download may still be writing it
		File apk = new File(Environment.getExternalStorageDirectory(), "MyDownLoad/PlugApp2/taxcalc.apk");
		assertTrue(apk.length() > 0);

		firstRow(store, R.id.listview).findViewById(R.id.ItemAdd).performClick();
		// Tapping "open" on a downloaded but not installed plugin goes through StartOtherActivity,
		// which starts the installer and finishes.
		StartOtherActivity runner = Jobs.follow(store, StartOtherActivity.class);
		Intent install = shadowOf(runner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertTrue(runner.isFinishing());

		// once installed, the same tap launches it
		ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
		ShadowPackageManager pm = shadowOf(store.getPackageManager());
		// A launcher activity for the package is registered, so the launch intent resolves to it.
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		firstRow(store, R.id.listview).findViewById(R.id.ItemAdd).performClick();
		runner = Jobs.follow(store, StartOtherActivity.class);
		assertEquals(main, shadowOf(runner).getNextStartedActivity().getComponent());
	}

	@Test
	public void storeTakesAnInstallBeforeItsList() {
		// With no list coming, the PACKAGE_ADDED broadcast arrives before the list, and the store
		// must still end by finishing on the error.
		server.stop(); // no list comes
		PlugActivity store = Robolectric.buildActivity(PlugActivity.class).setup().get();
		store.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:cn.example.other")));
		Jobs.waitFor("list error", store::isFinishing);
	}

	@Test
	public void aDownloadCutShortIsNotInstalled() throws Exception {
		PlugActivity store = Robolectric.buildActivity(PlugActivity.class).setup().get();
		View row = firstRow(store, R.id.listview);
		cutDownloads();
		row.findViewById(R.id.ItemAdd).performClick();
		// Either the store finishes or it starts something; whichever comes first, nothing must
		// have been started.
		Jobs.waitFor("outcome", () -> store.isFinishing() || shadowOf(store).peekNextStartedActivity() != null);
		assertNull(shadowOf(store).getNextStartedActivity());
	}

	@Test
	public void plug2DropsADownloadCutShort() throws Exception {
		cn.com.talvonia.zhuhai.plug2.PlugActivity store = Robolectric
				.buildActivity(cn.com.talvonia.zhuhai.plug2.PlugActivity.class).setup().get();
		View row = firstRow(store, R.id.listview);
		cutDownloads();
		row.findViewById(R.id.ItemAdd).performClick();
		Jobs.settle(); // the download thread has ended: a partial file shows "open" only while it is written
		// No partial apk is left behind.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "MyDownLoad/PlugApp2/taxcalc.apk").exists());
		assertTrue(store.isFinishing());
	}

	/** In place of the tax server: every answer breaks off partway (the connection drops). */
	private void cutDownloads() throws IOException {
		server.stop();
		// Listens on loopback at the tax server's port, so the apps reach it with their usual
		// URLs.
		cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TaxServer.DEFAULT_PORT), 0);
		cut.createContext("/", ex -> {
			// Length 0 makes the response chunked, so the client cannot tell from its length that
			// it is short.
			ex.sendResponseHeaders(200, 0); // chunked
			ex.getResponseBody().write(new byte[99]);
			ex.getResponseBody().flush();
			// Throwing ends the exchange without the final chunk, so the client sees the stream
			// break after 99 bytes.
			throw new IOException("connection lost");
		});
		cut.start();
	}

	private static void installed(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		// Only the package name is set, which is enough for the package manager to report it as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static Intent nextStarted(Activity a) {
		// A one-slot array lets the lambda keep the intent it took off the queue.
		Intent[] got = new Intent[1];
		Jobs.waitFor("started activity", () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
		return got[0];
	}

	private static View firstRow(Activity a, int listId) {
		Jobs.waitFor("list", () -> {
			AbsListView list = (AbsListView) a.findViewById(listId);
			// Waits until the adapter is set and holds at least one row.
			return list.getAdapter() != null && list.getCount() > 0;
		});
		return cell((AbsListView) a.findViewById(listId), 0);
	}

	private static View cell(AbsListView list, int i) {
		// Measuring and laying out at 480 by 800 makes the list create child views for its visible
		// rows.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// Children are indexed from the first visible position; a row off screen gives null.
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
