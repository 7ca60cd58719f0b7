/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {

	protected final Status mStatus;

	public ApiException(Status status) {
		super(status.getStatusCode() + ": " + status.getErrorString());
		mStatus = status;
	}

	public int getStatusCode() {
		return mStatus.getStatusCode();
	}
}
