/*
 * One page of hot keywords, with paging values as strings and an initially empty keyword list.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class HotKeyWordsPageBean {
	public String total_pages;
	public String current_page;
	public String total_count;
	public ArrayList<HotKeyWordsBean> keyWordList = new ArrayList<HotKeyWordsBean>();
}
