/*
 * Reads "code" and "message" into an ErrorBean from the "error_response" object, not from
 * "success_response".
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.frame.yJsonNode;

public class ErrorHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		ErrorBean errorBean = new ErrorBean();
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("error_response");
		errorBean.code = jsonObject.getString("code");
		errorBean.message = jsonObject.getString("message");
		return errorBean;
	}

}
