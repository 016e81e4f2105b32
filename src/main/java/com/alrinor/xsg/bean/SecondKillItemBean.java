/*
 * One item in a flash-sale session: ids, times, stock, prices and image, countdown parts for days,
 * hours, minutes and seconds, and two state codes.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * Has no explicit serialVersionUID, so the JVM derives one from the class shape, and changing a
 * field makes earlier serialized instances unreadable.
 */
public class SecondKillItemBean implements Serializable {
	
	/** 特卖ID */
	public String killId;

	/** 系统时间 */
	public String sysTime;

	/** 特卖开始时间 */
	public String startTime;

	/** 特卖结束时间 */
	public String endTime;

	/** 商品编号 */
	public String id;

	/** 商品名 */
	public String name;

	/** 商品库存量 */
	public String storage;

	/** 商品特卖价 */
	public String killPrice;

	/** 商品原价*/
	public String price;

	/** 图片地址*/
	public String imagePath;

	/** 图片名称*/
	public String imageName;
	
	/** 秒杀倒计时*/
	public long day;
	/**
	 * Each countdown unit is its own long and starts at 0.
	 */
	public long hour;
	public long minute;
	public long second;
	
	// 专场状态	0:特卖中，1:本场已过，2:即将开始
	public String status;
	
	//倒计时状态：1 秒杀倒计时，2秒杀开始倒计时, 3秒杀结束后
	public int timeType;

	@Override
	public String toString() {
		// Leaves out the four countdown parts, status and timeType.
		return "SecondKillItemBean [killId=" + killId + ", sysTime=" + sysTime
				+ ", startTime=" + startTime + ", endTime=" + endTime + ", id="
				+ id + ", name=" + name + ", storage=" + storage
				+ ", killPrice=" + killPrice + ", price=" + price
				+ ", imagePath=" + imagePath + ", imageName=" + imageName + "]";
	}

}
