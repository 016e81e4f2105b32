/*
 * An upgrade notice: upgrade type, download URL and message text. toString prints all three
 * fields.
 */
package com.alrinor.xsg.bean;

public class VersionBean {
	// 版本升级类型
	public String type;
	// 版本升级的URL
	public String url;
	// 版本升级的信息描述
	public String message;

	@Override
	public String toString() {
		return "VersionBean [type=" + type + ", url=" + url + ", message="
				+ message + "]";
	}

}
