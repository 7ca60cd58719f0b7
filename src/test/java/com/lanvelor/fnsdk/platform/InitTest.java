/*
 * Drives FNAdapter.init through its outcomes: success with its side effects in the log, a region
 * that changes language settings, a network failure, and two dialogs that can't be cancelled and
 * whose confirm button runs init again. Results come from the events the shared listeners record
 * and from Robolectric's log and dialog shadows.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.hms.jos.JosAppsClient;
import com.lanvelor.fnsdk.lang.SsjjFNLang;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitTest extends AdapterTestCase {

	@Test
	public void initSucceedsShowsFloatWindowAndFetchesRealNameConfig() throws Exception {
		adapter.init(activity, initListener);

		assertEquals("init ok", waitFor("init"));
		// The float window, app open and splash lines are already logged when init ok arrives.
		assertTrue(logged("float window shown"));
		assertTrue(logged("log appOpen") && logged("splash shown"));
		// The real-name config comes later from the shared server, so the test waits for it
		// instead of asserting at once.
		waitForLog("realNameConfig=============TimeLimit{playTime=90}");
	}

	@Test
	public void regionPicksTheLanguage() throws Exception {
		FNConfigHuaWei4X.REGION = 2;
		// Cleared first, so the assertion shows that init set it for region 2.
		SsjjFNLang.isHW = false;
		adapter.init(activity, initListener);

		assertTrue(SsjjFNLang.isHW);
		assertEquals("", SsjjFNLang.URL_FNAPI);
		// With no server address the default play-time config is kept.
		waitForLog("realNameConfig=============TimeLimit{playTime=90}");
	}

	@Test
	public void networkErrorIsReportedAsFailure() throws Exception {
		setNetworkUp(false);
		adapter.init(activity, initListener);

		assertEquals("init failed: 网络异常，请检查网络连接", waitFor("init"));
	}

	@Test
	public void missingHmsCoreAsksAndRetryRunsInitAgain() throws Exception {
		setHmsInstalled(false);
		adapter.init(activity, initListener);
		assertRetryDialog("您的手机尚未安装HMS Core或HMS Core版本过低，如若取消安装将无法进入游戏。确定吗？");
	}

	@Test
	public void declinedStatementAsksAndRetryRunsInitAgain() throws Exception {
		JosAppsClient.declineStatement = true;
		adapter.init(activity, initListener);
		// Cleared right after the call so that the retried init is not declined again.
		JosAppsClient.declineStatement = false;
		assertRetryDialog("您未同意《联运游戏服务声明》，将无法进入游戏。确定吗？");
	}

	/** The dialog can't be cancelled; "我再想想" runs init again, which now succeeds. */
	private void assertRetryDialog(String message) throws Exception {
		// Reinstalled before the click so that the retried init passes the HMS check in the
		// missing-HMS case.
		setHmsInstalled(true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		// No listener callback fires while the dialog waits for an answer.
		assertTrue(events.isEmpty());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("init ok", waitFor("init"));
	}
}
