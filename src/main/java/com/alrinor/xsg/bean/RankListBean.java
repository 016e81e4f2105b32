/*
 * One page of the best-seller ranking. Paging values are strings here, unlike QuestionListBean's
 * ints, so they must be parsed before any arithmetic.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class RankListBean {

    // 返回的数据总页数
	public String total_pages;
	
	// 当前返回第几页数据
	public String current_page;
	
	// 返回商品总件数
	public String total_count;
	
	// 剩下的热销榜单商品数据
	public ArrayList<RankListDetailBean> RankListDetailList = new ArrayList<RankListDetailBean>();

	/**
	 * Prints each entry through RankListDetailBean.toString.
	 */
	@Override
	public String toString() {
		return "RankListBean [total_pages=" + total_pages
				+ ", current_page=" + current_page + ", total_count="
				+ total_count + ", RankListDetailList=" + RankListDetailList
				+ "]";
	}
	
	

}
