package com.alrinor.xsg.bean;

/**
 * 首页插屏接口javabean 插屏其实和首页启动画面是一样的
 */
public class WelcomeImageBean {

	/**
	 * The start and end times are strings; compare them only after parsing.
	 */
	public String key;
	public String value;
	//要显示的首页插屏开始时间
	public String startTime;
	//要显示的首页插屏结束时间
	public String endTime;
	//要显示的首页插屏横屏大图地址
	public String hSrc;
	//要显示的首页插屏竖屏大图地址
	public String vSrc;

}
