/*
 * Holds the result and message returned for a group-buy order.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class GroupBuyOrderOkBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String result;
	public String msg;
}
