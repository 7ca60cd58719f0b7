/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.support.api.client.Status;

/**
 * Starts Huawei's game services for the app. The answer comes from the device: HMS Core
 * installed or not (907135003), the network up or down (7002).
 */
public class JosAppsClient {

	/** Stand-in switch: the user declines the game service statement that init shows (7401). */
	public static boolean declineStatement = false;

	private final Activity mActivity;

	JosAppsClient(Activity activity) {
		mActivity = activity;
	}

	public Task<Void> init(AppParams params) {
		if (HuaweiMobileServicesUtil.isHuaweiMobileServicesAvailable(mActivity) != 0) {
			return Task.failure(new ApiException(new Status(907135003, "HMS Core is not installed", null)));
		}
		if (!NetworkUtil.isNetworkAvailable(mActivity)) {
			return Task.failure(new ApiException(new Status(7002, "network error", null)));
		}
		if (declineStatement) {
			return Task.failure(new ApiException(new Status(7401, "game service statement declined", null)));
		}
		state(mActivity).edit().putBoolean("init", true).apply();
		return Task.success(null);
	}

	/** Whether init has succeeded in this app. */
	public static boolean isInited(Context context) {
		return state(context).getBoolean("init", false);
	}

	/** HMS Core's record of this app: init, the signed-in account, sessions, owned purchases. */
	public static android.content.SharedPreferences state(Context context) {
		return context.getApplicationContext().getSharedPreferences("hms_core_standin", Context.MODE_PRIVATE);
	}
}
