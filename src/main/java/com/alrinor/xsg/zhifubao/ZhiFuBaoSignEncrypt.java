/*
 * Signs order text with SHA1withRSA using a Base64 PKCS#8 private key and returns a single-line
 * Base64 signature. ZhiFuBaoResultCheck verifies with the same algorithm over UTF-8 bytes.
 */
package com.alrinor.xsg.zhifubao;

import android.util.Base64;

import com.alrinor.xsg.frame.yLog;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：RSA（SHA1withRSA），私钥为 base64 的 PKCS#8，签名结果为 base64
 */
public class ZhiFuBaoSignEncrypt {
	private static final String TAG = "ZhiFuBaoSignEncrypt";

	/**
	 * 用商户私钥对 content 签名
	 *
	 * @return base64 签名；私钥不可用或签名失败时为 null
	 */
	public static String sign(String content, String privateKey) {
		try {
			// Key decoding, signing and text encoding share one catch, so any failure among them
			// returns null.
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);

			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the signature on one line.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			yLog.i(TAG, "sign failed: " + e);
			return null;
		}
	}
}
