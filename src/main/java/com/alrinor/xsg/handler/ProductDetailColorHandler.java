package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.bean.ProductDetailColorBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.bean.SuitBean;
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
		yLog.i(TAG, buffer);
		ProductDetailColorBean productDetailColorBean = new ProductDetailColorBean();
		yJsonNode jsonProduct = new yJsonNode(buffer).getJSONObject("success_response");
		productDetailColorBean.productId = jsonProduct.getString("product_id");
		productDetailColorBean.productName = jsonProduct.getString("product_name");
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
		//设置图片列表
		int i = 0;
		yJsonNode jsonArrayGallery = jsonProduct.getJSONArray("images");
		int lengthGallery = jsonArrayGallery.getArraylength();
		for (i = 0; i < lengthGallery; i++) {
			yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);
			ImageBean galleryImageBean = new ImageBean();
			galleryImageBean.imagePath = jsonItem.getString("image_path");
			galleryImageBean.imageName = jsonItem.getString("image_name");
			galleryImageBean.imageDescription = jsonItem.getString("image_description");
			productDetailColorBean.imageList.add(galleryImageBean);
		}
		//尺寸列表
		yJsonNode jsonArraySize = jsonProduct.getJSONArray("sizes");
		int lengthSize = jsonArraySize.getArraylength();
		for (i = 0; i < lengthSize; i++) {
			yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
			SizeBean sizeBean = new SizeBean();
			sizeBean.size = jsonItem.getString("size");
			sizeBean.sku = jsonItem.getString("sku");
			productDetailColorBean.sizeList.add(sizeBean);
		}
		//优惠促销列表, 每项是一个字符串
		yJsonNode jsonArrayDiscounts = jsonProduct.getJSONArray("discounts");
		int lengthDiscounts = jsonArrayDiscounts.getArraylength();
		for (i = 0; i < lengthDiscounts; i++) {
			DiscountsBean discountsBean = new DiscountsBean();
			discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
			productDetailColorBean.discountsList.add(discountsBean);
		}
		//套装
		if (productDetailColorBean.is_suit.equals("1")) {//是套装
			yJsonNode suit = jsonProduct.getJSONObject("suit");
			yJsonNode products = suit.getJSONArray("products");
			int suitLength = products.getArraylength();
			for (i = 0; i < suitLength; i++) {
				yJsonNode jsonItem = products.getJSONObject(i);
				SuitBean suitBean = new SuitBean();
				suitBean.type_name = suit.getString("type_name");
				suitBean.product_id = jsonItem.getString("product_id");
				suitBean.label = jsonItem.getString("label");
				productDetailColorBean.suitBean.add(suitBean);
			}
		}
		return productDetailColorBean;
	}
}
