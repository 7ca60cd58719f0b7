/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {

	private final List<String> inAppPurchaseDataList;

	public OwnedPurchasesResult(List<String> inAppPurchaseDataList) {
		this.inAppPurchaseDataList = inAppPurchaseDataList;
	}

	public List<String> getInAppPurchaseDataList() {
		return inAppPurchaseDataList;
	}
}
