/*
 * Holds one comment-form answer for submission.
 */
package com.alrinor.xsg.bean;

public class CommentItemSubmitBean {
	
	public String submitId;
	public String submitValue;
	public String submitLocation;
	/**
	 * Joins id, value and location with "|", e.g. id 68, value S and location size give
	 * "68|S|size"; a null field becomes "null".
	 */
	public String submitBeanValueString(){
		return submitId+"|"+submitValue+"|"+submitLocation;
	}
	

}
