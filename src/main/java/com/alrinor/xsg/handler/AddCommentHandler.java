/*
 * Returns the result string from the success_response object of a comment-submission reply as the
 * parsed value.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

public class AddCommentHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		return jsonObject.getString("result");
	}
}
