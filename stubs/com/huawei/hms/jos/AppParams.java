/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {

	final AccountAuthParams authParams;
	final AntiAddictionCallback callback;

	public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
		this.authParams = authParams;
		this.callback = callback;
	}
}
