/*
 * Returns the keywords array under success_response as an ArrayList of strings in reply order; an
 * empty array gives an empty list.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

public class SearchHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		ArrayList<String> keyWordList = new ArrayList<String>();
		yJsonNode jsonArray = new yJsonNode(buffer).getJSONObject("success_response").getJSONArray("keywords");
		int keyWordsSize = jsonArray.getArraylength();
		for(int i=0; i<keyWordsSize;i++){
			keyWordList.add(jsonArray.getString(i));
		}
		return keyWordList;
	}

}
