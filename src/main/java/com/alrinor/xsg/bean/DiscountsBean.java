/*
 * Holds one promotion's text, which toString prints.
 */
package com.alrinor.xsg.bean;

public class DiscountsBean {

	public String discountsInfo;

	@Override
	public String toString() {
		return "DiscountsBean ["
				+ "discountsInfo="
				+ discountsInfo + "]";
	}
	

}
