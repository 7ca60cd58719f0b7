package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lang.SsjjFNLang;
import com.lanvelor.fnsdk.server.FNServer;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part for the tests: one game Activity, the FN server stand-in, HMS Core installed and
 * the network up, and every callback the adapter makes recorded in {@link #events}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestCase {

	static FNServer server;

	Activity activity;
	FNAdapter adapter;
	final List<String> events = new CopyOnWriteArrayList<>();

	final SsjjFNInitListener initListener = new SsjjFNInitListener() {
		@Override
		public void onSucceed() {
			events.add("init ok");
		}

		@Override
		public void onFailed(String msg) {
			events.add("init failed: " + msg);
		}
	};

	final SsjjFNPayListener payListener = new SsjjFNPayListener() {
		@Override
		public void onFailed(String msg) {
			events.add("pay failed: " + msg);
		}
	};

	@Before
	public void setUpHost() throws Exception {
		if (server == null) {
			server = new FNServer(0, 90);
		}
		SsjjFNLang.URL_FNS = server.url();
		SsjjFNLang.URL_FNAPI = server.url();
		FNConfigHuaWei4X.REGION = 0;
		FNConfigHuaWei4X.isPMSPay = true;
		setHmsInstalled(true);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		newAdapter();
	}

	/** A new adapter, as the host creates it, with the recording user listener. */
	void newAdapter() {
		adapter = new FNAdapter();
		adapter.setUserListener(new SsjjFNUserListener() {
			@Override
			public void onLoginSucceed(SsjjFNUser user) {
				events.add("login " + user.uid + " " + user.ext);
			}

			@Override
			public void onLoginFailed(String msg) {
				events.add("login failed: " + msg);
			}

			@Override
			public void onLoginCancel() {
				events.add("login cancel");
			}

			@Override
			public void onLogout() {
				events.add("logout");
			}
		});
	}

	@After
	public void resetSwitches() {
		JosAppsClient.declineStatement = false;
		PlayersClient.cancelLookup = false;
		IapClient.payUnsupported = false;
		IapClient.agreementRequired = false;
	}

	static void setHmsInstalled(boolean installed) {
		Context app = RuntimeEnvironment.getApplication();
		if (installed) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.huawei.hwid";
			shadowOf(app.getPackageManager()).installPackage(info);
		} else {
			shadowOf(app.getPackageManager()).removePackage("com.huawei.hwid");
		}
	}

	static void setNetworkUp(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (up) {
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/** Runs the UI thread's queue until an event starting with prefix has come, for five seconds at most. */
	String waitFor(String prefix) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String event : events) {
				if (event.startsWith(prefix)) {
					return event;
				}
			}
			Thread.sleep(10);
		}
		fail("no event \"" + prefix + "\" in " + events);
		return null;
	}

	/** Runs the UI thread's queue until a log line containing text has come, for five seconds at most. */
	void waitForLog(String text) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (logged(text)) {
				return;
			}
			Thread.sleep(10);
		}
		fail("no log line with \"" + text + "\"");
	}

	static boolean logged(String text) {
		return logCount(text) > 0;
	}

	/** init, then login through Huawei's sign-in screen, where the user signs in as openId. */
	void initAndLogin(String openId, boolean adult) throws InterruptedException {
		adapter.init(activity, initListener);
		waitFor("init ok");
		adapter.login(activity);
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		adapter.onActivityResult(1001, Activity.RESULT_OK, new Intent(signIn).putExtra("openId", openId)
				.putExtra("displayName", "name of " + openId).putExtra("realName", adult).putExtra("adult", adult));
		waitFor("login " + openId);
	}

	/** Waits for the next screen the adapter opens for a result (sign-in, pay, agreement). */
	ShadowActivity.IntentForResult nextScreen() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
			if (next != null) {
				return next;
			}
			Thread.sleep(10);
		}
		fail("no screen opened; events " + events);
		return null;
	}

	/** What Huawei's pay screen gives back for a paid purchase; only tests build one. */
	static Intent paidResult(String developerPayload, String token, int purchaseState) throws Exception {
		String data = new JSONObject().put("productId", "gems60").put("purchaseToken", token)
				.put("developerPayload", developerPayload).put("purchaseState", purchaseState).toString();
		return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", data);
	}

	/** Hands back a paid pay screen result and waits until the FN server's answer has reached the adapter. */
	void paidAndSettled(String developerPayload, String token, int purchaseState) throws Exception {
		int answers = logCount("蜂鸟返回值");
		adapter.onActivityResult(1002, Activity.RESULT_OK, paidResult(developerPayload, token, purchaseState));
		for (int i = 0; i < 500 && logCount("蜂鸟返回值") == answers; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static int logCount(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) n++;
		}
		return n;
	}

	/** Waits until the FN server has had count pay notifications. */
	static List<String> waitForNotifications(int count) throws InterruptedException {
		for (int i = 0; i < 500 && server.notifications().size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return server.notifications();
	}

	static SsjjFNProduct product(String productId, String price) {
		SsjjFNProduct p = new SsjjFNProduct();
		p.productId = productId;
		p.price = price;
		p.productName = "gems";
		p.productDesc = "60 gems";
		p.productCount = "1";
		p.callbackInfo = "cb";
		p.serverId = "s1";
		p.uid = "u9";
		return p;
	}
}
