/*
 * Checks that finishing login starts a repeating play-time check whose answer is logged as
 * onGameOut, and that pausing ends it; that a minor within the allowed time keeps playing; and
 * what GetPlayTimeTask reports for an unknown session and for a lost network. The check's timer is
 * detected by counting live threads named "Timer-" before and after. The listener writes each
 * outcome into the shared events list, and runTask's assertions read the last entry.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.jos.games.Games;

import org.junit.Test;

public class PlayTimeTest extends AdapterTestCase {

	/**
	 * Packs all four values into one string, e.g. "gameOut 7006 true 90 0", so one assertEquals
	 * checks them together.
	 */
	private final GetPlayTimeTask.GameOutListener listener = new GetPlayTimeTask.GameOutListener() {
		@Override
		public void onGameOut(int code, boolean isAdult, int gametime, int realtime) {
			events.add("gameOut " + code + " " + isAdult + " " + gametime + " " + realtime);
		}
	};

	@Test
	public void gameBeginStartsTheCheckAndGameEndStopsIt() throws Exception {
		initAndLogin("p1", true);
		// Counted after login but before logLoginFinish, so the play-time check's timer is the
		// only thread that can add to it.
		int timers = timerThreads();
		adapter.logLoginFinish("p1");

		// The answer is handed to the UI thread, so it waits there until the UI thread runs.
		for (int i = 0; i < 500 && !logged("主动查询一次用户状态sessionId:" + adapter.sessionId); i++) {
			Thread.sleep(10);
		}
		// The extra 100 ms lets a background answer arrive; onGameOut must still be absent because
		// the main looper has not run yet.
		Thread.sleep(100);
		assertFalse(logged("onGameOut"));
		waitForLog("onGameOut code:0 isAdult:true gametime:90 realtime:0");
		assertEquals(timers + 1, timerThreads());

		adapter.onPause();
		// A Timer thread ends asynchronously after onPause, so this polls for up to about 5 s (500
		// × 10 ms) before the exact count is asserted.
		for (int i = 0; i < 500 && timerThreads() > timers; i++) {
			Thread.sleep(10);
		}
		assertEquals(timers, timerThreads());
	}

	@Test
	public void minorUnderTheGameTimePlaysOn() throws Exception {
		initAndLogin("p2", false);
		adapter.logLoginFinish("p2");
		waitForLog("onGameOut code:0 isAdult:false gametime:90 realtime:0");

		assertFalse(activity.isFinishing());
		assertFalse(events.contains("logout"));
		adapter.onPause();
	}

	@Test
	public void unknownSessionCountsAsAdultAndNetworkDownAsNot() throws Exception {
		initAndLogin("p2", false);
		runTask("no-such-session");
		assertEquals("gameOut 7006 true 90 0", events.get(events.size() - 1));

		// The same unknown session with no network gives code 7002 and isAdult false instead of
		// 7006 and true.
		setNetworkUp(false);
		runTask("no-such-session");
		assertEquals("gameOut 7002 false 90 0", events.get(events.size() - 1));
	}

	private void runTask(String sessionId) {
		// Runs the task on the test thread, then idles the main looper so any answer posted there
		// reaches the listener before the caller asserts; 90 comes back as gametime.
		new GetPlayTimeTask(activity, Games.getPlayersClient(activity), 90, sessionId, listener).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts threads whose names start with "Timer-", the default name java.util.Timer gives its
	 * thread.
	 */
	private static int timerThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-") && t.isAlive()) n++;
		}
		return n;
	}
}
