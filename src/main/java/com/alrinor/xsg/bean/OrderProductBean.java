/*
 * Serializable product line of an order detail, with id, name, image, price, size, quantity and
 * unit all stored as strings. toString prints every field, so the log text matches the full state.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class OrderProductBean implements Serializable{
	/**
	 * 订单详情 ==> 商品信息
	 */
	private static final long serialVersionUID = 1L;
	public String product_id; //"product_id": "20764", 
	public String product_name;           
	public String image_path;        
	public String image_name;
	public String price;
	public String size;
	public String num;
	public String unit;
	@Override
	public String toString() {
		return "OrderProductBean [product_id=" + product_id
				+ ", product_name=" + product_name + ", image_path="
				+ image_path + ", image_name=" + image_name + ", price="
				+ price + ", size=" + size + ", num=" + num + ", unit=" + unit
				+ "]";
	}
}
