/*
 * Pairs a SKU with an amount, both as strings, so a count or sum needs parsing first.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class SkuAmountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String sku;

	public String amount;

	@Override
	public String toString() {
		return "SkuAmountBean [sku=" + sku + ", amount=" + amount + "]";
	}

}
