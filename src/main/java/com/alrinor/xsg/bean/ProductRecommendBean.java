/*
 * A recommendation entry that can hold further entries of its own type in productRecommendBeans,
 * forming a tree of product id, name, image and prices.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductRecommendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String caption;

	public String product_id;

	public String product_name;

	public String image_path;

	public String image_name;

	public String price;

	public String market_price;

	/**
	 * Starts empty. The nesting must stay acyclic, because toString prints each child through its
	 * own toString.
	 */
	public ArrayList<ProductRecommendBean> productRecommendBeans = new ArrayList<ProductRecommendBean>();

	@Override
	public String toString() {
		return "ProductRecommendBean [caption=" + caption + ", product_id="
				+ product_id + ", product_name=" + product_name
				+ ", image_path=" + image_path + ", image_name=" + image_name
				+ ", price=" + price + ", market_price=" + market_price
				+ ", productRecommendBeans=" + productRecommendBeans + "]";
	}

}
