/*
 * Records each activity from creation until destruction in one static list, through lifecycle
 * callbacks registered in onCreate, so that finishAllActivity can finish whichever are still open.
 * The list is filled only once this Application subclass is the running application and its
 * onCreate has run.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the app's live activities so that they can all be finished at once.
 */
public class FNHWApplication extends Application {

	private static final List<Activity> sActivities = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				sActivities.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				sActivities.remove(activity);
			}
		});
	}

	public static void finishAllActivity() {
		// Loops over a copy so that the loop never walks the list the destroy callback removes
		// from.
		for (Activity activity : new ArrayList<>(sActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared at once instead of waiting for each destroy callback; later removals then find
		// nothing to remove.
		sActivities.clear();
	}
}
