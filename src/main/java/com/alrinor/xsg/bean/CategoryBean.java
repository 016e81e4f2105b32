/*
 * Holds one category node with id, number, name, icon, link, query and sort settings, and a nested
 * list of child categories of the same type, so categories form a tree.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.List;

/** 
 * 分类信息
 */
public class CategoryBean implements Serializable{

 	private static final long serialVersionUID = 1L;
	public String id;
	public String classno;
	public String name;     //分类名称
	public String iconUrl;// 分类图标地址
	public String subName;  //二级分类名;
	public List<CategoryBean> subCategorys; // 子分类
	public String url;
	/**
	 * Prefixes a url value can start with; this class declares them but does not compare url
	 * against them itself.
	 */
	public static final String PRODUCT_LIST_APP = "list://";//本地查看商品列表
	public static final String PRODUCT_LIST_WEB = "webview://";
	public static final String HTTP_HEAD = "http://";//打开网页
	public String filterQuery;   //查询条件
	public String sortType;  //主页内容点击标识
	public String keywords = "";  // 首页搜索热词 它一定会使用回车进行结尾。而且可能为""
	
}
