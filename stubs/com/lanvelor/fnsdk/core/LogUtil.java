/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "fnsdk";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
