/*
 * Builds a MoreAlrinorAppListBean from the ImageList array under success_response. Each entry
 * becomes one MoreAlrinorAppBean holding its title, image URL, target URL and description, and
 * entries keep the array's order.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MoreAlrinorAppBean;
import com.alrinor.xsg.bean.MoreAlrinorAppListBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 更多应用列表
 * 
 * 
 */
public class MoreAlrinorAppHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// 定义多个 列表listbean
		MoreAlrinorAppListBean moreAlrinorAppListBean = new MoreAlrinorAppListBean();
		// The list is created here before parsing, so the result holds a non-null list that may be
		// empty when ImageList has no entries.
		moreAlrinorAppListBean.list = new ArrayList<MoreAlrinorAppBean>();

		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode moreAlrinorAppListJSONArray = successObj.getJSONArray("ImageList");
		int arrayCount = moreAlrinorAppListJSONArray.getArraylength();
		for (int j = 0; j < arrayCount; j++) {
			MoreAlrinorAppBean moreAlrinorAppBean = new MoreAlrinorAppBean();

			yJsonNode alrinorAppJSONObj = moreAlrinorAppListJSONArray.getJSONObject(j);

			// This response uses capitalised keys (Title, ImgUrl, TargetUrl, Description), unlike
			// the snake_case keys read by the other handlers here.
			moreAlrinorAppBean.title = alrinorAppJSONObj.getString("Title");
			moreAlrinorAppBean.imgUrl = alrinorAppJSONObj.getString("ImgUrl");
			moreAlrinorAppBean.targetUrl = alrinorAppJSONObj.getString("TargetUrl");
			moreAlrinorAppBean.description = alrinorAppJSONObj.getString("Description");
			moreAlrinorAppListBean.list.add(moreAlrinorAppBean);
		}
		return moreAlrinorAppListBean;
	}

}
