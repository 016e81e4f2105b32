/*
 * Serializable page of order list rows; the integer paging fields start at 0 and myOrderItemLists
 * starts empty, so toString prints an empty list rather than null for a page with no orders.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderBean implements Serializable{
	/**
	 * 每页上面写着 共多少页
	 */
	private static final long serialVersionUID = 1L;
	public int total_pages;//共多少页
	public int current_page;
	public int total_count;//一共多少记录
	public ArrayList<MyOrderItemBean> myOrderItemLists = new ArrayList<MyOrderItemBean>();
	@Override
	public String toString() {
		return "MyOrderBean [total_pages=" + total_pages + ", current_page="
				+ current_page + ", total_count=" + total_count
				+ ", myOrderItemLists=" + myOrderItemLists + "]";
	}
	
	
}
