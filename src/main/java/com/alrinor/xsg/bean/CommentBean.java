/*
 * Holds one comment's title, content, date and user name as strings.
 */
package com.alrinor.xsg.bean;

public class CommentBean {

	public String commentTitle;
	public String commentContent;
	public String commentDate;
	public String commentUsrName;
}
