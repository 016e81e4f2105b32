/*
 * Copies result, and the msg text stored as message, from success_response into a new
 * ArrivalNoticeBean and returns it for the caller to cast.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ArrivalNoticeBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 到货通知
 */
public class ArrvialNoticeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrivalNoticeBean arrivalNoticeBean = new ArrivalNoticeBean();
		yJsonNode respnose = new yJsonNode(buffer).getJSONObject("success_response");
		arrivalNoticeBean.result = respnose.getString("result");
		arrivalNoticeBean.message = respnose.getString("msg");
		return arrivalNoticeBean;
	}
}
