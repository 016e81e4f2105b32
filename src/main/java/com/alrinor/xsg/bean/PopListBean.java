/*
 * Popup reminder list; count starts at 0 and is stored separately from pops.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class PopListBean {
	public int count = 0;
	public ArrayList<PopBean> pops = new ArrayList<PopBean>();
}
