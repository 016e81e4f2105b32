/*
 * Parses the newer home response into a HomeNewBean. Each mobile_topics entry becomes a
 * HomeNewTopicsBean with its own product list and is kept only if it has exactly two products. The
 * page counts are read as ints. The result and the topic list are held in instance fields that
 * each non-empty call replaces.
 */
package com.alrinor.xsg.handler;

import android.text.TextUtils;

import com.alrinor.xsg.bean.HomeNewBean;
import com.alrinor.xsg.bean.HomeNewProductsBean;
import com.alrinor.xsg.bean.HomeNewTopicsBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class HomeNewHandler extends BaseHandler {

	/**
	 * These nodes and the fields below stay on the handler between calls; each call assigns them
	 * again before use.
	 */
	private yJsonNode jsonObject;
	private yJsonNode jsonArray;
	/** 所有系列信息的集合 **/
	private ArrayList<HomeNewTopicsBean> homeNewTopics = null;
	/** 整个首页 **/
	private HomeNewBean homeNew = null;

	@Override
	public Object parseJSON(String buffer) throws Exception {

		// A null or empty buffer returns null instead of a bean, so callers must handle a null
		// result.
		if (!TextUtils.isEmpty(buffer)) {
			homeNew = new HomeNewBean();
			homeNewTopics = new ArrayList<HomeNewTopicsBean>();
			jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
			jsonArray = jsonObject.getJSONArray("mobile_topics");

			for (int i = 0; i < jsonArray.getArraylength(); i++) {
				yJsonNode jsonitem = jsonArray.getJSONObject(i);
				HomeNewTopicsBean HomeNewTopicsBean = new HomeNewTopicsBean();
				ArrayList<HomeNewProductsBean> HomeNewProducts = new ArrayList<HomeNewProductsBean>();
				HomeNewTopicsBean.setId(jsonitem.getString("id"));
				HomeNewTopicsBean.setType(jsonitem.getString("type"));
				HomeNewTopicsBean.setTitle(jsonitem.getString("title"));
				HomeNewTopicsBean.setSub_title(jsonitem.getString("sub_title"));
				// A topic with one or three products is dropped whole, including its id, title and
				// type.
				yJsonNode jsonitemArrays = jsonitem.getJSONArray("products");

				// 只保留恰好含两个商品的系列
				if (jsonitemArrays.getArraylength() == 2) {
					// The loop condition reads the length again, which inside this branch is
					// always 2.
					for (int j = 0; j < jsonitemArrays.getArraylength(); j++) {

						yJsonNode jitemArrays = jsonitemArrays.getJSONObject(j);
						HomeNewProductsBean hpb = new HomeNewProductsBean();
						hpb.setProduct_id(jitemArrays.getString("product_id"));
						hpb.setProduct_name(jitemArrays.getString("product_name"));
						hpb.setColor_name(jitemArrays.getString("color_name"));
						hpb.setImage_path(jitemArrays.getString("image_path"));
						hpb.setImage_name(jitemArrays.getString("image_name"));
						hpb.setPrice(jitemArrays.getString("price"));
						hpb.setMarket_price(jitemArrays.getString("market_price"));
						HomeNewProducts.add(hpb);

					}
					HomeNewTopicsBean.setHomeNewProducts(HomeNewProducts);
					homeNewTopics.add(HomeNewTopicsBean);
				}

			}
			homeNew.setHomeNewTopics(homeNewTopics);
			// Unlike the string fields in the other handlers, total_pages and current_page are
			// read as ints.
			homeNew.setTotal_pages(jsonObject.getInt("total_pages"));
			homeNew.setCurrent_page(jsonObject.getInt("current_page"));

		} else {
			return null;
		}

		return homeNew;
	}
}
