/*
 * checkSign extracts the transaction text from the result string and splits it into the signed
 * part and the sign value. It then verifies them against the configured public key, returning one
 * of three codes.
 */
package com.alrinor.xsg.zhifubao;

import android.util.Base64;

import com.alrinor.xsg.frame.yLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 支付宝安全支付服务的结果串：resultStatus={状态};memo={说明};result={交易信息}。
 * 交易信息形如 partner="…"&…&success="true"&sign_type="RSA"&sign="…"，
 * sign 是支付宝对 &sign_type 之前那段内容的 RSA 签名，用支付宝公钥验证。
 */
public class ZhiFuBaoResultCheck {
	private static final String TAG = "ZhiFuBaoResultCheck";

	/** 没有交易信息可验（如用户取消） */
	public static final int RESULT_INVALID_PARAM = 0;
	/** 验签失败 */
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	/** 验签成功 */
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ZhiFuBaoResultCheck(String content) {
		this.mContent = content;
	}

	/**
	 * 验证交易信息的签名
	 */
	public int checkSign() {
		String result = getResult();
		if (result == null || result.length() == 0) {
			return RESULT_INVALID_PARAM;
		}
		// 被签名的内容：&sign_type 之前
		int signTypeIndex = result.indexOf("&sign_type=");
		// Example: from resultStatus={9000};memo={};result={a="1"&sign_type="RSA"&sign="XYZ"}, the
		// signed part is a="1" and sign is XYZ. The key "&sign=\"" cannot match "&sign_type=".
		String sign = getQuotedValue(result, "&sign=\"");
		// A missing sign_type or sign value counts as a failed check, not as invalid input.
		if (signTypeIndex < 0 || sign == null) {
			return RESULT_CHECK_SIGN_FAILED;
		}
		String signContent = result.substring(0, signTypeIndex);
		if (doCheck(signContent, sign, ZhiFuBaoPartnerConfig.RSA_ALIPAY_PUBLIC)) {
			return RESULT_CHECK_SIGN_SUCCEED;
		}
		return RESULT_CHECK_SIGN_FAILED;
	}

	/** result={ 与最后一个 } 之间的交易信息；没有时为 null */
	private String getResult() {
		if (mContent == null) {
			return null;
		}
		String head = ";result={";
		int start = mContent.indexOf(head);
		// lastIndexOf keeps braces inside the transaction text. An empty result={} yields an empty
		// string, which checkSign reports as invalid.
		int end = mContent.lastIndexOf("}");
		if (start < 0 || end < start + head.length()) {
			return null;
		}
		return mContent.substring(start + head.length(), end);
	}

	/** key 后面到下一个引号为止的值；没有时为 null */
	private static String getQuotedValue(String text, String key) {
		int start = text.indexOf(key);
		if (start < 0) {
			return null;
		}
		start += key.length();
		// The value ends at the next quote after the key; an unterminated value gives null.
		int end = text.indexOf("\"", start);
		if (end < 0) {
			return null;
		}
		return text.substring(start, end);
	}

	/** SHA1withRSA 验签，公钥为 base64 的 X.509 */
	private static boolean doCheck(String content, String sign, String publicKey) {
		try {
			// Any failure, including a badly encoded key or signature, returns false through the
			// catch.
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(keySpec);

			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (Exception e) {
			yLog.i(TAG, "check sign failed: " + e);
			return false;
		}
	}
}
