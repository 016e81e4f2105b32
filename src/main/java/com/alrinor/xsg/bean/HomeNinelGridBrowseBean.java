/*
 * Serializable page of ranked results: the paging counters are kept as strings and rankList starts
 * empty, so a page with no items yields an empty list, not null.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNinelGridBrowseBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String totalPages;
	public String currentPage;
	public String totalCount;//总数
	public ArrayList<RankListDetailBean> rankList = new ArrayList<RankListDetailBean>();
	
	@Override
	public String toString() {
		// The label printed here is HomeNinelGridBrowse, without the Bean suffix.
		return "HomeNinelGridBrowse [totalPages=" + totalPages
				+ ", currentPage=" + currentPage + ", totalCount=" + totalCount
				+ ", rankList=" + rankList + "]";
	}
}
