/*
 * Carries one image request through the download queues: the requesting page, the key, the target
 * view, the cache subfolder and the flags that choose how the result is shown.
 */
package com.alrinor.xsg.frame;

import android.widget.ImageView;

public class yTask {

	public FrameBaseActivity kBasePage; // 发出任务的activity
	public String kImageUrl; // 任务地址
	public boolean isBigPic = false; // 是否是大图的任务
	public ImageView imgIcon; // 绑定任务的图片控件
	public boolean isNoSet; // 当任务完成的时候，是否对绑在图片控件上的iamgeview进行赋值
	public boolean isTagRefresh = true;//对比用户点击前后控件的tag值判断用户是否做出了前后点击操作在此基础上更动了界面
	public String cachePath;//保存图片的路径

	public yTask(FrameBaseActivity task) {
		kBasePage = task;
	}
}
