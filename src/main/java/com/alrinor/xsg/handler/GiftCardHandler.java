/*
 * Parses a gift-card list response: each entry of success_response.giftCards becomes its own
 * GiftCardBean, and all of them are collected in the giftCardBeans list of an outer GiftCardBean,
 * which is returned.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.GiftCardBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 该类用于解析礼品卡
 * 
 */
public class GiftCardHandler extends BaseHandler {
	private static final String LOG = "GiftCardHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// Only the length is logged, so card numbers and passwords in the body stay out of the
		// log.
		yLog.i(LOG, "礼品卡返回数据长度=" + buffer.length());
		// The outer bean only holds the list; its own card fields stay unset.
		GiftCardBean giftCardBean = new GiftCardBean();
		yJsonNode jsonArray = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("giftCards");
		int length = jsonArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode gifyCard = jsonArray.getJSONObject(i);
			GiftCardBean giftCard = new GiftCardBean();
			giftCard.cardNo = gifyCard.getString("cardNo");// 礼品卡号码
			giftCard.cardPwd = gifyCard.getString("cardPwd");// 礼品卡密码
			giftCard.balance = gifyCard.getString("balance");// 礼品卡可用余额
			giftCard.platform = gifyCard.getString("platform");// 平台
			giftCard.remarks = gifyCard.getString("remarks");// 备注
			giftCard.startTime = gifyCard.getString("startTime");// 启用时间
			giftCard.endTime = gifyCard.getString("endTime");// 有效期
			giftCardBean.giftCardBeans.add(giftCard);
		}
		return giftCardBean;
	}
}
