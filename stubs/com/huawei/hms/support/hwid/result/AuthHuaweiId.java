/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.support.hwid.result;

import android.content.Context;

import com.huawei.hms.jos.JosAppsClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHuaweiId {

	private final String openId;
	private final String displayName;
	private final boolean realName;
	private final boolean adult;

	public AuthHuaweiId(String openId, String displayName, boolean realName, boolean adult) {
		this.openId = openId;
		this.displayName = displayName;
		this.realName = realName;
		this.adult = adult;
	}

	public String getOpenId() {
		return openId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isRealName() {
		return realName;
	}

	public boolean isAdult() {
		return adult;
	}

	/** The account signed in on this device, or null. */
	public static AuthHuaweiId signedIn(Context context) {
		// HMS has no such lookup; this stub reads the account back from the app's own preferences,
		// and a stored record without openId gives null.
		String json = JosAppsClient.state(context).getString("account", null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			return new AuthHuaweiId(o.getString("openId"), o.optString("displayName"), o.optBoolean("realName"), o.optBoolean("adult"));
		} catch (JSONException e) {
			return null;
		}
	}

	public void save(Context context) {
		try {
			JSONObject o = new JSONObject().put("openId", openId).put("displayName", displayName)
					.put("realName", realName).put("adult", adult);
			JosAppsClient.state(context).edit().putString("account", o.toString()).apply();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
