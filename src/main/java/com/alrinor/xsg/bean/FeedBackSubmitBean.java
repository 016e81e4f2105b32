package com.alrinor.xsg.bean;

public class FeedBackSubmitBean {

	/**
	 * A boolean defaults to false, so an unset result reads as failure.
	 */
	public boolean result; // true: 成功
	public String msg;     // 结果说明
}
