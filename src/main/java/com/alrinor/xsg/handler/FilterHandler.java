/*
 * Parses a filter response into a FilterBean. The flat categorys array becomes FilterCateBean
 * entries in cates. Each category_attrs entry becomes a CategoryAttrsBean with its own list of
 * AttrsItemBean options, added to cateAttrs. Both top-level arrays are read from the same
 * success_response node, and total_count is copied as a string at the end.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AttrsItemBean;
import com.alrinor.xsg.bean.CategoryAttrsBean;
import com.alrinor.xsg.bean.FilterBean;
import com.alrinor.xsg.bean.FilterCateBean;
import com.alrinor.xsg.frame.yJsonNode;

public class FilterHandler extends BaseHandler {
	@Override
	public Object parseJSON(String buffer) throws Exception {
		FilterBean filterBean = new FilterBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		
		// 分类节点
		yJsonNode jsonArrayCates = jsonObject.getJSONArray("categorys");
		// 筛选属性节点
		yJsonNode jsonArrayAttrs = jsonObject.getJSONArray("category_attrs");
		
		// Both lengths are taken before either loop, so the two arrays are walked independently;
		// an empty array just gives an empty list.
		int catesLength = jsonArrayCates.getArraylength();
		int attrsLength = jsonArrayAttrs.getArraylength();
		
		for (int i = 0; i < catesLength; i++) {
			yJsonNode item = jsonArrayCates.getJSONObject(i);
			FilterCateBean cate = new FilterCateBean();
			
			cate.categoryId = item.getString("category_id");
			cate.categoryName = item.getString("category_name");
			cate.parentCategoryId = item.getString("parent_category_id");
			
			filterBean.cates.add(cate);
		}

		for (int i = 0; i < attrsLength; i++) {
			yJsonNode item = jsonArrayAttrs.getJSONObject(i);
			CategoryAttrsBean attr = new CategoryAttrsBean();
			
			attr.categoryId = item.getString("category_id");
			attr.attrKey = item.getString("attr_key");
			attr.attrName = item.getString("attr_name");
			
			yJsonNode jsonArrayAttrsItems = item.getJSONArray("category_attr_items");
			int tempAttrsItemLength = jsonArrayAttrsItems.getArraylength();
			for (int j = 0; j < tempAttrsItemLength; j++) {
				yJsonNode attrsItem = jsonArrayAttrsItems.getJSONObject(j);
				AttrsItemBean attrItem = new AttrsItemBean();
				// Items have no key of their own in the response, so each one takes the attr_key
				// of its parent attribute and can be matched back to it.
				attrItem.itemKey = attr.attrKey;
				attrItem.itemName = attrsItem.getString("item_name");
				attrItem.itemValue = attrsItem.getString("item_value");
				attr.attrs.add(attrItem);
			}
			
			filterBean.cateAttrs.add(attr);
		}
		
		filterBean.totalCount = jsonObject.getString("total_count");
		
		return filterBean;
	}
}
