/*
 * Runs the host game's side end to end under Robolectric and prints each result with a "[host]"
 * prefix. It starts an FNServer unless the fnsdk.server property already names one, sets up a
 * device with HMS Core installed and an AppGallery install referrer, and then goes through init,
 * login, the play-time start, entering the game, channel info, the real-name query, a pay the user
 * cancels, and exit. Each step that answers on the main looper is followed by idle() or
 * waitForLog. The login callback stores the uid that logLoginFinish and the product use later, so
 * login has to finish before those steps.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.huawei.appmarket.ReferrerProvider;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.platform.FNAdapter;
import com.lanvelor.fnsdk.platform.FNSecialAdapterHuaWei4X;
import com.lanvelor.fnsdk.server.FNServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host game's part, and no more: creates the adapters and calls them as a game would,
 * printing what comes back. Run: mvn -q test -Dtest=HostExample
 * (it starts the FN server stand-in, unless -Dfnsdk.server names one already running).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	/**
	 * Set only by onLoginSucceed; it stays null if login never succeeds.
	 */
	private String uid;

	@Test
	public void run() throws Exception {
		FNServer server = null;
		// The server's url is passed on through the fnsdk.server system property, the same
		// property a caller sets to use a server that is already running.
		if (System.getProperty("fnsdk.server") == null) {
			server = new FNServer(0, 90);
			System.setProperty("fnsdk.server", server.url());
		}
		print("FN server: " + System.getProperty("fnsdk.server"));

		// The device: HMS Core installed, the game installed from AppGallery through an ad.
		PackageInfo hms = new PackageInfo();
		// An installed package with this name is what HuaweiMobileServicesUtil checks, so this
		// makes HMS count as available.
		hms.packageName = "com.huawei.hwid";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getPackageManager()).installPackage(hms);
		// Registers the referrer provider under its authority and records that this app was
		// installed through the referrer "c1001_a20x02_o3003".
		ReferrerProvider market = Robolectric.setupContentProvider(ReferrerProvider.class, "com.huawei.appmarket.commondata");
		market.install(activity.getPackageName(), "c1001_a20x02_o3003");
		print("application: " + activity.getApplication().getClass().getName());

		final FNAdapter adapter = new FNAdapter();
		FNSecialAdapterHuaWei4X special = new FNSecialAdapterHuaWei4X();
		special.init(activity, adapter);
		adapter.setUserListener(new SsjjFNUserListener() {
			public void onLoginSucceed(SsjjFNUser user) {
				uid = user.uid;
				print("onLoginSucceed uid=" + user.uid + " name=" + user.name + "\n  ext=" + user.ext);
			}

			public void onLoginFailed(String msg) {
				print("onLoginFailed " + msg);
			}

			public void onLoginCancel() {
				print("onLoginCancel");
			}

			public void onLogout() {
				print("onLogout");
			}
		});

		adapter.init(activity, new SsjjFNInitListener() {
			public void onSucceed() {
				print("init onSucceed");
			}

			public void onFailed(String msg) {
				print("init onFailed " + msg);
			}
		});
		// Login starts only after init has logged its real-name configuration.
		waitForLog("realNameConfig");

		adapter.login(activity);
		// The captured sign-in request code is what the result below has to carry back.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		print("login opened " + signIn.intent.getAction() + " request " + signIn.requestCode);
		// The user signs in on Huawei's screen.
		adapter.onActivityResult(signIn.requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("openId", "hw-player-42").putExtra("displayName", "Li Lei")
				.putExtra("realName", true).putExtra("adult", true));
		// Running the main looper delivers onLoginSucceed, which sets uid before logLoginFinish
		// uses it.
		idle();

		adapter.logLoginFinish(uid);
		print("GAMEBEGIN session " + adapter.sessionId);
		// Waits for the first answer of the play-time check that logLoginFinish started.
		waitForLog("onGameOut");
		adapter.logEnterGame("r1", "Hero", "10", "s1", "Server 1");
		idle();

		// invoke reports whether the adapter handled the name; no listener is passed, so only the
		// ChannelEnv values show the outcome.
		boolean handled = adapter.invoke(activity, "setChannelInfo", new SsjjFNParams(), null);
		print("setChannelInfo " + handled + ": cid=" + ChannelEnv.cid + " aid=" + ChannelEnv.aid + " oid=" + ChannelEnv.oid);

		special.invoke(activity, "getRealNameInfo", new SsjjFNParams(), new SsjjFNListener() {
			public void onCallback(int code, String msg, SsjjFNParams data) {
				print("getRealNameInfo " + code + " " + msg);
			}
		});

		SsjjFNProduct product = new SsjjFNProduct();
		product.productId = "gems60";
		product.price = "6";
		product.productName = "60 gems";
		product.productCount = "1";
		product.callbackInfo = "cb";
		product.serverId = "s1";
		// The uid from login ties the order to the signed-in player.
		product.uid = uid;
		adapter.pay(activity, product, new SsjjFNPayListener() {
			public void onFailed(String msg) {
				print("pay onFailed " + msg);
			}
		});
		ShadowActivity.IntentForResult pay = null;
		// The pay screen opens asynchronously, so this polls for up to about 5 s, running the main
		// looper on each turn; pay stays null if no screen opens in that time.
		for (int i = 0; i < 500 && pay == null; i++) {
			Thread.sleep(10);
			idle();
			pay = shadowOf(activity).getNextStartedActivityForResult();
		}
		print("pay opened " + pay.intent.getAction() + " request " + pay.requestCode
				+ " payload " + pay.intent.getStringExtra("developerPayload"));
		// The user leaves Huawei's pay screen without paying.
		adapter.onActivityResult(pay.requestCode, Activity.RESULT_CANCELED, new Intent());
		// Runs the adapter's handling of the cancelled pay result.
		idle();
		print("pay screen result handed back: unpaid");

		adapter.exit(new SsjjFNExitListener() {
			public void onCompleted() {
				print("exit onCompleted");
			}
		});
		// Only a server that this run started is stopped; one named through the property is left
		// running.
		if (server != null) {
			server.stop();
		}
	}

	private static void print(String line) {
		System.out.println("[host] " + line);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 500 times, running the main looper before each scan of Robolectric's log and
	 * sleeping 10 ms between scans; it prints the first matching entry, and after about 5 s
	 * without one it returns without failing.
	 */
	private static void waitForLog(String text) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (item.msg.contains(text)) {
					print("log: " + item.msg);
					return;
				}
			}
			Thread.sleep(10);
		}
	}
}
