package com.alrinor.xsg.bean;

/**
 * 签到规则
 */
public class CheckinRuleBean{

//	result	String	1	“1”表示成功，其他值表示失败；
//  msg	    String	    	请求成功时，返回引导说明的内容
	public String result;
	/**
	 * Both fields stay strings, so compare result as text.
	 */
	public String msg;

}
