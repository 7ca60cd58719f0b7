/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {

	private final int returnCode;
	private final String inAppPurchaseData;

	public PurchaseResultInfo(int returnCode, String inAppPurchaseData) {
		this.returnCode = returnCode;
		this.inAppPurchaseData = inAppPurchaseData;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getInAppPurchaseData() {
		return inAppPurchaseData;
	}
}
