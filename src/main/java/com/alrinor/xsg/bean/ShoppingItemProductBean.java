/*
 * Product data for a cart line. The four flags here are real booleans that default to false, while
 * other beans keep the same flags as strings.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class ShoppingItemProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 商品ID
	public String product_id;

	// 商品名称
	public String product_name;

	// 商品颜色
	public String color_name;
	
	// 商品价格
	public String price;
	
	// 商品图片地址
	public String image_path;

	// 商品图片名称
	public String image_name;
	
	// 特价标示
	public boolean is_special_offer;
	
	// 是否新品
	public boolean is_new_product;
	
	// 是否特价
	public boolean is_bargain;
	
	// 是否可积分兑换
	public boolean is_points_trade_up;

}
