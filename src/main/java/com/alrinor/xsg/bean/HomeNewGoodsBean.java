/*
 * Flat record of one new product: id, name, price and image location.
 */
package com.alrinor.xsg.bean;

public class HomeNewGoodsBean{
	public String product_id;
	public String product_name;
	public String price;
	public String image_path;
	public String image_name;
}
