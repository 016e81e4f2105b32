/*
 * Holds one help entry's id, title and content as public strings, with a toString for logging.
 */
package com.alrinor.xsg.bean;

public class HelpDetailBean {
	public String id;
	public String title;
	public String content;

	@Override
	public String toString() {
		return "HelpDetailBean [id=" + id + ", title=" + title + ", content="
				+ content + "]";
	}
}
