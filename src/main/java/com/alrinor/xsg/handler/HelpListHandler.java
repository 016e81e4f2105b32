/*
 * Parses a paged help listing: each help_items entry becomes a HelpItemBean category, and each
 * object in its itemlist becomes a HelpDetailBean appended to that category's helpDetailList.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.HelpBean;
import com.alrinor.xsg.bean.HelpDetailBean;
import com.alrinor.xsg.bean.HelpItemBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 此类用于解析用户中心帮助
 * 
 */
public class HelpListHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws Exception {
	HelpBean helpBean = new HelpBean();
	yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
	// The total page count goes into the field spelled toatlPages.
	helpBean.toatlPages = jsonObject.getString("total_pages");// 总页数
	helpBean.currentPage = jsonObject.getString("current_page");// 当前页数
	helpBean.totalCount = jsonObject.getString("total_count");// 信息总数
	yJsonNode jsonArray = jsonObject.getJSONArray("help_items");
	int length = jsonArray.getArraylength();
	for (int i = 0; i < length; i++) {
	    yJsonNode jsonItem = jsonArray.getJSONObject(i);
	    HelpItemBean helpItemBean = new HelpItemBean();
	    // A category's id is read from classid, while its entries use their own id key.
	    helpItemBean.id = jsonItem.getString("classid");// 单个分类数据对应的id
	    helpItemBean.title = jsonItem.getString("title");// 分类的标题
	    yJsonNode jsonArrayDetail = jsonItem.getJSONArray("itemlist");
	    int lengthDetail = jsonArrayDetail.getArraylength();
	    for (int j = 0; j < lengthDetail; j++) {
		yJsonNode jsonDetail = jsonArrayDetail.getJSONObject(j);
		HelpDetailBean helpDetailBean = new HelpDetailBean();
		helpDetailBean.id = jsonDetail.getString("id");// 帮助信息对应的id
		helpDetailBean.title = jsonDetail.getString("title");// 帮助标题
		helpDetailBean.content = jsonDetail.getString("content");// 帮助内容
		helpItemBean.helpDetailList.add(helpDetailBean);
	    }
	    // A category is added only after its entries are filled, so categories keep response order
	    // and an empty itemlist gives a category with no details.
	    helpBean.helpItemList.add(helpItemBean);
	}

	return helpBean;
    }

}
