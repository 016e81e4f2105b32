/*
 * One cart line: size and its SKU label, unit and quantity, several server flags and type codes
 * kept as strings, and the product in productBean.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class ShoppingItemBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	// 商品尺寸
	public String product_size;
	
	// 商品尺码标签
	public String product_size_sku;
	
	// 单位
	public String unit;
	
	// 数量
	public String num;
	
	// 标记(是否为正式商品)
	public String ref_value;
	
	//商品类型，1：正式商品（可以分享），0：非正式商品（不能分享）
	public String product_type;
	
	//服务端标记此商品是否出自相应促销活动'有格魔法'多人拼中的套餐标记子商品，0-不是，1-是
	public String present_type;
	
	//服务端标记此商品是否固式拼团中的标记子商品，0：默认
    public String promotee_idx;
	
	//商品所属类型，是套装(有主次之分)时，返回对应的值。
	//1：主品（套装类型）2：配品（套装类型）3：主品（非套装类型）4：配品（非套装类型）
	public String belonged_type;

	/**
	 * Starts null, so check it before reading product fields.
	 */
	public ShoppingItemProductBean productBean;

}
