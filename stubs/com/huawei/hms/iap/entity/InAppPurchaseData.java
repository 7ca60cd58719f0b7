/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {

	private final JSONObject json;

	public InAppPurchaseData(String purchaseData) throws JSONException {
		json = new JSONObject(purchaseData);
	}

	public String getProductId() {
		return json.optString("productId");
	}

	public String getPurchaseToken() {
		return json.optString("purchaseToken");
	}

	public String getDeveloperPayload() {
		return json.optString("developerPayload");
	}

	public int getPurchaseState() {
		return json.optInt("purchaseState", -1);
	}
}
