/*
 * Carries one product of a home-feed topic as plain string fields, prices included, so no number
 * parsing happens here. color_name and market_price have setters but no getters, so code outside
 * the class can store these values but cannot read them back.
 */
package com.alrinor.xsg.bean;

/**
 * 首页系列中的一个商品，价格都是文本
 */
public class HomeNewProductsBean {

	private String product_id;

	private String product_name;

	private String color_name;

	private String image_path;

	private String image_name;

	private String price;

	private String market_price;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
}
