/*
 * One group-buy listing response: server time, rule text, string paging counters and two lists,
 * one of group-buy batches and one of products, both starting empty. toString prints the counters
 * and the batch list but not the product list.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String sysTime;
	public String tuanRule;
	public ArrayList<GroupBuyListBean> groupBuyList = new ArrayList<GroupBuyListBean>();
	public ArrayList<GroupBuyProductBean> groupBuyProductList = new ArrayList<GroupBuyProductBean>();
	public String totalPages; // 页码
	public String currentPage;
	public String totalCount;

	@Override
	public String toString() {
		return "GroupBuyBean [sysTime=" + sysTime + ", tuanRule=" + tuanRule
				+ ", totalPages=" + totalPages + ", currentPage=" + currentPage
				+ ", totalCount=" + totalCount + ", groupBuyList="
				+ groupBuyList + "]";
	}

}
