/*
 * Wraps the list of other-app entries; the list starts null.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class MoreAlrinorAppListBean {
	/**获取到的 其他espots 列表*/
	public ArrayList<MoreAlrinorAppBean> list;
}
