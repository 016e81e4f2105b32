/*
 * Static helper that is not a BaseHandler subclass; it returns the etag string of
 * success_response, so callers use it without creating an instance.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

/**
 * 获取MD5值
 * 
 * 
 */
public class MD5Handler {

	public static String parseJSON(String buffer) throws JSONException {
		String md5 = null;
		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		md5 = successObj.getString("etag");
		return md5;
	}

}
