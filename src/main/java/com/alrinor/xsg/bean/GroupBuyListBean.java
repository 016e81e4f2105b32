/*
 * One group-buy batch: its id, recommendation text, and begin and end times as strings, plus the
 * products in the batch, a list that starts empty. toString prints every field, the products
 * through their own toString.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupBuyListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public ArrayList<GroupBuyProductBean> groupBuyProductList = new ArrayList<GroupBuyProductBean>();
	public String tuanId;
	public String recommand; // 'null'为新品，否则为编辑推荐语，eg. 热卖
	public String endTime;
	public String beginTime;

	@Override
	public String toString() {
		return "GroupBuyListBean [tuanId="
				+ tuanId
				+ ", recommand="
				+ recommand
				+ ", beginTime="
				+ beginTime
				+ ", endTime="
				+ endTime
				+ ", groupBuyProductList="
				+ groupBuyProductList
				+ "]";
	}
	

}
