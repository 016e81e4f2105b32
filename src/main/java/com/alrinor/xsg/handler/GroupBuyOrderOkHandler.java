/*
 * Reads the result and msg strings of a group-buy order reply into a GroupBuyOrderOkBean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.GroupBuyOrderOkBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 此类用于解析团购下单时传过来的结果
 * 
 */
public class GroupBuyOrderOkHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		GroupBuyOrderOkBean groupBuyOrderOkBean = new GroupBuyOrderOkBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		
		// The check is a substring test on the whole raw buffer, not a key lookup; when it fails,
		// the bean is returned with its fields as constructed.
		if (buffer.contains("result")) {
			groupBuyOrderOkBean.result = jsonObject.getString("result");// 下单结果
			groupBuyOrderOkBean.msg = jsonObject.getString("msg");// 返回的消息
		}

		return groupBuyOrderOkBean;
	}
}
