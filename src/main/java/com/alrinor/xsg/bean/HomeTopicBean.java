package com.alrinor.xsg.bean;

public class HomeTopicBean {
	/**显示 主题 内容*/
	public String id;
	public String type;//表示是主题还是视频 app_topic   app_video
	public String title;//抬头
	public String cover; //不带比例
	public String appurl;
	public String video_mode;
	public String is_reserve;//是否预约0:不需预约，1：需要预约
	public String classid;
	public String classkey;//表示是那个分类
	/**
	 * Defaults to false; unlike the other fields it is a boolean, not text.
	 */
	public boolean isLoadImageOk;//判断图片是否已经下载下来了
}
