/*
 * A name and value pair. toString labels it SplitType, not SplitTypeBean.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class SplitTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;

	public String value;

	@Override
	public String toString() {
		return "SplitType [name=" + name + ", value=" + value + "]";
	}

}
