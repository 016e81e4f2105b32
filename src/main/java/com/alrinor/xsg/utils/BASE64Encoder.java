/*
 * Encodes bytes as single-line Base64 through the platform codec.
 */
package com.alrinor.xsg.utils;

import android.util.Base64;

/**
 * Base64 编码（不换行）
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
