/*
 * Helpers shared by the tests in this package. waitFor and settle both alternate running the main
 * looper with 20 ms sleeps for up to 30 s: waitFor until a condition holds, settle until no other
 * thread runs this package's code. follow turns the intent an activity last started into a running
 * activity of the expected class.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: wait for work that the app does on its own threads, and start screens as the host does. */
public final class Jobs {

	private Jobs() {
	}

	/**
	 * Runs the main looper until the condition holds (the app's HTTP calls answer on other threads). The
	 * limit is generous so that a slow machine does not fail a test that would pass.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Any exception from the condition, an interrupted sleep included, becomes an
			// AssertionError carrying what; an AssertionError the condition throws passes through
			// unchanged.
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/**
	 * Waits (at most 30 s) until no other thread runs the app's code, running the main looper meanwhile, so
	 * that work a test left running (a sync, an update check) ends in that test and does not post its
	 * answer into the next one. Call it before stopping the tax server.
	 */
	public static void settle() {
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		// Three quiet checks in a row, about 60 ms, are needed, and one busy check restarts the
		// count; timing out just returns without failing.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = appRunsElsewhere() ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	private static boolean appRunsElsewhere() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement frame : t.getValue()) {
				// The prefix also matches this package's test classes, so another thread running
				// them counts as busy too.
				if (frame.getClassName().startsWith("cn.com.talvonia.zhuhai.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Starts the activity that the last startActivity call named, with that intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent it returns, so each started intent is followed
		// once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + next);
		}
		ActivityController<T> c = Robolectric.buildActivity(expected, next);
		return c.setup().get();
	}
}
