/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core.log2;

/** Attribution ids of the install; the adapter sets them by reflection. */
public class ChannelEnv {
	public static String cid = "";
	public static String aid = "";
	public static String oid = "";
}
