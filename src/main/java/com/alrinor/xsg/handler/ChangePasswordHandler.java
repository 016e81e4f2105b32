/*
 * Wraps the "result" and "msg" fields of "success_response" in a ChangePasswordBean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ChangePasswordBean;
import com.alrinor.xsg.frame.yJsonNode;

public class ChangePasswordHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		ChangePasswordBean changBean = new ChangePasswordBean();
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject(
				"success_response");
		// isSuccess keeps the raw "result" text, and the caller decides success from it.
		changBean.isSuccess = jsonObject.getString("result");
		changBean.msg = jsonObject.getString("msg");
		return changBean;
	}

}
