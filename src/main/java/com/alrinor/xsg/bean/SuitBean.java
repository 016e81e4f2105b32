/*
 * One suit label: suit type, product id and label text. ProductDetailBean and
 * ProductDetailColorBean keep lists of these.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class SuitBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 套装类型
	public String type_name;

	// 商品ID
	public String product_id;

	// 商品名
	public String label;

	@Override
	public String toString() {
		return "SuitBean [type_name=" + type_name + ", product_id="
				+ product_id + ", label=" + label + "]";
	}

}
