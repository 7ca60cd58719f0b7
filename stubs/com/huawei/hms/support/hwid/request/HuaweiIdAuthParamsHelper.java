/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

	public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
	}

	public HuaweiIdAuthParams createParams() {
		return new HuaweiIdAuthParams();
	}
}
