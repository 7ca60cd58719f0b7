package com.lanvelor.fnsdk.platform;

/**
 * The Huawei channel's settings, filled in by the game.
 */
public class FNConfigHuaWei4X {
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";

	// 华为开发者后台的应用ID与CP ID
	public static String app_id = "";
	public static String cp_id = "";
	// 华为开发者后台的支付公钥（按金额支付时校验签名用）
	public static String publicKey = "";

	// 0 中国大陆，1 海外，2 港台
	public static int REGION = 0;
	// true 使用PMS配置的商品，false 按金额拉起支付
	public static boolean isPMSPay = true;
}
