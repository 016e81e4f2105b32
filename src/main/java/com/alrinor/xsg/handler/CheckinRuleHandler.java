/*
 * Copies the "result" and "msg" fields of "success_response" into a CheckinRuleBean; nothing else
 * from the reply is used.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CheckinRuleBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class CheckinRuleHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws JSONException {
		
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		CheckinRuleBean checkinRuleBean = new CheckinRuleBean();
		checkinRuleBean.result = jsonObject.getString("result");
		checkinRuleBean.msg = jsonObject.getString("msg");
		return checkinRuleBean;
	}

}
