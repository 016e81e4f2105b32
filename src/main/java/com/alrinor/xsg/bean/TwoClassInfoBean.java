/*
 * A second-level category row with its display state, its third-level children in threes, and its
 * source CategoryBean.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * isExpanded and checkAll start false and canExpanded starts true, so a new row is collapsed,
 * expandable and unselected. threes starts empty.
 */
public class TwoClassInfoBean {
	
	public String id;
	
	public String name; // 二级类的名字

	public String fatherName; // 大类
	
	/** 列表中的位置序号（查询二级类下的三级类） */
	public int positionInCategories;

	/** 列表号*/
	public int linNo;
	
	/** 二级类是否已展开显示 */
	public boolean isExpanded = false;

	/** 对于只能查看所有三级类列表的二级类，不进行其它操作 */
	public boolean canExpanded = true;
	
	/** 该二级类下的所有三级类是否已全选 */
	public boolean checkAll = false;

	/** 该二级类下的三级类列表 */
	public ArrayList<ThreeClassInfoBean> threes = new ArrayList<ThreeClassInfoBean>();
	
	/** 保存该二级类的对应的二级类实体，不用再去解析了 */
	public CategoryBean innerBean;
	
}
