/*
 * Returns the "target_url" text from "success_response" as the parse result.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

public class CanvasPublishHandler extends BaseHandler{

	@Override
	public Object parseJSON(String jsonData) throws Exception {
		yJsonNode jsonobj = new yJsonNode(jsonData).getJSONObject("success_response");
		String target_url = jsonobj.getString("target_url");
		// Appending "" makes the result a String. A null value would come back as the text "null".
		return target_url+"";
	}

}
