/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNUser {
	public String uid = "";
	public String name = "";
	public String ext = "";
}
