package com.alrinor.xsg.bean;

/**
 * All fields are text and start null, createTime included.
 */
public class PopBean {
	/**提醒弹窗*/
	public String id;
	public String createTime;//创建时间
	public String title;//抬头
	public String content;//内容
}
