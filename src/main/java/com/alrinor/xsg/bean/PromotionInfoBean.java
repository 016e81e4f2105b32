/*
 * Links a product detail to its promotion and also stores that promotion's id and index as
 * separate strings. Both references start null.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class PromotionInfoBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public ProductDetailBean productDetailBean;
	
	public PromotionBean promotionBean;
	
	public String promotionId;
	
	public String promotionIndex;
}
