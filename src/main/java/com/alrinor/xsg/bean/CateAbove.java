/*
 * Holds one ancestor category as an id and category name.
 */
package com.alrinor.xsg.bean;

public class CateAbove {
	public String id;
	public String categoryName; // 父级分类所有父级分类查询.
}
