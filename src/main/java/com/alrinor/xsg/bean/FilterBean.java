/*
 * Filter options for a product listing: categories, attributes and a total count.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class FilterBean {

	public ArrayList<FilterCateBean> cates;
	public ArrayList<CategoryAttrsBean> cateAttrs;
	public String totalCount;

	/**
	 * Both lists are created here, so a new instance never starts with null lists.
	 */
	public FilterBean() {
		super();
		cates = new ArrayList<FilterCateBean>();
		cateAttrs = new ArrayList<CategoryAttrsBean>();
	}

}
