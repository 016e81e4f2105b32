/*
 * Product line used in MyOrderDetailBean's product list: the OrderProductBean fields plus
 * activation codes and an is_vp_order flag string.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class OrderShoppingItemsBean implements Serializable{
	/**
     * 订单详情 ==> 商品信息 of order_detail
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
	public String activation_codes; //激活码，激活码==null,就不显示激活码那行
	public String is_vp_order;      //"is_vp_order": 0
    //0：普通商品       1：提前分组商品  
	@Override
	public String toString() {
		// Only the shared product fields are printed; activation_codes and is_vp_order are left
		// out.
		return "OrderShoppingItemsBean [product_id=" + product_id
				+ ", product_name=" + product_name + ", image_path="
				+ image_path + ", image_name=" + image_name + ", price="
				+ price + ", size=" + size + ", num=" + num + ", unit=" + unit
				+ "]";
	}
}
