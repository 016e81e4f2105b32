/*
 * Describes one entry in a list of other apps, with title, icon url, target url and description,
 * all of which toString prints.
 */
package com.alrinor.xsg.bean;

public class MoreAlrinorAppBean {
	/**单个的其他espot 图标*/
	public String title;
	public String imgUrl;
	public String targetUrl;
	public String description;
	@Override
	public String toString() {
		return "MoreAlrinorAppBean [title=" + title + ", imgUrl=" + imgUrl
				+ ", targetUrl=" + targetUrl + ", description=" + description
				+ "]";
	}
}
