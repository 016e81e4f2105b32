/*
 * Aggregates a home screen's switch text and content with topic, hot-item and new-goods lists, all
 * of which start null.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class HomeBean{
	public String switchStr;
	public String content;
	public ArrayList<HomeTopicBean> homeTopicList;
	public ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;
	public ArrayList<HomeNewGoodsBean> homeNewGoodsList;
}
