/*
 * The nested data of QQweiboResultBean: a time and an id, both kept as strings.
 */
package com.alrinor.xsg.bean;

public class QQweiboResultDataBean {

	public String time;
	
	public String id;

}
