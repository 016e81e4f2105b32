/*
 * Serializable row of the general order list: ids, price, payment and delivery method names,
 * status and permission flags as strings, plus a refund entry. myOrderChangeBean is created along
 * with the row, so a new row already holds a refund entry whose fields are empty strings.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class MyOrderItemBean implements Serializable{
	/**
	 * 我的订单listViewItem
	 */
	private static final long serialVersionUID = 1L;
	public String order_id;           //"order_id"
	public String total_price;        //"total_price": "537.50",
	public String deliver_status;     //"deliver_status": "6",
	public String created_time;       //"created_time": "1401252536",
	public String paymethod_id;       //"paymethod_id": "-1",
	public String paymethod_name;     //"paymethod_name": "门店现付",
	public String deliverymethod_id;  //"deliverymethod_id": "2",
	public String deliverymethod_name;//"deliverymethod_name": "到门店取货",
	/**
	 * The sample here shows status text, while MyOrderParentBean's status sample is a numeric
	 * code.
	 */
	public String status;             //"status": "未取货",
	public String allow_pay;          //"allow_pay": "0",
	public String allow_pay_type;     //"allow_pay_type": "0",
	public String allow_cancel;       //"allow_cancel": "2",
	public MyOrderChangeBean myOrderChangeBean = new MyOrderChangeBean();
	
	@Override
	public String toString() {
		// allow_pay_type is left out, and the nested refund entry prints through
		// MyOrderChangeBean.toString.
		return "MyOrderItemBean [order_id=" + order_id + ", total_price="
				+ total_price + ", deliver_status=" + deliver_status
				+ ", created_time=" + created_time + ", paymethod_id="
				+ paymethod_id + ", paymethod_name=" + paymethod_name
				+ ", deliverymethod_id=" + deliverymethod_id
				+ ", deliverymethod_name=" + deliverymethod_name + ", status="
				+ status + ", allow_pay=" + allow_pay + ", allow_cancel="
				+ allow_cancel + ", myOrderChangeBean=" + myOrderChangeBean
				+ "]";
	}
	
	
}
