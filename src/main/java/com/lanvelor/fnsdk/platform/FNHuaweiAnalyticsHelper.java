/*
 * Keeps one Huawei Analytics instance, set by init, and copies each event's params into a Bundle
 * of strings before passing it on under the event id.
 */
package com.lanvelor.fnsdk.platform;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.Map;

/**
 * Hands the adapter's events to Huawei Analytics.
 */
public class FNHuaweiAnalyticsHelper {

	private static HiAnalyticsInstance sInstance;

	public static void init(Context context) {
		sInstance = HiAnalytics.getInstance(context);
	}

	/**
	 * Does nothing before init.
	 */
	public static void sendEvent(String eventId, SsjjFNParams params) {
		if (sInstance == null) {
			return;
		}
		Bundle bundle = new Bundle();
		// Each param becomes a string extra under its own key.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			bundle.putString(entry.getKey(), entry.getValue());
		}
		sInstance.onEvent(eventId, bundle);
	}
}
