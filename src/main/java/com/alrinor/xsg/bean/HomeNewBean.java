/*
 * Carries one page of home-feed topics together with the page counters. The topic list is stored
 * and returned as the same reference, so a change made through the getter's result or the setter's
 * argument is seen by both sides.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 首页(今日新品/热卖/最后疯抢)一页数据
 */
public class HomeNewBean {

	private int total_pages;

	private int current_page;

	/** 系列列表 **/
	private ArrayList<HomeNewTopicsBean> homeNewTopics;

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public ArrayList<HomeNewTopicsBean> getHomeNewTopics() {
		return homeNewTopics;
	}

	public void setHomeNewTopics(ArrayList<HomeNewTopicsBean> homeNewTopics) {
		this.homeNewTopics = homeNewTopics;
	}
}
