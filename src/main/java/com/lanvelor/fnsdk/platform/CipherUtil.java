package com.lanvelor.fnsdk.platform;

import android.util.Base64;

import com.lanvelor.fnsdk.core.LogUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks Huawei's payment data signatures.
 */
public class CipherUtil {

	private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

	/**
	 * True only when sign (Base64) is a valid SHA256WithRSA signature of content under publicKey
	 * (Base64 X.509); false on any failure.
	 */
	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] encodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(pubKey);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			LogUtil.e("签名校验失败：" + e);
			return false;
		}
	}
}
