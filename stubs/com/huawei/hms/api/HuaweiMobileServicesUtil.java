/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

public class HuaweiMobileServicesUtil {

	/** HMS Core's package; HMS is available when it is installed. */
	public static final String HMS_PACKAGE = "com.huawei.hwid";

	/** 0 when HMS Core is installed, 1 (service missing) when not. */
	public static int isHuaweiMobileServicesAvailable(Context context) {
		try {
			context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
