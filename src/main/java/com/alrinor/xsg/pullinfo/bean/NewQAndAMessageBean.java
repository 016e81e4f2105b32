/*
 * Holds one Q&A message as stored in table_second_dimension. The adapter reads and writes the
 * public fields directly, and the accessors wrap a subset of them. Unlike the list-entry bean,
 * this class is not Serializable.
 */
package com.alrinor.xsg.pullinfo.bean;

/**
 * 一条问答消息(客户提问或客服回复)
 */
public class NewQAndAMessageBean {

	/** 本地数据库中的行id */
	public long id;

	/** 服务端消息id, 本地发出的消息没有 */
	public String messageId;

	public String userId;

	/** 所属维度id */
	public String dimensionId;

	public String styleId;

	/** 1-客户提问，2-客服回复 */
	public String flag;

	public String title;

	public String content;

	/** 图片下载路径 */
	public String contentphotourl;

	/** 大图下载路径 */
	public String contentBigphotourl;

	/** 目标页面的类型 */
	public String targetPageType;

	/** 链接(页面名称或网址) */
	public String uri;

	/** 链接参数 */
	public String param;

	/** 时间(毫秒) */
	public String addTime;

	/** 0 未读, 1 已读 */
	public int isRead;

	/**
	 * Returns the row id assigned by the database. It remains 0 for a message that has only been
	 * built in memory.
	 */
	public long getId() {
		return id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDimensionId(String dimensionId) {
		this.dimensionId = dimensionId;
	}

	public String getStyleId() {
		return styleId;
	}

	public void setStyleId(String styleId) {
		this.styleId = styleId;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParam() {
		return param;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * isRead defaults to 0, so a message saved without calling this counts as unread for its
	 * conversation.
	 */
	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
