/*
 * Serializable page of MyOrderChildBean rows; the int counters start at 0 and the list starts
 * empty, so a new instance reads as zero pages with no rows.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderChildListBean implements Serializable{
	/**
	 * 扫码购->列表的页面相关信息
	 */
	private static final long serialVersionUID = 1L;
	public int total_pages = 0;											//2,
	public int current_page = 0;										//1,
	public int total_count = 0;										 	//3,
	public ArrayList<MyOrderChildBean> myOrderChildBeanLists = new ArrayList<MyOrderChildBean>();
}
