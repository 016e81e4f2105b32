/*
 * Logs the raw gift-card check reply and returns a GiftCardCheckBean holding only the money string
 * from success_response.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.GiftCardCheckBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

public class ShopCenterGiftCard extends BaseHandler {
	
	private String LOG = "ShopCenterGiftCard";
	
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// The whole raw reply is logged before any parsing, so it appears in the log even if
		// parsing then throws.
		yLog.i(LOG, buffer);
		GiftCardCheckBean giftCardCheckBean = new GiftCardCheckBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		giftCardCheckBean.money = jsonObject.getString("money");
		return giftCardCheckBean;
	}

}
