/*
 * Encrypts a string with Triple DES and returns the ciphertext as hex, or null when any step
 * throws.
 */
package com.alrinor.xsg.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加密：DESede/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节（不足24字节补0，多则截断），
 * 密文写成小写十六进制（可直接放入网址）
 */
public class DESede {

	public static String desEncrypt(String content, String key) {
		try {
			// Arrays.copyOf yields exactly 24 bytes, the key length DESede uses.
			byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
			byte[] data = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : data) {
				// Each byte becomes two hex digits. With PKCS5 padding, 5 input bytes give 8
				// cipher bytes, so 16 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
