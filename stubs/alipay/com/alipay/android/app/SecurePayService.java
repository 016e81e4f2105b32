// Stand-in for Alipay's secure-pay service (the Alipay client's pay service that ZhiFuBaoMain hands a
// signed order to and that answers with a result string). Billing can't be had here: every pay call
// is answered "user cancelled" (resultStatus 6001). Only a test may set payForTest; then the answer is
// resultStatus 9000 with the trade info signed by a key of this stand-in's own, which is not Alipay's,
// so the app's check against its configured Alipay public key fails.
package com.alipay.android.app;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public class SecurePayService {
	/** 只有测试会置为 true：之后的支付答“支付成功” */
	public static boolean payForTest = false;

	/** stand-in 自己的签名密钥 */
	private static KeyPair ownKey;

	/**
	 * 支付一个订单
	 *
	 * @param orderInfo partner="…"&…&notify_url="…"&sign="…"&sign_type="RSA"
	 * @return resultStatus={…};memo={…};result={…}
	 */
	public static String pay(String orderInfo) {
		if (!payForTest) {
			return "resultStatus={6001};memo={用户取消};result={}";
		}
		// 交易信息：订单各项（去掉商户签名）加上 success，再由服务签名
		int signIndex = orderInfo.indexOf("&sign=");
		String content = (signIndex < 0 ? orderInfo : orderInfo.substring(0, signIndex)) + "&success=\"true\"";
		return "resultStatus={9000};memo={支付成功};result={" + content
				+ "&sign_type=\"RSA\"&sign=\"" + sign(content) + "\"}";
	}

	private static synchronized String sign(String content) {
		try {
			if (ownKey == null) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				ownKey = generator.generateKeyPair();
			}
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(ownKey.getPrivate());
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
