/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
	void onLoginSucceed(SsjjFNUser user);

	void onLoginFailed(String msg);

	void onLoginCancel();

	void onLogout();
}
