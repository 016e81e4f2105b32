/*
 * Holds one cancel-order reason as an id and explanation text. Its nested list of the same type,
 * which starts empty, lets one instance carry several reasons, and toString prints that list
 * through each element's toString.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CancelOderReasonBean implements Serializable{
	public String id;
	public String explain;
	public ArrayList<CancelOderReasonBean> cancelOderReasonBeans = new ArrayList<CancelOderReasonBean>();

	@Override
	public String toString() {
		return "CancelOderReasonBean [id=" + id + ", explain=" + explain
				+ ", cancelOderReasonBeans=" + cancelOderReasonBeans + "]";
	}

	private static final long serialVersionUID = 1L;

}
