/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/** The host shows its splash screen here; the stand-in only logs it. */
public class SsjjFNSplashManager {
	public static void showSplash(Activity activity) {
		LogUtil.i("splash shown on " + activity.getClass().getSimpleName());
	}
}
