/*
 * Builds a FavoriteBean from a favorites page. The paging fields come first, then one
 * FavoriteItemBean per element of "favorites". Each item mixes fields from the favorite entry and
 * from its nested "product" object.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.FavoriteBean;
import com.alrinor.xsg.bean.FavoriteItemBean;
import com.alrinor.xsg.frame.yJsonNode;

public class FavoriteHandler extends BaseHandler {

	@Override
	public Object parseJSON(String jsonString) throws Exception {
		FavoriteBean favoriteBean = new FavoriteBean();
		yJsonNode jsonObject = new yJsonNode(jsonString).getJSONObject("success_response");
		favoriteBean.totalPages = jsonObject.getString("total_pages");
		favoriteBean.currntPage = jsonObject.getString("current_page");
		favoriteBean.totalCount = jsonObject.getString("total_count");
		
		yJsonNode jsonArray = jsonObject.getJSONArray("favorites");
		int length = jsonArray.getArraylength();
		for(int i=0; i<length; i++){
			yJsonNode jsonItem = jsonArray.getJSONObject(i);
			FavoriteItemBean favoriteItemBean = new FavoriteItemBean();
			favoriteItemBean.createTime = jsonItem.getString("create_time");
			// The id, name, image path, image name and price come from the nested product. The
			// create_time and then_price come from the favorite entry itself.
			yJsonNode jsonProduct = jsonItem.getJSONObject("product");
			favoriteItemBean.id = jsonProduct.getString("product_id");
			favoriteItemBean.name = jsonProduct.getString("product_name");
			favoriteItemBean.imagePath = jsonProduct.getString("image_path");
			favoriteItemBean.imageName = jsonProduct.getString("image_name");
			favoriteItemBean.price = jsonProduct.getString("price");
			favoriteItemBean.thenPrice = jsonItem.getString("then_price");
			
			// Items go into the list the FavoriteBean already holds, in array order.
			favoriteBean.favoriteItemList.add(favoriteItemBean);
		}
		
		return favoriteBean;
	}

}
