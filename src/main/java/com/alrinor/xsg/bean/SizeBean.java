/*
 * One size option paired with its SKU string. toString prints both fields.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class SizeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 尺码
	public String size;

	// 加入购入车时需要的参数
	public String sku;

	@Override
	public String toString() {
		return "SizeBean [size=" + size + ", sku=" + sku + "]";
	}

}
