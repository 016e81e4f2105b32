/*
 * One page of gift cards with string paging counters; couponsList starts as an empty list.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼品卡
 */
public class CouponListBean implements Serializable{

	public String currentPage;
	public String totalPages;
	public String totalCount;
	public ArrayList<CouponBean> couponsList = new ArrayList<CouponBean>();
}
