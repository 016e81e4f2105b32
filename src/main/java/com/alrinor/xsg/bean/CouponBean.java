/*
 * Holds one gift card: number, password, status, remarks and expiry time as strings.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * 礼品卡
 */
public class CouponBean implements Serializable{
	public String cardNo;
	public String status;
	public String remarks;
	public String cardPwd;
	public String expireTime;

}
