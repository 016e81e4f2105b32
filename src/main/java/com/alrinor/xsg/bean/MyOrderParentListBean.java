/*
 * Serializable page of MyOrderParentBean rows; the int counters start at 0 and the list starts
 * empty, mirroring MyOrderChildListBean.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderParentListBean implements Serializable{
	/**
	 * 扫码购
	 */
	private static final long serialVersionUID = 1L;
	public int total_pages = 0;											//2,
	public int current_page = 0;										//1,
	public int total_count = 0;										 	//3,
	public ArrayList<MyOrderParentBean> myOrderParentBeanLists = new ArrayList<MyOrderParentBean>();
}
