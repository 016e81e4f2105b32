/*
 * Serializable order row for the scan-to-buy list, with fields that match MyOrderChildBean name
 * for name; pages of these rows live in MyOrderParentListBean.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class MyOrderParentBean implements Serializable{
	/**
	 * 扫码购list 的item
	 */
	private static final long serialVersionUID = 1L;
	public String order_id;        //"order_id": "140820030200263",
	public String status;          //"status": "13",
	public String created_time;    //"created_time": "1408200302",
	/**
	 * This is held as a String although the sample is a bare number, so compare it with equals and
	 * not numerically.
	 */
	public String payment_method_type;   //"payment_method_type": 1,
	public String paymethod_id;          //"paymethod_id": "",
	public String paymethod_name;        //"paymethod_name": "",
	public String deliverymethod_id;     //"deliverymethod_id": "",
	public String deliverymethod_name;   //"deliverymethod_name": "",
	public String deliver_status;        //"deliver_status": "",
	public String allow_pay;             //"allow_pay": "",
	public String allow_pay_type;        //"allow_pay_type": "",
	public String allow_cancel;          //"allow_cancel": "",
	public String source_type;           //"source_type": 1,
	public String total_price_online;    //"total_price_online": "200.00",
	public String total_price_cod;       //"total_price_cod": "0.00",
	public String total_price;           //"total_price": "200.00",
	public String operation_type;        //"operation_type": 1,
	public String refund_or_barter_target_url; //"refund_or_barter_target_url": "2",
	public String refund_or_barter_label;      //"refund_or_barter_label"
	public String refund_or_barter_status;     //"refund_or_barter_status"
	/**
	 * As a primitive boolean, this reads false when it has never been set.
	 */
	public boolean has_child;           //"has_child": false,
	/**
	 * This holds display text, while status above holds the code.
	 */
	public String statusName;           //"status_name": "未支付",
	/**
	 * The nested item object is null until a caller assigns one.
	 */
	public ShoppingItemBean shoppingItem;//扫码购ShoppingItem
}
