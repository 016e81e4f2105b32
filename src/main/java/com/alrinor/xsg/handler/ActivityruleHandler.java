/*
 * Logs the raw activity-rule response, then copies etag, type and content from success_response
 * into a new ActivityruleBean, reading type as an int and the other two as strings.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ActivityruleBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

public class ActivityruleHandler extends BaseHandler {

	private static final String LOG = "ActivityruleHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "活动规则文案返回数据=" + buffer.toString());
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		ActivityruleBean rulebean = new ActivityruleBean();
		rulebean.etag = jsonObject.getString("etag");
		rulebean.type = jsonObject.getInt("type");
		rulebean.content = jsonObject.getString("content");
		return rulebean;
	}
}
