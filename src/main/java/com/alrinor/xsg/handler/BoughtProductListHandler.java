/*
 * Turns a bought-products response into a BoughtProductListBean. It opens the "success_response"
 * object, maps each element of its "buyproduct" array to a BoughtProductInfoBean, and copies the
 * paging fields from that same object.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.BoughtProductInfoBean;
import com.alrinor.xsg.bean.BoughtProductListBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 已购商品列表HANDLER
 *
 */
public class BoughtProductListHandler extends BaseHandler {


	@Override
	public Object parseJSON(String jsonString) throws Exception {
		BoughtProductListBean boughtProductListBean = new BoughtProductListBean();
		ArrayList<BoughtProductInfoBean> boughtProductList = new ArrayList<BoughtProductInfoBean>();
		yJsonNode boughtProductListJSONObj = new yJsonNode(jsonString)
				.getJSONObject("success_response");

		// Both the array and the paging fields below are read from this one node, so the node is
		// kept in a variable instead of being chained through.
		yJsonNode boughtProductListJSONArray = boughtProductListJSONObj
				.getJSONArray("buyproduct");
		// Elements are visited in index order, so the list keeps the server's order. An array of
		// length 0 gives an empty list, and the paging fields are still filled.
		int length = boughtProductListJSONArray.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode boughtProductInfoJSONObj = boughtProductListJSONArray
					.getJSONObject(i);
			BoughtProductInfoBean boughtProductInfoBean = new BoughtProductInfoBean();
			boughtProductInfoBean.productId = boughtProductInfoJSONObj
					.getString("product_id");
			boughtProductInfoBean.productName = boughtProductInfoJSONObj
					.getString("product_name");
			boughtProductInfoBean.buyDate = boughtProductInfoJSONObj
					.getString("buydate");
			boughtProductInfoBean.imageName = boughtProductInfoJSONObj
					.getString("image_name");
			boughtProductInfoBean.imagePath = boughtProductInfoJSONObj
					.getString("image_path");
			boughtProductInfoBean.orderId = boughtProductInfoJSONObj
					.getString("order_id");
			boughtProductInfoBean.sku = boughtProductInfoJSONObj.getString("sku");
			boughtProductList.add(boughtProductInfoBean);
		}
		// Every field is stored as the text the node returns, the counts included. No number
		// parsing happens here, so callers convert values as they need.
		boughtProductListBean.boughtProductList = boughtProductList;
		boughtProductListBean.totalPages = boughtProductListJSONObj
				.getString("total_pages");
		boughtProductListBean.currentPage = boughtProductListJSONObj
				.getString("current_page");
		boughtProductListBean.totalCount = boughtProductListJSONObj
				.getString("total_count");
		return boughtProductListBean;
	}
	
}
