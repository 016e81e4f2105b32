/*
 * Reads a gift-card lookup response, copying the money and period strings from success_response
 * into a new GiftCardCheckBean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.GiftCardCheckBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 此类用于解析查询礼品卡
 * 
 */
public class GiftCardCheckHandler extends BaseHandler {
	private String LOG = "GiftCardCheckHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The whole raw response is logged before parsing, so it is recorded even if parsing then
		// throws.
		yLog.i(LOG, buffer);
		GiftCardCheckBean giftCardCheckBean = new GiftCardCheckBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		giftCardCheckBean.money = jsonObject.getString("money");// 面值
		giftCardCheckBean.period = jsonObject.getString("period");// 有效期
		return giftCardCheckBean;
	}
}
