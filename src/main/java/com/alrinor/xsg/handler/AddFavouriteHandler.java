/*
 * Reads the result string from success_response into a new AddFavouriteDataBackBean and returns
 * that bean, which callers must cast back from Object.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AddFavouriteDataBackBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 添加收藏的Handler
 */
public class AddFavouriteHandler extends BaseHandler
{

	@Override
    public Object parseJSON(String buffer) throws Exception
    {
		AddFavouriteDataBackBean bean = new AddFavouriteDataBackBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		bean.result = jsonObject.getString("result");
        return bean;
    }

}
