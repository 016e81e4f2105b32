/*
 * Converts the tips array under success_response into a list of HomeAlrinorHotBean, one per tip in
 * array order; an empty array gives an empty list.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.HomeAlrinorHotBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 最新优惠(公告)列表解析
 */
public class PopListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// The list is returned typed as Object, so callers have to cast it back to
		// ArrayList<HomeAlrinorHotBean>.
		ArrayList<HomeAlrinorHotBean> homeAlrinorHotList = new ArrayList<HomeAlrinorHotBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode tips = jsonObject.getJSONArray("tips");
		int tipsSize = tips.getArraylength();
		for (int i = 0; i < tipsSize; i++) {
			yJsonNode tipItem = tips.getJSONObject(i);
			HomeAlrinorHotBean homeAlrinorHotBean = new HomeAlrinorHotBean();
			homeAlrinorHotBean.id = tipItem.getString("id");// 唯一标识
			homeAlrinorHotBean.title = tipItem.getString("title");// 标题
			homeAlrinorHotBean.create_time = tipItem.getString("create_time");// 创建时间
			homeAlrinorHotBean.content = tipItem.getString("content");// 内容
			homeAlrinorHotList.add(homeAlrinorHotBean);
		}
		return homeAlrinorHotList;
	}
}
