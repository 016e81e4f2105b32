/*
 * Reduces an interaction call's response to an InterActionBean holding the integer resultflag and
 * the msg text, both read directly from success_response with no further checks.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.pullinfo.bean.InterActionBean;

/*
 * 互动接口结果
 */
public class InterActionHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// 定义单个 bean
		InterActionBean actionBean = new InterActionBean();
		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		actionBean.result = successObj.getInt("resultflag");
		actionBean.msg = successObj.getString("msg");
		return actionBean;
	}
}
