/*
 * Decodes Base64 text with the platform codec and reads the bytes as UTF-8.
 */
package com.alrinor.xsg.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 解码为 UTF-8 文字
 */
public class BASE64Decoder {

	/**
	 * 不是 Base64 时返回 ""
	 */
	public static String decode(String str) {
		try {
			// Base64.decode throws IllegalArgumentException on malformed input, which is caught
			// below.
			return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
