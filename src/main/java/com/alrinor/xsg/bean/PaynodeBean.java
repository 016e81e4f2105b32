/*
 * Serializable name/value pair; its toString labels the output SplitType rather than the class
 * name.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class PaynodeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String value;
	@Override
	public String toString() {
		return "SplitType [name=" + name + ", value=" + value + "]";
	}
}
