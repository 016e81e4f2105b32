/*
 * One page of favourites: paging counters kept as strings and the favourite items, a list that
 * starts empty. toString prints every field, the list through each item's toString.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class FavoriteBean {

	public String totalPages;
	public String currntPage;
	public String totalCount;
	public ArrayList<FavoriteItemBean> favoriteItemList = new ArrayList<FavoriteItemBean>();

	@Override
	public String toString() {
		return "FavoriteBean [totalPages=" + totalPages + ", currntPage="
				+ currntPage + ", totalCount=" + totalCount
				+ ", FavoriteItemList=" + favoriteItemList + "]";
	}
	
	

}
