package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

/**
 * Returns a single string: the "uid" value when the reply carries one, and "result" otherwise.
 */
public class ResultHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		String result=null;
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// The test searches the whole raw buffer, not only the keys of success_response.
		if(buffer.contains("uid")){
			// getString gives "" for a missing key, so a body that only mentions "uid" elsewhere
			// falls back to result.
			result = jsonObject.getString("uid");
			if ("".equals(result)) {
				result = jsonObject.getString("result");
			}
		}else{
			result = jsonObject.getString("result");
		}
		return result;
	}

}
