/*
 * One message pull: polling interval, timestamp string and the list of messages.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 拉消息 
 */
public class GetMessageBean{

	public String intervalTime;
	public String timeStamp;
	public ArrayList<VCenterMessageBean> messageList;
	
	
	
	
}
