/*
 * Holds one check-in record: its date string and check-in name.
 */
package com.alrinor.xsg.bean;

/**
 * 签到记录详情
 */
public class CheckinHistoryDetailBean{

	public String signinTime;
	public String signinName;
//	{"signinTime":"2013-05-23","signinName":"签到重2"},
}
