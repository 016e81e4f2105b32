/*
 * One flash-sale session: id, server time, start and end, and its items in a list that starts
 * empty.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class SecondKillListBean {

	// 特卖ID
	public String id;

	// 系统时间
	public String sysTime;

	// 特卖开始时间
	public String startTime;

	// 特卖结束时间
	public String endTime;

	// 特卖商品的集合
	public ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();

	@Override
	public String toString() {
		// Prints each item through SecondKillItemBean.toString, which omits the countdown and
		// state fields.
		return "SecondKillListBean [id=" + id + ", sysTime=" + sysTime
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", secondKillItemList=" + secondKillItemList + "]";
	}

}
