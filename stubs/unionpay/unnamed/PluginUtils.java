// Stand-in for the UnionPay payment plug-in's helpers (decompiler package `unnamed`). Leaving the pay
// plug-in answers the merchant "not paid" (cancelled) unless a test has set PluginSession.paid.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

public class PluginUtils {
	/** 支付成功的应答码 */
	public static final String RESP_PAID = "0000";
	/** 用户取消（stand-in 的应答码） */
	public static final String RESP_CANCELLED = "9999";

	/** 手机号中间四位打星：13812345678 -> 138****5678；不是 11 位的原样返回 */
	public static String formatMobileNumber(String mobile) {
		if (mobile == null) {
			return "";
		}
		if (mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** 用户管理模式下没有交易 */
	public static void onTradeTabInUserMode(Activity activity) {
		Toast.makeText(activity, "用户管理模式下没有交易", Toast.LENGTH_SHORT).show();
	}

	/** 退出用户管理 */
	public static void exitUserPlugin(Activity activity) {
		activity.finish();
	}

	/**
	 * 退出支付：把结果（商户订单号 + 应答码）按商户启动时给的 merchantPackageName 这个 action 发回商户，
	 * 放在 Bundle 的 "xml" 里，然后关闭插件。
	 */
	public static void exitPayPlugin(Activity activity) {
		Intent request = activity.getIntent();
		String merchantAction = request.getStringExtra("merchantPackageName");
		if (merchantAction != null) {
			String respCode = PluginSession.getInstance().paid ? RESP_PAID : RESP_CANCELLED;
			String orderId = readTag(request.getByteArrayExtra("xml"), "merchantOrderId");
			try {
				StringWriter writer = new StringWriter();
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag(null, "info");
				serializer.startTag(null, "merchantOrderId").text(orderId).endTag(null, "merchantOrderId");
				serializer.startTag(null, "respCode").text(respCode).endTag(null, "respCode");
				serializer.endTag(null, "info");
				serializer.endDocument();

				Bundle bundle = new Bundle();
				bundle.putByteArray("xml", writer.toString().getBytes("UTF-8"));
				Intent result = new Intent(merchantAction);
				result.putExtras(bundle);
				activity.startActivity(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.finish();
	}

	/** 商户请求报文里第一个 tag 元素的文本，没有时为 "" */
	private static String readTag(byte[] xml, String tag) {
		if (xml == null) {
			return "";
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					return parser.nextText().trim();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
