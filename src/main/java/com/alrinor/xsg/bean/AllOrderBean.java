/*
 * Groups a list of orders with the total unpaid price, kept as a string; orderList stays null
 * until something assigns it.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllOrderBean implements Serializable{
	public String totalUnPaidPrice;
	public ArrayList<OrderBean> orderList;
	@Override
	public String toString() {
		return "AllOrderBean [totalUnPaidPrice=" + totalUnPaidPrice
				+ ", orderList=" + orderList + "]";
	}
	private static final long serialVersionUID = 1L;
	
}
