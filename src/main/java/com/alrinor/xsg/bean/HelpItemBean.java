/*
 * Groups help entries under one id and title; the detail list starts empty, so callers can append
 * to it without a null check.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class HelpItemBean {
	public String id;
	public String title;
	public ArrayList<HelpDetailBean> helpDetailList = new ArrayList<HelpDetailBean>();

	@Override
	public String toString() {
		return "HelpItemBean [classId=" + id + ", title=" + title
				+ ", helpDetailList=" + helpDetailList + "]";
	}
}
