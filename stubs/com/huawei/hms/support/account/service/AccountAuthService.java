/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.account.service;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class AccountAuthService {

	private final Activity mActivity;

	public AccountAuthService(Activity activity) {
		mActivity = activity;
	}

	/** Succeeds only when an account has signed in on this device before (2002 otherwise). */
	public Task<AuthAccount> silentSignIn() {
		AuthHuaweiId account = AuthHuaweiId.signedIn(mActivity);
		if (account == null) {
			return Task.failure(new ApiException(new Status(2002, "sign in required", null)));
		}
		return Task.success(new AuthAccount(account.getDisplayName()));
	}
}
