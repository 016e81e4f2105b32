/*
 * Serializable carrier for one new-message notification: the title, content and count to show,
 * plus the target page, link, parameters, message or dimension id and image URLs. ShowNotification
 * reads the title, content and count and puts the whole object into an Intent extra. Every field
 * starts with a non-null default, so a bean left unset still yields a displayable title and text
 * rather than null.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.io.Serializable;

public class NewNotificationMsgBean implements Serializable {

	/**
	 * Fixed version id, so an instance serialized into an Intent deserializes against this class
	 * as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Copied into Notification.number by ShowNotification; 0 unless a sender sets it.
	 */
	private int notificationCounts = 0; /*当前通知的数量*/
	/**
	 * The default title and content shown when a sender leaves them unset. The title is also used
	 * as the ticker text.
	 */
	private String notificationTitle = "示例商城";
	private String notificationContent = "有您的新消息，请查收...";
	
	/**
	 * Defaults to false and is read and written only through its is/set accessors.
	 */
	private boolean isShowMessageCenterActivity = false;/*查看消息中心*/
	
	/**skip标志*/
	private String skipflag = "0";
	
	/**目标页面的类型*/
	private String targetPageType = "";
	/**链接*/
	private String uri = "";
	/**链接参数*/
	private String param = "";
	/**目标着陆页名称*/
	private String pageTitle = "";
	
	/**消息流水id或者维度Id*/
	private String messageIdOrDimensionId = "";
	
	/** 维度类型*/
	private String dimensionType = "";
	
	/**图片下载路径*/
	private String contentPhotoUrl = "";
	
	/**
	 * The only field that is public and has no accessor pair, so callers read and write it
	 * directly.
	 */
	public String contentBigPhotoUrl = "";
	
	/**时间*/
	private String addTime = "0";
	
	public String getContentPhotoUrl() {
		return contentPhotoUrl;
	}

	public void setContentPhotoUrl(String contentPhotoUrl) {
		this.contentPhotoUrl = contentPhotoUrl;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getNotificationCounts() {
		return notificationCounts;
	}

	public void setNotificationCounts(int notificationCounts) {
		this.notificationCounts = notificationCounts;
	}

	public String getNotificationTitle() {
		return notificationTitle;
	}

	public void setNotificationTitle(String notificationTitle) {
		this.notificationTitle = notificationTitle;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}

	public boolean isShowMessageCenterActivity() {
		return isShowMessageCenterActivity;
	}

	public void setShowMessageCenterActivity(boolean isShowMessageCenterActivity) {
		this.isShowMessageCenterActivity = isShowMessageCenterActivity;
	}

	public String getSkipflag() {
		return skipflag;
	}

	public void setSkipflag(String skipflag) {
		this.skipflag = skipflag;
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

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getMessageIdOrDimensionId() {
		return messageIdOrDimensionId;
	}

	public void setMessageIdOrDimensionId(String messageIdOrDimensionId) {
		this.messageIdOrDimensionId = messageIdOrDimensionId;
	}

	public String getDimensionType() {
		return dimensionType;
	}

	public void setDimensionType(String dimensionType) {
		this.dimensionType = dimensionType;
	}
}
