/*
 * Two flags for a session title: whether it has been displayed and whether the session has
 * started. Both start false.
 */
package com.alrinor.xsg.bean;

public class SecondKillTitleBean {
	
	public boolean isTitleDisplayed = false; // 标题栏是否已显示
	
	public boolean isStarted = false; // 是否已开始

}
