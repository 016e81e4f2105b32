/*
 * Reads the switch and content strings of success_response into one HomeRecommBean; "switch" lands
 * in switch_ because switch is a Java keyword.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.HomeRecommBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 首页推荐内容
 * 
 * 
 */
public class HomeRecommHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// 单个 bean
		HomeRecommBean recommBean = new HomeRecommBean();
		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		recommBean.switch_ = successObj.getString("switch");
		recommBean.content = successObj.getString("content");
		return recommBean;
	}

}
