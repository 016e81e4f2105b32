/*
 * One page of search results. Paging values are strings, and resultlist starts null, not empty.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class SearchResultBean {
	// 总页数
	public String total_pages;
	// 当前页码
	public String current_page;
	// 返回商品总件数
	public String total_count;
	// 搜索结果集合列表
	public ArrayList<SearchResultItemBean> resultlist;
	
}
