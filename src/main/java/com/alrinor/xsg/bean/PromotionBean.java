/*
 * One cart promotion, named by id and index, with the product details it covers in childList.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 购物车优惠信息
 */
public class PromotionBean implements Serializable {
	private static final long serialVersionUID = 1415671197297452956L;

	public String id;   // 促销id
	public String index;    // 该促销的索引
	public String name; // 促销描述
	/**
	 * Starts null, unlike the list fields in ProductDetailBean.
	 */
	public ArrayList<ProductDetailBean> childList;
}
