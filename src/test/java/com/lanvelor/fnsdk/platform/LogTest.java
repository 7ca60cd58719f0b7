/*
 * Checks the adapter's log calls after a login. Each reaches the host log, and server, role and
 * enter-game events also reach Huawei Analytics as onEvent lines. Login finish opens a session on
 * the mainland and none overseas. logEnterGame also saves the player role, redelivers unconsumed
 * purchases and turns pay off where it is unsupported. With nobody signed in, it opens sign-in
 * instead.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.huawei.hms.iap.IapClient;

import org.junit.Test;

public class LogTest extends AdapterTestCase {

	@Test
	public void loginFinishOnMainlandStartsAHuaweiSession() throws Exception {
		initAndLogin("p1", true);
		adapter.logLoginFinish("p1");

		assertTrue(logged("log loginFinish uid=p1"));
		assertNotNull(adapter.sessionId);
		// Pausing ends the session this test opened.
		adapter.onPause();
	}

	@Test
	public void loginFinishOverseasStartsNoSession() throws Exception {
		initAndLogin("p1", true);
		// Set after login so that only logLoginFinish sees the overseas region.
		FNConfigHuaWei4X.REGION = 1;
		adapter.logLoginFinish("p1");

		assertTrue(logged("log loginFinish uid=p1"));
		assertNull(adapter.sessionId);
	}

	@Test
	public void serverAndRoleEventsGoToHostLogAndAnalytics() throws Exception {
		initAndLogin("p1", true);
		adapter.logSelectServer("3", "Li", "s2");
		adapter.logCreateRole("r1", "Hero", "s2", "Server 2");
		adapter.logRoleLevel("4", "s2");

		assertTrue(logged("log selectServer level=3 uid=p1 userName=Li serverId=s2"));
		assertTrue(logged("onEvent $SelectServer $ServerId=s2 $Uid=p1 $Username=Li"));
		assertTrue(logged("log createRole roleName=Hero uid=p1 serverId=s2"));
		assertTrue(logged("onEvent $CreateRole $RoleId=r1 $RoleName=Hero $ServerId=s2 $ServerName=Server 2 $Uid=p1"));
		assertTrue(logged("log roleLevel level=4 uid=p1 serverId=s2"));
	}

	@Test
	public void enterGameSavesRoleAndRedeliversUnconsumedPurchases() throws Exception {
		initAndLogin("p1", true);
		// Paid earlier, but the FN server did not know the order, so it stayed unconsumed.
		paidAndSettled("777c__x", "t-old", 0);
		// Counted after the first notification, so index before points at the redelivered one.
		int before = server.notifications().size();

		adapter.logEnterGame("r1", "Hero", "5", "s2", "Server 2");

		assertTrue(logged("savePlayerRole succeeded."));
		assertTrue(logged("onEvent $EnterGame $RoleId=r1 $RoleName=Hero $ServerId=s2 $ServerName=Server 2 $Uid=p1"));
		assertEquals("777c__x", waitForNotifications(before + 1).get(before));
	}

	@Test
	public void enterGameWherePayIsUnsupportedSwitchesPayOff() throws Exception {
		initAndLogin("p1", true);
		// Set after login so that only the pay check made while entering the game reports
		// unsupported.
		IapClient.payUnsupported = true;
		adapter.logEnterGame("r1", "Hero", "5", "s2", "Server 2");
		adapter.pay(activity, product("gems60", "6"), payListener);

		assertTrue(logged("支付服务不支持，错误详情请看日志"));
		// A short wait and a queue run give any pay screen time to open, so the null below means
		// none was started.
		Thread.sleep(200);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void enterGameWithoutSignInStartsLogin() throws Exception {
		adapter.init(activity, initListener);
		adapter.logEnterGame("r1", "Hero", "5", "s2", "Server 2");

		// Request code 1001 is the sign-in screen.
		assertEquals(1001, nextScreen().requestCode);
		assertFalse(logged("savePlayerRole succeeded."));
	}
}
