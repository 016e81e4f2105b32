/*
 * One page of purchased products with string paging counters; the list starts null.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class BoughtProductListBean {

	public ArrayList<BoughtProductInfoBean> boughtProductList;
	public String totalPages;
	public String currentPage;
	public String totalCount;

}
