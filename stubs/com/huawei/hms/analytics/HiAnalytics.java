/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {
	public static HiAnalyticsInstance getInstance(Context context) {
		return new HiAnalyticsInstance();
	}
}
