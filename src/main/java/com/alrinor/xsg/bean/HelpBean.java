/*
 * One page of help articles: paging counters kept as strings and the help items, a list that
 * starts empty. toString prints all four fields, the list through each item's toString.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class HelpBean {

	public String toatlPages;
	// currentPage : "0",
	public String currentPage;
	// totalCount : "5",
	public String totalCount;
	// helpItemList : [ { id:"1", title:"标题", creatTime:"2012-12-09" }]
	public ArrayList<HelpItemBean> helpItemList = new ArrayList<HelpItemBean>();

	@Override
	public String toString() {
		return "HelpBean [toatlPages=" + toatlPages + ", currentPage="
				+ currentPage + ", totalCount=" + totalCount
				+ ", helpItemList=" + helpItemList + "]";
	}

}
