/*
 * Holds one row of the message-center list: a system push message, or the entry for a Q&A
 * conversation. The database adapter fills the public fields directly from table_first_dimension.
 * The getters and setters are thin wrappers over the same fields, so either route reads the same
 * data.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.io.Serializable;

/**
 * 消息中心的一条消息(系统推送消息，或一个问答会话的入口)。
 * Serializable because GuidPageForAlrinor passes it whole as an Intent extra.
 */
public class NewPublicMessageBean implements Serializable {

	/**
	 * A fixed value, so the serialized form does not depend on a version number computed from the
	 * class's current members.
	 */
	private static final long serialVersionUID = 1L;

	/** 本地数据库中的行id */
	public long id;

	/** 服务端消息流水id */
	public String messageId;

	public String title;

	/**
	 * For a conversation entry, saveData stores the conversation title here as well as in title.
	 */
	public String subTitle;

	public String content;

	/**
	 * For a conversation entry, this holds the content of the last message in the most recent
	 * pull, the same text as content.
	 */
	public String subContent;

	/** 消息列表左侧图片 */
	public String photo;

	/** 图片下载路径 */
	public String contentphotourl;

	/** 大图下载路径 */
	public String contentBigphotourl;

	/** skip标志: "0"打开目标页面, "1"显示中转页 */
	public String skipflag;

	/** 目标页面的类型 */
	public String targetPageType;

	/** 链接(页面名称或网址) */
	public String uri;

	/** 链接参数 */
	public String param;

	/** 时间(毫秒) */
	public String addTime;

	/** 维度id, 系统推送消息为"0" */
	public String dimensionId = "0";

	/** 维度类型 */
	public String dimensionType;

	/** 0 未读, 1 已读 */
	public int isRead;

	/**
	 * Returns the local row id, which deleteDataById takes. It stays 0 for a bean that was built
	 * in memory and not read back from the database.
	 */
	public long getId() {
		return id;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSubContent() {
		return subContent;
	}

	public String getPhoto() {
		return photo;
	}

	public String getContentphotourl() {
		return contentphotourl;
	}

	public void setContentphotourl(String contentphotourl) {
		this.contentphotourl = contentphotourl;
	}

	public String getSkipflag() {
		return skipflag;
	}

	public String getTargetPageType() {
		return targetPageType;
	}

	public void setTargetPageType(String targetPageType) {
		this.targetPageType = targetPageType;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	/**
	 * Milliseconds as a string. The list query orders by its integer cast, so a non-numeric value
	 * sorts as 0, among the oldest.
	 */
	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
