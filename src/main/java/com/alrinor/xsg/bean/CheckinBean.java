package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 签到结果
 */
public class CheckinBean {

//	{
//		statusName: "没有活动活动",
//		getCard: "没有活动活动",
//		status: -2,
//		cardInfo: "没有活动活动",
//	}
	
//	{
//		status: 0,
//		statusName: "ok",
//		infoList: ["签到成功1封", "签到成功2封", "签到成功3封"]
//	}
					
	public String statusName ;
	public String getCard = ""; // 在生日当天，签到会送一张礼品卡，不管是第几次签到都会送。
	/**
	 * A string, although the samples show numbers such as -2 and 0.
	 */
	public String status;
	public String cardInfo = ""; //签到会送一张礼品卡，这是其描述。
	public String checkinResult = ""; // 签到成功时会返回签到的结果，举例：{"签到成功1封", "签到成功2封", "签到成功3封"}
	/**
	 * Null until assigned. Only the success sample carries this list.
	 */
	public ArrayList<String> infoList; 
	
}
