package com.lanvelor.fnsdk.platform;

/**
 * The ids the host SDK reads; FNAdapterHuaWei4X copies them from FNConfigHuaWei4X.
 */
public class FNConfig {
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";
}
