/*
 * Pulls the "Url" string out of an upload reply and gives "" when the text is not valid JSON or
 * the lookup fails.
 */
package com.alrinor.xsg.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片上传 
 */
public class CameraUpHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonData) {
		String url = "";
		try {
			JSONObject json = new JSONObject(jsonData);
			// The test is on the raw text, so "Url" that appears only inside some value still
			// reaches getString. The JSONException from that call is caught and leaves "".
			if (jsonData.contains("Url")) {
				url = json.getString("Url");
			}
		} catch (JSONException e) {
		}
		return url;
	}
	
}
