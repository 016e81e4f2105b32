/*
 * Holds one filter category: its id, name and parent category id.
 */
package com.alrinor.xsg.bean;

/**
 * 筛选使用的具体信息
 * 
 */
public class FilterCateBean {

	public String categoryId;
	public String categoryName;
	public String parentCategoryId;
}
