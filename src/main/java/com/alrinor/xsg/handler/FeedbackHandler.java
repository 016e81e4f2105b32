/*
 * Returns the "result" flag of "success_response" as the parse result, with no bean around it.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

/**
 * 用户反馈
 */
public class FeedbackHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		yJsonNode response = new yJsonNode(jsonString).getJSONObject("success_response");
		return response.getBoolean("result");
	}

}
