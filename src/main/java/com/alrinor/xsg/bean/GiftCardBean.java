/*
 * Holds one gift card's number, password, balance, platform, remarks and start and end times, all
 * as strings. The nested list of the same type, which starts empty, lets one instance carry a list
 * of cards, and toString prints every field and recurses into that list.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 礼品卡
 */
public class GiftCardBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String cardNo;
	public String cardPwd;
	public String balance;
	public String platform;
	public String remarks;
	public String startTime;
	public String endTime;
	
	public ArrayList<GiftCardBean> giftCardBeans = new ArrayList<GiftCardBean>();

	@Override
	public String toString() {
		return "GiftCardBean [cardNo=" + cardNo + ", cardPwd=" + cardPwd
				+ ", balance=" + balance + ", platform=" + platform
				+ ", remarks=" + remarks + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", giftCardBeans=" + giftCardBeans
				+ "]";
	}
	
	
	
}
