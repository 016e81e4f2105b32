/*
 * Holds one selectable option of a comment item: display name and value.
 */
package com.alrinor.xsg.bean;

public class CommentItemValueBean {
	
	public String itemName;
	public String itemValue;

}
