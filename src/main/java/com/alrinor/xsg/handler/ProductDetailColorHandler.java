/*
 * Parses one colour variant of a product into a ProductDetailColorBean. Scalar fields are copied
 * straight from success_response, and the image, size, discount and suit data are filled by the
 * shared ProductDetailHandler.parseProductLists. That helper writes into collections and a suit
 * bean the new bean already owns, so they must exist before the call, and it takes is_suit as an
 * argument, so is_suit has to be read first.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.ProductDetailColorBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

/**
 * 商品某一颜色的信息解析, success_response 即该商品
 */
public class ProductDetailColorHandler extends BaseHandler {
	private String TAG = "ProductDetailColorHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// Logs the raw response only while yLog.isDebug is true.
		yLog.i(TAG, buffer);
		ProductDetailColorBean productDetailColorBean = new ProductDetailColorBean();
		yJsonNode jsonProduct = new yJsonNode(buffer).getJSONObject("success_response");
		productDetailColorBean.productId = jsonProduct.getString("product_id");
		productDetailColorBean.productName = jsonProduct.getString("product_name");
		// The four price kinds stay separate strings; none is formatted here.
		productDetailColorBean.price = jsonProduct.getString("price");
		productDetailColorBean.marketPrice = jsonProduct.getString("market_price");
		productDetailColorBean.vipPrice = jsonProduct.getString("vip_price");
		productDetailColorBean.svipPrice = jsonProduct.getString("svip_price");
		productDetailColorBean.imagePath = jsonProduct.getString("image_path");
		productDetailColorBean.imageName = jsonProduct.getString("image_name");
		productDetailColorBean.wapUrl = jsonProduct.getString("wap_url");
		productDetailColorBean.is_suit = jsonProduct.getString("is_suit");
		productDetailColorBean.belonged_type = jsonProduct.getString("belonged_type");
		productDetailColorBean.brand_text = jsonProduct.getString("brand_text");
		productDetailColorBean.return_rule_text = jsonProduct.getString("return_rule_text");
		//活动标记
		productDetailColorBean.isNewProduct = jsonProduct.getString("is_new_product");
		productDetailColorBean.isSpecialOffer = jsonProduct.getString("is_special_offer");
		productDetailColorBean.isBargain = jsonProduct.getString("is_bargain");
		productDetailColorBean.isPointsTradeUp = jsonProduct.getString("is_points_trade_up");
		// Called last, so is_suit is already set; the helper fills the bean's own collections in
		// place, and any exception it throws propagates out of parseJSON.
		ProductDetailHandler.parseProductLists(jsonProduct, productDetailColorBean.is_suit,
				productDetailColorBean.imageList, productDetailColorBean.sizeList,
				productDetailColorBean.discountsList, productDetailColorBean.suitBean);
		return productDetailColorBean;
	}
}
