/*
 * Serializable refund entry; status, label and target_url start as empty strings, so they stay
 * non-null until a caller assigns null.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class MyOrderChangeBean implements Serializable{
	/**
	 * 退款
	 */
	private static final long serialVersionUID = 1L;
	public String status ="";
	public String label = "";
	public String target_url = "";
	@Override
	public String toString() {
		return "MyOrderChangeBean [status=" + status + ", label=" + label
				+ ", target_url=" + target_url + "]";
	}
}
