/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

/** A status code, its text and, where the user can resolve it, the screen that does. */
public class Status {

	private final int statusCode;
	private final String errorString;
	private final Intent resolution;

	public Status(int statusCode, String errorString, Intent resolution) {
		this.statusCode = statusCode;
		this.errorString = errorString;
		this.resolution = resolution;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getErrorString() {
		return errorString;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
		}
		activity.startActivityForResult(resolution, requestCode);
	}
}
