/* Stand-in for Huawei Mobile Services (HMS), served by no registry here: only the members the adapter calls. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

	private int priceType;

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
}
