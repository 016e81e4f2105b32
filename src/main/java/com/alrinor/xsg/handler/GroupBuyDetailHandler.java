/*
 * Parses a group-buy product detail response into one flat GroupBuyDetailBean, read at three
 * nesting levels: deal fields straight from success_response, style fields from its product_style
 * object, and product fields from product_style.default_product. Images, sizes and discounts
 * belong to the default product, while colors and attributes belong to the style. Every value is
 * kept as a string.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AttributesBean;
import com.alrinor.xsg.bean.ColorBean;
import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.GroupBuyDetailBean;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

/**
 * 此类用于解析团购商品详情的
 * 
 */
public class GroupBuyDetailHandler extends BaseHandler {
	private String TAG = "GroupBuyDetailHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(TAG, buffer.toString());
		GroupBuyDetailBean groupBuyDetailBean = new GroupBuyDetailBean();
		// All later lookups start from this node or its children; the outer wrapper is not read
		// again.
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		groupBuyDetailBean.sysTime = jsonObject.getString("sys_time");// 系统时间
		groupBuyDetailBean.tuanPrice = jsonObject.getString("tuan_price");// 团购价
		groupBuyDetailBean.storage = jsonObject.getString("storage");// 库存
		groupBuyDetailBean.joinPersons = jsonObject.getString("join_persons");// 参与人数
		groupBuyDetailBean.buyLimit = jsonObject.getString("buy_limit");// 商品购买限量
		groupBuyDetailBean.status = jsonObject.getString("status");// 商品当前状态
		groupBuyDetailBean.statusName = jsonObject.getString("status_name");// 状态名
		groupBuyDetailBean.carriageFree = jsonObject.getString("carriage_free");// 是否包邮
		groupBuyDetailBean.tuanType = jsonObject.getString("tuan_type");// 团购类型
		groupBuyDetailBean.tuanId = jsonObject.getString("tuan_id");// 团购ID
		groupBuyDetailBean.endTime = jsonObject.getString("end_time");// 结束时间
		// The style fields and the color and attribute arrays are all read through this node, so
		// product_style must be present.
		yJsonNode productStyle = jsonObject.getJSONObject("product_style");
		groupBuyDetailBean.styleId = productStyle.getString("style_id");// 款式ID
		groupBuyDetailBean.customerScore = productStyle.getString("customer_score");// 商品的用户评价分数
		groupBuyDetailBean.styleDescription = productStyle.getString("style_description");// 商品描述
		groupBuyDetailBean.sizeDetail = productStyle.getString("size_detail");// 尺码详情对应的url地址
		groupBuyDetailBean.discountImage = productStyle.getString("discount_image");// 默认颜色下商品折扣信息图片全路径

		// The default product's id, name, price, image and wap link fill the top-level bean
		// fields; other colors appear only as ColorBean entries.
		yJsonNode jsonDefault = productStyle.getJSONObject("default_product");
		groupBuyDetailBean.productId = jsonDefault.getString("product_id");// 商品ID
		groupBuyDetailBean.productName = jsonDefault.getString("product_name");// 商品名
		groupBuyDetailBean.price = jsonDefault.getString("price");// 款式商品价格
		groupBuyDetailBean.imagePath = jsonDefault.getString("image_path");// 默认商品图片路径
		groupBuyDetailBean.imageName = jsonDefault.getString("image_name");// 默认商品图片名
		groupBuyDetailBean.wapUrl = jsonDefault.getString("wap_url");// wap商品访问地址

		// Gallery images come from the default product, not the style, so they describe that one
		// product.
		yJsonNode jsonArrayGallery = jsonDefault.getJSONArray("images");
		int lengthGallery = jsonArrayGallery.getArraylength();// 获取图集合
		for (int i = 0; i < lengthGallery; i++) {
			yJsonNode jsonItem = jsonArrayGallery.getJSONObject(i);
			ImageBean galleryImageBean = new ImageBean();
			galleryImageBean.imagePath = jsonItem.getString("image_path");
			galleryImageBean.imageName = jsonItem.getString("image_name");
			groupBuyDetailBean.imageList.add(galleryImageBean);
		}

		// Each size pairs the displayed size with its sku.
		yJsonNode jsonArraySize = jsonDefault.getJSONArray("sizes");
		int lengthSize = jsonArraySize.getArraylength();// 获取尺码集合
		for (int i = 0; i < lengthSize; i++) {
			yJsonNode jsonItem = jsonArraySize.getJSONObject(i);
			SizeBean sizeBean = new SizeBean();
			sizeBean.size = jsonItem.getString("size");
			sizeBean.sku = jsonItem.getString("sku");
			groupBuyDetailBean.sizeList.add(sizeBean);
		}

		// discounts is an array of plain strings rather than objects, so each entry is read by
		// index with getString and wrapped in a DiscountsBean.
		yJsonNode jsonArrayDiscounts = jsonDefault.getJSONArray("discounts");
		int lengthDiscounts = jsonArrayDiscounts.getArraylength();// 获取优惠信息集合
		for (int i = 0; i < lengthDiscounts; i++) {
			DiscountsBean discountsBean = new DiscountsBean();
			discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
			groupBuyDetailBean.discountsList.add(discountsBean);
		}

		// Back at the style level: each color entry carries its own product_id, so a color can
		// point to a different product than the default one.
		yJsonNode jsonArrayColor = productStyle.getJSONArray("style_colors");
		int lengthColor = jsonArrayColor.getArraylength();// 获取颜色集合
		for (int i = 0; i < lengthColor; i++) {
			yJsonNode jsonItem = jsonArrayColor.getJSONObject(i);
			ColorBean colorBean = new ColorBean();
			colorBean.productId = jsonItem.getString("product_id");
			colorBean.colorName = jsonItem.getString("color");
			colorBean.colorUrl = jsonItem.getString("image_url");
			colorBean.sellOff = jsonItem.getString("sell_off");
			groupBuyDetailBean.colorList.add(colorBean);
		}

		// Attributes are name-value pairs read from the style and appended in response order.
		yJsonNode jsonArrayAttr = productStyle.getJSONArray("attributes");
		int lengthAttr = jsonArrayAttr.getArraylength();// 获取商品属性
		for (int i = 0; i < lengthAttr; i++) {
			yJsonNode attributeJsonObject = jsonArrayAttr.getJSONObject(i);
			AttributesBean attributesBean = new AttributesBean();
			attributesBean.name = attributeJsonObject.getString("name");
			attributesBean.value = attributeJsonObject.getString("value");
			groupBuyDetailBean.attributesList.add(attributesBean);
		}

		return groupBuyDetailBean;
	}
}
