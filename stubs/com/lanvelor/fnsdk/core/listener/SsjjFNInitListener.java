/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNInitListener {
	void onSucceed();

	void onFailed(String msg);
}
