/*
 * Turns a feedback-submission response into a FeedBackSubmitBean, taking the boolean result and
 * the message string from the success_response object.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.FeedBackSubmitBean;
import com.alrinor.xsg.frame.yJsonNode;

public class FeedbackSubmitHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		FeedBackSubmitBean bean = new FeedBackSubmitBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		bean.result = jsonObject.getBoolean("result");
		bean.msg = jsonObject.getString("msg");
		return bean;
	}
}
