/*
 * Holds one conversation from a pull result: its title, dimension id, type and new messages.
 * saveData stores these messages and summarizes them into a list entry.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.util.ArrayList;

/**
 * 用户的一个问答会话(维度)及其新的问答消息
 */
public class NewUserPrivateMessageBean {

	public String title;

	/** 维度id */
	public String dimensionid;

	/** 维度类型 */
	public String dimensiontype;

	/** 会话中的问答消息, 按时间先后 */
	public ArrayList<NewQAndAMessageBean> qAndAMessageList = new ArrayList<NewQAndAMessageBean>();

	public String getTitle() {
		return title;
	}

	public String getDimensionid() {
		return dimensionid;
	}

	public String getDimensiontype() {
		return dimensiontype;
	}

	/**
	 * Returns the list itself, not a copy. saveData treats its last element as the newest message.
	 */
	public ArrayList<NewQAndAMessageBean> getqAndAMessageList() {
		return qAndAMessageList;
	}
}
