/*
 * First-level category node with a name, subName, list position and an initially empty list of
 * TwoClassInfoBean entries; canExpand starts true.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class OneClassInfoBean{
	public int positionInCategories;
	public String id;
	public String name = "";
	public String subName = "";
	public ArrayList<TwoClassInfoBean> twos = new ArrayList<TwoClassInfoBean>();
	public boolean canExpand = true;//是否 可以点击
}
