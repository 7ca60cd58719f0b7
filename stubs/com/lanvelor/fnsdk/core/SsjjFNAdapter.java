/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

public abstract class SsjjFNAdapter {

	public abstract boolean isSurportFunc(String funcName);

	public abstract void init(Activity activity, SsjjFNInitListener initListener);

	public abstract void setUserListener(SsjjFNUserListener listener);

	public abstract void login(Activity activity);

	public abstract void logout(Activity activity);

	public abstract void switchUser(Activity activity);

	public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

	public abstract void logLoginFinish(String uid);

	public abstract void logSelectServer(String level, String userName, String serverId);

	public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

	public abstract void logRoleLevel(String level, String serverId);

	public abstract void logEnterGame(String roleId, String roleName, String level, String serverId, String serverName);

	public abstract void exit(SsjjFNExitListener listener);

	public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

	public abstract boolean invoke(Activity activity, String action, SsjjFNParams params, SsjjFNListener listener);

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	protected boolean isIn(String value, String... values) {
		for (String v : values) {
			if (v.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
