/*
 * One filterable attribute of a category: its display name, server key and selectable items.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 筛选的属性记录
 * 
 */

public class CategoryAttrsBean {

	public String categoryId;
	public String attrName;
	public String attrKey; // 服务器使用。
	public AttrsItemBean rightItem = null; // 默认为空表示没有选中任何一个Item，全部。
	public ArrayList<AttrsItemBean> attrs = new ArrayList<AttrsItemBean>();

}
