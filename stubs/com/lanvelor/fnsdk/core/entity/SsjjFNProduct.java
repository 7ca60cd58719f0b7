/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
	public String callbackInfo = "";
	public String serverId = "";
	public String uid = "";
	public String productId = "";
	public String price = "";
	public String productName = "";
	public String productDesc = "";
	public String productCount = "";
}
