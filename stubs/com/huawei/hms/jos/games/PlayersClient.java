/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.jos.games.player.PlayerRoleInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * The player of the account signed in on this device. Codes: 7018 init not done, 2002 not signed
 * in, 7002 network down, 7006 no such session.
 */
public class PlayersClient {

	/** Stand-in switch: the player lookup is cancelled by the user (7004). */
	public static boolean cancelLookup = false;

	private final Activity mActivity;

	PlayersClient(Activity activity) {
		mActivity = activity;
	}

	public Task<Player> getCurrentPlayer() {
		if (!JosAppsClient.isInited(mActivity)) {
			return fail(7018, "init has not succeeded");
		}
		if (cancelLookup) {
			return fail(7004, "cancelled by the user");
		}
		AuthHuaweiId account = AuthHuaweiId.signedIn(mActivity);
		if (account == null) {
			return fail(2002, "not signed in");
		}
		String ts = String.valueOf(System.currentTimeMillis());
		return Task.success(new Player(account.getDisplayName(), account.getOpenId(), ts, 1, sign(account.getOpenId() + ts)));
	}

	/** GAMEBEGIN opens a session under a new transactionId; GAMEEND closes the one named. */
	public Task<String> submitPlayerEvent(String eventId, String eventType) {
		if (AuthHuaweiId.signedIn(mActivity) == null) {
			return fail(2002, "not signed in");
		}
		SharedPreferences state = JosAppsClient.state(mActivity);
		if ("GAMEBEGIN".equals(eventType)) {
			String transactionId = UUID.randomUUID().toString();
			state.edit().putLong("session." + transactionId, System.currentTimeMillis()).apply();
			return Task.success("{\"transactionId\":\"" + transactionId + "\"}");
		}
		if (!state.contains("session." + eventId)) {
			return fail(7006, "no such session");
		}
		state.edit().remove("session." + eventId).apply();
		return Task.success("{\"transactionId\":\"" + eventId + "\"}");
	}

	public Task<Void> savePlayerRole(PlayerRoleInfo info) {
		if (AuthHuaweiId.signedIn(mActivity) == null) {
			return fail(2002, "not signed in");
		}
		return Task.success(null);
	}

	/** Real-name state of the signed-in account, and minutes played in the open session. */
	public Task<PlayerExtraInfo> getPlayerExtraInfo(String sessionId) {
		if (!NetworkUtil.isNetworkAvailable(mActivity)) {
			return fail(7002, "network error");
		}
		AuthHuaweiId account = AuthHuaweiId.signedIn(mActivity);
		SharedPreferences state = JosAppsClient.state(mActivity);
		if (account == null || !state.contains("session." + sessionId)) {
			return fail(7006, "no extra information for this session");
		}
		long minutes = (System.currentTimeMillis() - state.getLong("session." + sessionId, 0)) / 60000;
		return Task.success(new PlayerExtraInfo(account.isRealName(), account.isAdult(), account.getOpenId(), (int) minutes));
	}

	private static <T> Task<T> fail(int code, String msg) {
		return Task.failure(new ApiException(new Status(code, msg, null)));
	}

	private static String sign(String content) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(content.getBytes("UTF-8"));
			return Base64.encodeToString(digest, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
