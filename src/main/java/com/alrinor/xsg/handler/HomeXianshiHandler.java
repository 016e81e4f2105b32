/*
 * Copies the switch and content strings of success_response into one HomeXianshiBean, the same
 * shape as the recommendation response; the field is switch_ since switch is reserved in Java.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.HomeXianshiBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 限时抢购
 * 
 * 
 */
public class HomeXianshiHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
        //单个 bean
		HomeXianshiBean xianshiBean  = new HomeXianshiBean();
		yJsonNode successObj  = new yJsonNode(buffer).getJSONObject("success_response");
		xianshiBean.switch_  = successObj.getString("switch");
		xianshiBean.content  = successObj.getString("content");
		return xianshiBean;
	}

}
