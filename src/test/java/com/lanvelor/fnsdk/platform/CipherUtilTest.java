/*
 * Checks CipherUtil.doCheck against a fresh 2048-bit RSA key pair: a real SHA256WithRSA signature
 * passes, while changed content, an empty key or an empty signature each give false.
 */
package com.lanvelor.fnsdk.platform;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class CipherUtilTest {

	@Test
	public void acceptsOnlyTheSignatureOfTheSameContentUnderTheKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		String data = "{\"amount\":\"6.00\",\"currency\":\"CNY\"}";
		Signature signer = Signature.getInstance("SHA256WithRSA");
		signer.initSign(pair.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		String sign = Base64.getEncoder().encodeToString(signer.sign());
		String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

		assertTrue(CipherUtil.doCheck(data, sign, key));
		// Changing one amount in the content breaks the match, even though the signature and key
		// are the same.
		assertFalse(CipherUtil.doCheck(data.replace("6.00", "0.01"), sign, key));
		// doCheck's catch turns any exception into false, so these inputs return false and throw
		// nothing.
		assertFalse(CipherUtil.doCheck(data, sign, ""));
		assertFalse(CipherUtil.doCheck(data, "", key));
	}
}
