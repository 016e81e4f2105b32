/*
 * Serializable tracking step that pairs a time string with its information text, collected in
 * MyOrderDetailBean's tracking list.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class OrderTackingInfo implements Serializable{
	/**
	 * 订单详情==>配送信息
	 */
	private static final long serialVersionUID = 1L;
	public String time;
	public String information;
	@Override
	public String toString() {
		return "OrderTackingInfo [time=" + time + ", information="
				+ information + "]";
	}
}
