/* Stand-in for the host FN SDK (the game SDK that loads this adapter): only the members the adapter calls. */
package com.lanvelor.fnsdk.lang;

/**
 * The host's server addresses. The default FN server address comes from the system property
 * "fnsdk.server" (for example http://127.0.0.1:8080), which points the host at the FN server
 * stand-in on this machine. A language class replaces the addresses in its constructor.
 */
public class SsjjFNLang {
	public static boolean isHW = false;

	public static String URL_UDP = "";
	public static String URL_SHARE = "";
	public static String URL_FNS = System.getProperty("fnsdk.server", "");
	public static String URL_FNAPI = URL_FNS;
	public static String URL_FNSS = "";
	public static String URL_FXD = "";
	public static String URL_FXD_TEST = "";
	public static String URL_API = "";
	public static String URL_INIT_INFO = "";
	public static String URL_GET_IP = "";

	public void afterInit() {
	}

	public static void setLang(Class<? extends SsjjFNLang> clazz) {
		try {
			clazz.newInstance().afterInit();
		} catch (Exception e) {
			throw new IllegalStateException("cannot set language " + clazz.getName(), e);
		}
	}
}
