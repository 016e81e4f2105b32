/*
 * Logs the raw behaviour-log response through yLog, then returns only the result string found
 * under success_response rather than a bean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 本地日志
 * 
 * 
 */
public class LocalLogHandler extends BaseHandler {
	private String LOG = "LocalLogHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "行为日志=" + buffer.toString());
		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		String status = successObj.getString("result");
		return status;
	}
}
