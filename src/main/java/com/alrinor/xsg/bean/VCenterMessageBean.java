package com.alrinor.xsg.bean;

import java.io.Serializable;

public class VCenterMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Fields without a modifier are package-private, so only code in com.alrinor.xsg.bean can read
	 * them directly.
	 */
	String messageUserId; // 信息发送者ID
	String messageUserName; // 信息发送者昵称
	String messageUserAvatar; // 信息发送者头像url
	String msgid; // 消息唯一编号
	String messageContent; // 消息内容
	String messageFrom; // 消息来源（“您”或者”管家”）
	String messageType; // 消息类型
	boolean isMine; // 是否是自己存储的消息
	String imagePath; // 图片收发时用到的图片路径(非存储用)
	String imageName; // 图片收发时用到的图片文件名称(非存储用)
	String styleId; // 商品styleID(对应图片收发)
	String accountType; // 0-管家,1-穿衣达人
	String createTime; // 消息生成时间

	/** 从vCenter接收到的VCenterMessageBean，特指有些类型的VCenterMessageBean仅有这些字段有用 */
	String messageChannelID; // 消息通道id
	String displayType;// 消息展示类型
	String targetPage; // 跳转目标地址
	String targetParams; // 跳转参数
	String priority; // 消息加载优先级
	String timeStamp; // 消息显示时间
	String beginTime; // 可读取开始时间
	String expiredTime; // 有效时间
	String expired;
	String expression; // 消息内容表情id
	String id; // 消息对应的ID

	String displayTime = "";

	int duration; // 语音时长

	int voicePlayState; // 语音播放状态

	boolean isDownloaded = false;
	public int downloadState = -1; // 图片的下载状态. -1:默认, 0:下载失败, 1:下载中, 2:下载完成
	int uploadState = 1; // 发送状态: 0:发送失败,1:发送中,2:发送成功

	boolean isDelete; // 是否已经删除

	/** 暂不使用 ，因已区分是否是本地*/
	String txtFormat; // 是否是立方实现的文本格式.
	String skipFlag;

	/**
	 * Overload for callers typed as VCenterMessageBean; matches on msgid alone. Throws
	 * NullPointerException if c or c.msgid is null. Collections use equals(Object) below.
	 */
	public boolean equals(VCenterMessageBean c) {
		if (c.msgid.equals(this.msgid)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof VCenterMessageBean) || msgid == null) {
			return false;
		}
		return msgid.equals(((VCenterMessageBean) o).msgid);
	}

	@Override
	public int hashCode() {
		return msgid == null ? System.identityHashCode(this) : msgid.hashCode();
	}
}
