/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

public class HuaweiIdAuthService {

	/** Huawei's sign-in screen; see HuaweiIdAuthManager for the result it gives back. */
	public Intent getSignInIntent() {
		return new Intent("com.huawei.hms.account.SIGN_IN");
	}
}
