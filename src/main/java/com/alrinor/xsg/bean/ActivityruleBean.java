/*
 * Holds one activity rule: an int type, its text content and an etag.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class ActivityruleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public int type;
	public String content;
	public String etag;
}
