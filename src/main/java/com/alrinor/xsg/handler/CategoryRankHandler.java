/*
 * Reads "success_response"."rankings" into a list of CategoryRankBean, one per ranking. Each holds
 * its value, rankingType and sort, plus one CategorysRankingBean for every element of its
 * "rankingCategorys" array.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.CategoryRankBean;
import com.alrinor.xsg.bean.CategorysRankingBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class CategoryRankHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		yJsonNode rankMapJson =jsonObject.getJSONArray("rankings");
		int lenght =rankMapJson.getArraylength();
		ArrayList<CategoryRankBean> categoryRankList = new ArrayList<CategoryRankBean>();
		for(int i=0;i<lenght;i++)
		{
			yJsonNode jsonitem = rankMapJson.getJSONObject(i);
			CategoryRankBean categoryBean = new CategoryRankBean();
			categoryBean.value = jsonitem.getString("value");
			categoryBean.rankingType = jsonitem.getString("rankingType");
			categoryBean.sort = jsonitem.getString("sort");
			// Each ranking carries its own nested array, and its length drives the inner loop. An
			// empty array leaves the ranking with no categories.
			yJsonNode jsonArrayItem = jsonitem.getJSONArray("rankingCategorys");
			int itemLenght = jsonArrayItem.getArraylength();
			for(int j=0;j<itemLenght;j++)
			{
				yJsonNode jsonObjectOption = jsonArrayItem.getJSONObject(j);
				CategorysRankingBean categorysBean = new CategorysRankingBean();
				categorysBean.categorys = jsonObjectOption.getString("categorys");
				// Appends to the list the CategoryRankBean already holds. That list is not created
				// here, so it has to exist once the bean is constructed.
				categoryBean.rankingCategorysList.add(categorysBean);
				
			}
			categoryRankList.add(categoryBean);
			
		}
		return categoryRankList;
	}

}
