/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

public abstract class SsjjFNSpecialAdapter {

	public abstract boolean isSurportApi(String api);

	public abstract void init(Activity activity, SsjjFNAdapter adapter);

	public abstract void invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener);
}
