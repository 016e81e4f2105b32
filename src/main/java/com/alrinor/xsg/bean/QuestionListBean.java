/*
 * One page of product questions. The paging counters are ints that read 0 when never set, and the
 * page's items go in a list that starts empty.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品问答
 */
public class QuestionListBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 返回商品问答总页数 */
	public int total_pages;
	
	/** 返回商品问答当前页数 */
	public int current_page;
	
	/** 返回所有的商品问答总数 */
	public int total_count;
	
	/** 当前页返回的商品问答列表 */
	public ArrayList<QuestionItemBean> questionItemBeans = new ArrayList<QuestionItemBean>();

	@Override
	public String toString() {
		// Prints every item through QuestionItemBean.toString, so a full page gives long output.
		return "QuestionListBean [total_pages=" + total_pages
				+ ", current_page=" + current_page + ", total_count="
				+ total_count + ", questionItemBeans=" + questionItemBeans
				+ "]";
	}


	
}
