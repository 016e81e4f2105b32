/*
 * One page of check-in history, with the paging counters kept as strings as in the sample
 * response, and the check-in records for that page.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 签到记录
 */
public class CheckinHistoryBean {

//	{
//	"totalPages":"1",
//	"checkinHistoryDetail":[
//	                        {"signinTime":"2013-05-23","signinName":"签到重2"},
//	                        {"signinTime":"2013-05-23","signinName":"签到重2"},
//	                        {"signinTime":"2013-05-23","signinName":"签到重2"}
//	                        ],
//	"currentPage":"1",
//	"totalCount":"3"
	
	public String totalPages;
	/**
	 * Starts null, so check it before reading when no response has filled it.
	 */
	public ArrayList<CheckinHistoryDetailBean> checkinHistoryDetail;
	public String currentPage;
	public String totalCount;


	

}
