/*
 * Serializable pair of a hot search keyword's name and its url.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class HotKeyWordsBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * 热门搜索商品
	 * */
	public String name;
	public String url;
}
