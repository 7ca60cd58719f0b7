/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

/**
 * The sign-in screen's result is filled in by the user: extras "openId" (the account; none means
 * the user backed out), "displayName", and the booleans "realName" and "adult".
 */
public class HuaweiIdAuthManager {

	private static Context sContext;

	public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
		sContext = activity.getApplicationContext();
		return new HuaweiIdAuthService();
	}

	/** A signed-in account is remembered on the device for silent sign-in. */
	public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
		String openId = intent.getStringExtra("openId");
		if (openId == null || openId.length() == 0) {
			return Task.failure(new ApiException(new Status(2012, "sign in cancelled", null)));
		}
		AuthHuaweiId account = new AuthHuaweiId(openId, intent.getStringExtra("displayName"),
				intent.getBooleanExtra("realName", false), intent.getBooleanExtra("adult", false));
		if (sContext != null) {
			account.save(sContext);
		}
		return Task.success(account);
	}
}
