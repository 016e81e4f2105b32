/*
 * Holds one delivery method as a value and a display name; toString prints both.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class DeliveryBean implements Serializable {


	private static final long serialVersionUID = 1L;
	public String value;
	public String name;

	@Override
	public String toString() {
		return "SplitType [name=" + name + ", value=" + value + "]";
	}
	

}
