/*
 * Turns the JSON reply for one flash-sale ("second kill") style into a single
 * SecondKillDetailBean. parseJSON first copies the timing, price and stock strings from the
 * success_response object. It then reads the default_product object for the product's own fields
 * and its images, sizes and discounts arrays. Finally it reads style_colors and attributes from
 * the top-level response. Each array item becomes a new bean appended to a list the detail bean
 * already holds, so items keep their JSON order, and any JSONException from the parser goes to the
 * caller.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AttributesBean;
import com.alrinor.xsg.bean.ColorBean;
import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.bean.SecondKillDetailBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class SecondKillDetailHandler extends BaseHandler{
	
	
	@Override
	public Object parseJSON(String buffer) throws JSONException {
		SecondKillDetailBean secondKillDetailBean = new SecondKillDetailBean();
		// All later reads hang off the success_response object; nothing else in the reply envelope
		// is read.
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		// Times, sale price, stock and score are kept as the raw strings the server sent, with no
		// parsing or range checks here.
		secondKillDetailBean.sysTime = jsonObject.getString("sys_time");
		secondKillDetailBean.startTime = jsonObject.getString("start_time");
		secondKillDetailBean.endTime = jsonObject.getString("end_time");
		secondKillDetailBean.killPrice = jsonObject.getString("kill_price");
		secondKillDetailBean.storage = jsonObject.getString("storage");
		secondKillDetailBean.styleId = jsonObject.getString("style_id");
		secondKillDetailBean.description = jsonObject.getString("style_description");
		secondKillDetailBean.sizeDetail = jsonObject.getString("size_detail");
		secondKillDetailBean.discountImgURL = jsonObject.getString("discount_image");
		secondKillDetailBean.customerScore = jsonObject.getString("customer_score");
		
		// default_product supplies the product id, name, image and normal price, which sit beside
		// the sale price read above at the style level.
		yJsonNode jsonDefault = jsonObject.getJSONObject("default_product");
		secondKillDetailBean.productId = jsonDefault.getString("product_id");
		secondKillDetailBean.productName = jsonDefault.getString("product_name");
		secondKillDetailBean.imgPath = jsonDefault.getString("image_path");
		secondKillDetailBean.imgName = jsonDefault.getString("image_name");
		secondKillDetailBean.wapURL = jsonDefault.getString("wap_url");
		secondKillDetailBean.normalPrice = jsonDefault.getString("price");
		// Gallery entries are appended to imgs, so the bean must already hold non-null lists for
		// imgs, sizes, discounts, colors and attributes before this method runs.
		yJsonNode jsonArrayGallery = jsonDefault.getJSONArray("images");
		int lengthGallery = jsonArrayGallery.getArraylength();
		for (int i = 0; i < lengthGallery; i++) {
			yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);
			ImageBean galleryImageBean = new ImageBean();
			galleryImageBean.imagePath = jsonItem.getString("image_path");
			galleryImageBean.imageName = jsonItem.getString("image_name");
			secondKillDetailBean.imgs.add(galleryImageBean);
		}
		yJsonNode jsonArraySize = jsonDefault.getJSONArray("sizes");
		int lengthSize = jsonArraySize.getArraylength();
		for (int i = 0; i < lengthSize; i++) {
			yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
			SizeBean sizeBean = new SizeBean();
			sizeBean.size = jsonItem.getString("size");
			sizeBean.sku = jsonItem.getString("sku");
			secondKillDetailBean.sizes.add(sizeBean);
		}
		// Each discounts entry is a plain string rather than an object, so it is read with
		// getString(i) and wrapped in its own DiscountsBean.
		yJsonNode jsonArrayDiscounts = jsonDefault.getJSONArray("discounts");
		int lengthDiscounts = jsonArrayDiscounts.getArraylength();
		for (int i = 0; i < lengthDiscounts; i++) {
			DiscountsBean discountsBean = new DiscountsBean();
			discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
			secondKillDetailBean.discounts.add(discountsBean);
		}
		// style_colors and attributes sit at the style level, not under default_product, and each
		// colour carries its own product_id and sell_off flag.
		yJsonNode jsonArrayColor = jsonObject.getJSONArray("style_colors");
		int lengthColor = jsonArrayColor.getArraylength();
		for (int i = 0; i < lengthColor; i++) {
			yJsonNode jsonItem = jsonArrayColor.getJSONObject(i);
			ColorBean colorBean = new ColorBean();
			colorBean.productId = jsonItem.getString("product_id");
			colorBean.colorName = jsonItem.getString("color");
			colorBean.colorUrl = jsonItem.getString("image_url");
			colorBean.sellOff = jsonItem.getString("sell_off");
			secondKillDetailBean.colors.add(colorBean);
		}
		yJsonNode jsonArrayAttr = jsonObject.getJSONArray("attributes");
		int lengthAttr = jsonArrayAttr.getArraylength();
		for (int i = 0; i < lengthAttr; i++) {
			AttributesBean attributesBean = new AttributesBean();
			yJsonNode jsonItem = jsonArrayAttr.getJSONObject(i);
			attributesBean.name = jsonItem.getString("name");
			attributesBean.value = jsonItem.getString("value");
			secondKillDetailBean.attributes.add(attributesBean);
		}
		return secondKillDetailBean;
	}

}
