/*
 * Checks two BusinessUtils helpers against values rebuilt on their own. The request sign is
 * recomputed with the JDK's MD5 over Constant's app secret. The camera URL key is decrypted with
 * DESede back to its pipe-joined fields, which are taken from values set through ShareFileUtils.
 */
package com.alrinor.xsg.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alrinor.xsg.info.Constant;

@RunWith(RobolectricTestRunner.class)
public class BusinessUtilsTest {

	/** The sign is md5(secret + the sorted key+value strings), sorted as whole strings, not by key. */
	@Test
	public void signsSortedKeyValueStrings() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("a", "z");
		params.put("ab", "c");
		params.put("ver", "1.0");
		// "abc" < "az" < "ver1.0"; sorting by key would put "az" first
		String expected = md5Hex(Constant.I_APPSECRET_VALUE + "abc" + "az" + "ver1.0");
		assertEquals(expected, BusinessUtils.getSign(params));
	}

	/** getCameraUrlKey encrypts "userId|key|secret|source|token" with DESede; decrypting gives it back. */
	@Test
	public void cameraUrlKeyDecryptsToItsFields() throws Exception {
		// The context is set first, so the setString calls have storage to write into. The four
		// values are the ones that appear in the expected plaintext.
		ShareFileUtils.setContext(RuntimeEnvironment.getApplication());
		ShareFileUtils.setString("userId", "u1");
		ShareFileUtils.setString("3gtoken", "tok");
		ShareFileUtils.setString("activity_3g_consumer_key", "ck");
		ShareFileUtils.setString("activity_3g_consumer_secret", "cs");

		String hex = BusinessUtils.getCameraUrlKey();

		// Reads two hex digits per byte and expects an even length, e.g. "1f" gives 31 and "ff"
		// gives -1 after the byte cast.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		// Arrays.copyOf truncates the key bytes, or pads them with zero bytes, to the 24 bytes a
		// DESede key takes.
		byte[] key = Arrays.copyOf("DES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8), 24);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		String plain = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		assertEquals("u1|ck|cs|" + Constant.I_SOURCE_VALUE + "|tok", plain);
	}

	/**
	 * Lowercase hex, two digits per byte, so 32 characters. %02x keeps a leading zero, so 0x0a
	 * gives "0a" and a negative byte such as -1 gives "ff". getSign must produce the same form.
	 */
	private static String md5Hex(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
