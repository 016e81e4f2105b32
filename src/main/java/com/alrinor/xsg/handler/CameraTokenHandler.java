/*
 * Reads "name" and "token" from "success_response" into a CameraTokenBean and passes both to
 * ShareFileUtils under the keys "3gtoken" and "3gname" before it returns the bean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CameraTokenBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.utils.ShareFileUtils;

import org.json.JSONException;

/**
 * token 
 */
public class CameraTokenHandler extends BaseHandler {
	
	@Override
	public Object parseJSON(String jsonData) throws JSONException {
		CameraTokenBean bean = new CameraTokenBean();
		yJsonNode node = new yJsonNode(jsonData).getJSONObject("success_response");
		bean.name = node.getString("name");
		bean.token = node.getString("token");
		//保存token和name
		ShareFileUtils.setString("3gtoken", bean.token);
		ShareFileUtils.setString("3gname", bean.name);
		return bean;
	}
	
}
