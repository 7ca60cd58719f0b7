/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

/** Passes each call on to the listener it was given, when there is one. */
public class SsjjFNUserListenerImpl implements SsjjFNUserListener {

	private final SsjjFNUserListener mListener;

	public SsjjFNUserListenerImpl(SsjjFNUserListener listener) {
		mListener = listener;
	}

	@Override
	public void onLoginSucceed(SsjjFNUser user) {
		if (mListener != null) mListener.onLoginSucceed(user);
	}

	@Override
	public void onLoginFailed(String msg) {
		if (mListener != null) mListener.onLoginFailed(msg);
	}

	@Override
	public void onLoginCancel() {
		if (mListener != null) mListener.onLoginCancel();
	}

	@Override
	public void onLogout() {
		if (mListener != null) mListener.onLogout();
	}
}
