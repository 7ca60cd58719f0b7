/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core;

/** The host decodes its hidden strings in dd(); the stand-in decodes nothing and returns what it is given. */
public class SsjjFNUtility {
	public static String dd(String s) {
		return s;
	}
}
