/*
 * Holds one sub-order of a split pre-order: its id and total, the shipping warehouse, the
 * earliest-to-latest delivery day range and the SKUs it contains.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预下单分单
 */
public class AccountsCenterOrderBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String orderId;
	public String totalPrice;
	public String storeHouse; //发货仓库
	public String minDay; // 最早送货
	public String maxDay; // 最晚送货
	public ArrayList<SkuAmountBean> skuList = new ArrayList<SkuAmountBean>();
	/**
	 * As an int this is 0 when nothing assigns it, which is neither of the two listed codes.
	 */
	public int payment_method_type; // 支付方式分类 1:在线支付 2:送达时付款
	@Override
	public String toString() {
		return "AccoutsCenterOrderBean [orderId=" + orderId + ", totalPrice="
				+ totalPrice + ", storeHouse=" + storeHouse + ", minDay="
				+ minDay + ", maxDay=" + maxDay + ", orderList=" + skuList
				+ "]";
	}
	
	
}
