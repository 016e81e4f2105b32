/*
 * Builds a two-level category tree from "success_response"."parent_categorys". Each parent becomes
 * a CategoryBean, and its "sub_categorys" are mapped into its subCategorys list. The list of
 * parents is returned in server order. Sub-categories are read one level deep only, and their own
 * sub_categorys are not looked at.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CategoryBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.net.URLDecoder;
import java.util.ArrayList;

public class CategoryListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		yJsonNode json = new yJsonNode(jsonString)
				.getJSONObject("success_response");
		// The same variable is reused to step from the response object down to the array.
		json = json.getJSONArray("parent_categorys");
		ArrayList<CategoryBean> curlist = new ArrayList<CategoryBean>();
		int tempLength = json.getArraylength();
		for (int i = 0; i < tempLength; i++) {
			yJsonNode jsonItem = json.getJSONObject(i);
			CategoryBean categoryBean = new CategoryBean();
			// The child list is created before the loop below fills it. A parent with an empty
			// "sub_categorys" array therefore still has an empty, non-null list.
			categoryBean.subCategorys = new ArrayList<CategoryBean>();
			categoryBean.id = jsonItem.getString("id");
			categoryBean.name = jsonItem.getString("name");
			categoryBean.iconUrl = jsonItem.getString("icon_url");						
			categoryBean.filterQuery = jsonItem.getString("filter_query");
			// Keywords arrive URL-encoded and are decoded as UTF-8, so "red+shoes" becomes "red
			// shoes" and "a%2Cb" becomes "a,b". A malformed escape throws IllegalArgumentException
			// out of parseJSON.
			categoryBean.keywords = URLDecoder.decode(jsonItem.getString("keywords"), "utf-8");
			categoryBean.sortType = jsonItem.getString("sort_type");	
			categoryBean.subName = jsonItem.getString("sub_name");
			// url is set to "" instead of being read from the reply.
			categoryBean.url = "";

			yJsonNode jsonSubItem = jsonItem.getJSONArray("sub_categorys");
			int subLength = jsonSubItem.getArraylength();
			for (int j = 0; j < subLength; j++) {
				yJsonNode subItem = jsonSubItem.getJSONObject(j);
				CategoryBean subBean = new CategoryBean();
				subBean.id = subItem.getString("id");
				subBean.name = subItem.getString("name");
				subBean.iconUrl = subItem.getString("icon_url");						
				subBean.filterQuery = subItem.getString("filter_query");
				subBean.keywords = URLDecoder.decode(subItem.getString("keywords"), "utf-8");
				subBean.sortType = subItem.getString("sort_type");		
				subBean.subName = subItem.getString("sub_name");
				subBean.url = "";
				categoryBean.subCategorys.add(subBean);
			}
			curlist.add(categoryBean);
		}
		return curlist;
	}

}
