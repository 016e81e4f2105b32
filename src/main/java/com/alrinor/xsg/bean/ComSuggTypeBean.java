/*
 * Holds one suggestion type: a key, a description and an array of values.
 */
package com.alrinor.xsg.bean;

public class ComSuggTypeBean {
	
	public String[] value;
	public String key;
	public String description;

}
