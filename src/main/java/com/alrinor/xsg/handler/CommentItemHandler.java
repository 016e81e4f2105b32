/*
 * Builds a list of CommentItemBean from "success_response"."item". Each entry gets its id, name
 * and point_location, plus a list of name/value pairs taken from its "item_value" array. Both
 * levels keep array order, and parseJSON returns the outer list.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CommentItemBean;
import com.alrinor.xsg.bean.CommentItemValueBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class CommentItemHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		yJsonNode jsonArray = new yJsonNode(jsonString).getJSONObject("success_response").getJSONArray("item");
		int itemSize = jsonArray.getArraylength();
		ArrayList<CommentItemBean> itemlist = new ArrayList<CommentItemBean>();  	
		for(int i=0;i<itemSize;i++){
			CommentItemBean itemBean = new CommentItemBean();
			yJsonNode item = jsonArray.getJSONObject(i);
			itemBean.id = item.getString("id");
			itemBean.name = item.getString("name");
			// The JSON key is "point_location", while the field is location.
			itemBean.location = item.getString("point_location");
			yJsonNode valueArray =item.getJSONArray("item_value");
			int valueSize = valueArray.getArraylength();
			// Each item gets a fresh list, so values never carry over from one item to the next.
			ArrayList<CommentItemValueBean> valuelist = new ArrayList<CommentItemValueBean>();
			for(int j=0;j<valueSize;j++){
				CommentItemValueBean itemValueBean = new CommentItemValueBean();
				yJsonNode itemNode = valueArray.getJSONObject(j);
				itemValueBean.itemName = itemNode.getString("name");
				itemValueBean.itemValue = itemNode.getString("value");
				valuelist.add(itemValueBean);
			}
			itemBean.itemValuebeanList = valuelist;
			itemlist.add(itemBean);
		}
		return itemlist;
	}

}
