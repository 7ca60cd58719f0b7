/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {

	public static JosAppsClient getJosAppsClient(Activity activity) {
		return new JosAppsClient(activity);
	}

	public static AppUpdateClient getAppUpdateClient(Activity activity) {
		return new AppUpdateClient();
	}
}
