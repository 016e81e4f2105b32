/*
 * A page of MyGroupItemBean entries; the paging fields are strings and the item list starts empty.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class MyGroupBean {
	public boolean hasData = true;
	public String totalPages;
	public String current_page;
	public String totalCount;
	public ArrayList<MyGroupItemBean> myGroupItem = new ArrayList<MyGroupItemBean>();
}
