/*
 * A response with numeric ret and errcode, a message, a nested data object, seqid and imgurl.
 */
package com.alrinor.xsg.bean;

public class QQweiboResultBean {

	public int ret;

	public String msg;

	public int errcode;

	public QQweiboResultDataBean data;
	
	public String seqid;
	
	public String imgurl;

}
