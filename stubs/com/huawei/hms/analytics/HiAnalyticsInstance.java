/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/** Writes each event with its parameters to the log, tag "HiAnalytics". */
public class HiAnalyticsInstance {

	public void onEvent(String eventId, Bundle params) {
		StringBuilder sb = new StringBuilder("onEvent ").append(eventId);
		for (String key : new TreeSet<>(params.keySet())) {
			sb.append(' ').append(key).append('=').append(params.get(key));
		}
		Log.i("HiAnalytics", sb.toString());
	}
}
