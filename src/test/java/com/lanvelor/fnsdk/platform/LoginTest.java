/*
 * Walks the login path. Huawei's sign-in screen opens with request code 1001, and its result comes
 * back through onActivityResult. The player lookup that follows ends in a login, a failure, a
 * cancel or a fresh init. Each outcome is read from the events the user listener records.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.games.PlayersClient;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends AdapterTestCase {

	@Test
	public void signInScreenThenPlayerLogsIn() throws Exception {
		FNConfigHuaWei4X.app_id = "app1";
		FNConfigHuaWei4X.fn_platformId = "fnp1";
		// Rebuilt after the ids are set, so the adapter under test is created with them in place.
		newAdapter();
		initAndLogin("p100", true);

		// The login event is the uid, a space and the ext JSON; the prefix is cut off before
		// parsing.
		JSONObject ext = new JSONObject(waitFor("login p100").substring("login p100 ".length()));
		assertEquals("p100", ext.getString("playerId"));
		assertEquals("app1", ext.getString("app_id"));
		assertEquals("fnp1", ext.getString("fnpid"));
		assertTrue(ext.getString("ts").length() > 0 && ext.getString("playerSSign").length() > 0);
		assertTrue(logged("onEvent $Login $Uid=p100 $Username=name of p100"));

		// Signed in once, the next login is silent: no screen opens.
		adapter.login(activity);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(2, count("login p100"));
	}

	@Test
	public void signInScreenWithoutResultOrAccountFails() throws Exception {
		adapter.init(activity, initListener);
		adapter.login(activity);
		assertEquals(1001, nextScreen().requestCode);

		// A null intent fails with the empty-data message; an empty intent also fails, with a
		// message that shares only the prefix.
		adapter.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals("login failed: 登录失败：返回数据为空", waitFor("login"));
		adapter.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent());
		assertEquals(2, count("login failed: 登录失败："));
	}

	@Test
	public void missingHmsCoreFailsLoginWithItsCode() throws Exception {
		setHmsInstalled(false);
		adapter.login(activity);
		assertEquals("login failed: 登录失败，请更新或安装华为服务后再登录，code：1", waitFor("login"));
	}

	@Test
	public void cancelledPlayerLookupIsLoginCancel() throws Exception {
		PlayersClient.cancelLookup = true;
		adapter.init(activity, initListener);
		adapter.login(activity);
		// An OK result with an openId reaches the player lookup, which the cancelLookup switch
		// turns into a cancel.
		adapter.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("openId", "p7"));
		assertEquals("login cancel", waitFor("login"));
	}

	@Test
	public void playerLookupBeforeInitSucceededRunsInitAgain() throws Exception {
		setNetworkUp(false);
		adapter.init(activity, initListener);
		waitFor("init failed");
		// The network comes back after init failed, so the init that the lookup starts again can
		// succeed.
		setNetworkUp(true);

		adapter.login(activity);
		adapter.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("openId", "p8"));
		assertEquals("init ok", waitFor("init ok"));
	}

	private int count(String prefix) {
		int n = 0;
		for (String event : events) {
			if (event.startsWith(prefix)) n++;
		}
		return n;
	}
}
