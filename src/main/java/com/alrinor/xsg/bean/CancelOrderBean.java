/*
 * Holds one order's cancellation record: order number, status code, status name and description.
 * The nested list of the same type lets one instance carry several records; it starts empty, and
 * toString prints it through each element's own toString.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelOrderBean implements Serializable{
	
	public String OrderNo;
	public String Status;
	public String StatusName;
	public String Description;
	public ArrayList<CancelOrderBean> cancelOrderBeans = new ArrayList<CancelOrderBean>();

	@Override
	public String toString() {
		return "CancelOrderBean [OrderNo=" + OrderNo + ", Status=" + Status
				+ ", StatusName=" + StatusName + ", Description=" + Description
				+ ", cancelOrderBeans="
				+ cancelOrderBeans + "]";
	}
	private static final long serialVersionUID = 1L;

}
