/*
 * Checks how FNAdapter's resume, pause, destroy and exit calls act on the float window and on the
 * game session id it keeps in sessionId, and that logout and switchUser give no callback. Results
 * come from log lines and the events list.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;

import org.junit.Test;

public class LifecycleTest extends AdapterTestCase {

	@Test
	public void resumeAndPauseFollowTheGameSession() throws Exception {
		initAndLogin("p1", true);
		// Counted after login, so the assertion below sees only the one extra show from onResume.
		int shown = logCount("float window shown");

		adapter.onResume();
		assertEquals(shown + 1, logCount("float window shown"));
		String session = adapter.sessionId;
		assertNotNull(session);

		adapter.onPause();
		assertTrue(logged("float window hidden"));
		assertTrue(logged("上报退出游戏成功"));
		// A resume after a pause starts a fresh session with a new id.
		adapter.onResume();
		assertNotEquals(session, adapter.sessionId);

		adapter.onPause();
		// GAMEEND again for the session that onPause already ended.
		adapter.onDestroy();
		assertTrue(logged("上报退出游戏失败rtnCode:7006"));
	}

	@Test
	public void lifecycleBeforeInitAndLoginDoesNothing() throws Exception {
		// Before init and login, none of these calls shows or hides the window or opens a session.
		adapter.onResume();
		adapter.onPause();
		adapter.onDestroy();

		assertFalse(logged("float window"));
		assertNull(adapter.sessionId);
	}

	@Test
	public void exitEndsSessionAndCompletes() throws Exception {
		initAndLogin("p1", true);
		adapter.logLoginFinish("p1");
		adapter.exit(new SsjjFNExitListener() {
			@Override
			public void onCompleted() {
				events.add("exit completed");
			}
		});
		adapter.showPlatformExitDialog(new SsjjFNExitDialogListener() {
			@Override
			public void onExit() {
				events.add("exit dialog");
			}
		});

		assertTrue(logged("onEvent $Exit $Uid=p1"));
		assertTrue(logged("上报退出游戏成功"));
		assertTrue(events.contains("exit completed") && events.contains("exit dialog"));
	}

	@Test
	public void logoutAndSwitchUserAreNotSupported() throws Exception {
		initAndLogin("p1", true);
		// Counted after login, so any callback from logout or switchUser would change the size.
		int before = events.size();
		adapter.logout(activity);
		adapter.switchUser(activity);

		assertEquals(before, events.size());
	}
}
