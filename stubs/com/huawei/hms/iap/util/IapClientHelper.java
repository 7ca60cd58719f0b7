/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {

	/** The "returnCode" the screen gave back; a screen left without one failed (1). */
	public static int parseRespCodeFromIntent(Intent intent) {
		return intent == null ? 1 : intent.getIntExtra("returnCode", 1);
	}
}
