/*
 * Serializable holder for one editor-picked hot item, with fields named after the keys noted
 * beside them.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class HomeAlrinorHotBean implements Serializable{
	/**小编热播*/
	private static final long serialVersionUID = 1930439893355612648L;
	public String id;         //"id"
	public String title;      //"title"
	public String create_time;//"create_time"
	public String content;    //"content"
	
	@Override
	public String toString() {
		// Joins the four fields with no separator, so a null field shows up as the text null in
		// the result.
		return id+title+create_time+content;
	}
}
