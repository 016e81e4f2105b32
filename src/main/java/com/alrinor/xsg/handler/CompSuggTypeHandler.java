/*
 * Reads "success_response"."app_settings" into a list of ComSuggTypeBean. Each bean gets a key, a
 * description and its value split on commas. A null array node gives an empty list.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ComSuggTypeBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class CompSuggTypeHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		ArrayList<ComSuggTypeBean> list = new ArrayList<ComSuggTypeBean>();
		
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		yJsonNode jsonArray =jsonObject.getJSONArray("app_settings");
		if(jsonArray!=null)
		{
			int lenght =jsonArray.getArraylength();
			for(int i =0;i<lenght;i++)
			{
				yJsonNode jsonitem = jsonArray.getJSONObject(i);
				ComSuggTypeBean bean = new ComSuggTypeBean();
				bean.key = jsonitem.getString("key");
				// split drops trailing empty strings, so "a,b," gives ["a","b"], while "a,,b"
				// gives ["a","","b"].
				bean.value = jsonitem.getString("value").split(",");
				bean.description=jsonitem.getString("description");
				list.add(bean);
			}
			return list;
		}
		else
		{
			return list;
		}
	}

}
