/*
 * Carries one home-feed topic: its id, type, title, subtitle and the product list shown under it.
 * type has a setter but no getter. The product list is kept and handed out as the same reference,
 * without copying.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 首页的一个系列(专题)，带两个商品
 */
public class HomeNewTopicsBean {

	private String id;

	private String type;

	private String title;

	private String sub_title;

	/** 系列下的商品 **/
	private ArrayList<HomeNewProductsBean> homeNewProducts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public ArrayList<HomeNewProductsBean> getHomeNewProducts() {
		return homeNewProducts;
	}

	public void setHomeNewProducts(ArrayList<HomeNewProductsBean> homeNewProducts) {
		this.homeNewProducts = homeNewProducts;
	}
}
