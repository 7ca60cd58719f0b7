/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
	public static IapClient getIapClient(Activity activity) {
		return new IapClient(activity);
	}
}
