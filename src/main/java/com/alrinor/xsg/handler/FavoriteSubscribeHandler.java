/*
 * Copies the "status" and "msg" text of "success_response" into a FavoriteSubscribeResultBean and
 * leaves the meaning of status to the caller.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.FavoriteSubscribeResultBean;
import com.alrinor.xsg.frame.yJsonNode;

public class FavoriteSubscribeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		FavoriteSubscribeResultBean bean = new FavoriteSubscribeResultBean();
		yJsonNode response = new yJsonNode(jsonString).getJSONObject("success_response");
		bean.status = response.getString("status");
		bean.msg = response.getString("msg");
		return bean;
	}

}
