/*
 * A third-level category: id, name, parent name and its index in the category list.
 */
package com.alrinor.xsg.bean;

public class ThreeClassInfoBean {
	
	public String id;
	
	public String name;
	
	public String fatherName;
	
	/** 在分类列表中的位置索引 */
	public int positionInCategories;

}
