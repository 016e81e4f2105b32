/*
 * Reads six string fields from success_response into a new PaymentLogBean and returns it; a
 * JSONException propagates to the caller.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.PaymentLogBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

/**
 * 支付宝交易信息解析
 */
public class PaymentLogHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		PaymentLogBean paymentLogBean = new PaymentLogBean();
		yJsonNode paymentLogJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
		paymentLogBean.tradeNo = paymentLogJSONObj.getString("trade_no");
		paymentLogBean.subject = paymentLogJSONObj.getString("subject");
		paymentLogBean.body = paymentLogJSONObj.getString("body");
		paymentLogBean.totalFee = paymentLogJSONObj.getString("total_fee");
		// notify_url is copied unchanged, with no check on its form.
		paymentLogBean.notifyUrl = paymentLogJSONObj.getString("notify_url");
		paymentLogBean.PubTime = paymentLogJSONObj.getString("pub_time");
		return paymentLogBean;
	}

}
