/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos.games;

import android.util.Log;

/** Huawei's floating game window; the stand-in draws nothing and logs. */
public class BuoyClient {

	public void showFloatWindow() {
		Log.i("HMS", "float window shown");
	}

	public void hideFloatWindow() {
		Log.i("HMS", "float window hidden");
	}
}
