/*
 * Top level of flash-sale data: server time, the rules text, and a list of sessions that starts
 * empty.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class SecondKillBean {

	// 系统时间
	public String sysTime;
	
	// 返回秒杀的规则
	public String rule;

	// 秒杀信息列表
	public ArrayList<SecondKillListBean> secondKillList = new ArrayList<SecondKillListBean>();

	@Override
	public String toString() {
		// Prints each session through SecondKillListBean.toString.
		return "SecondKillBean [sysTime=" + sysTime + ", rule=" + rule
				+ ", secondKillList=" + secondKillList + "]";
	}

}
