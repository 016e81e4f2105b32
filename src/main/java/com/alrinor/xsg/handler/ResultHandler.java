package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

/**
 * Returns a single string, which is "uid" when that name appears in the text and "result"
 * otherwise.
 */
public class ResultHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		String result=null;
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// The test searches the whole raw buffer, not only the keys of success_response.
		if(buffer.contains("uid")){
			result = jsonObject.getString("uid");
		}else{
			result = jsonObject.getString("result");
		}
		return result;
	}

}
