/*
 * Bundles what one network request needs: a numeric URL code, the parameter map, the BaseHandler
 * that parses the reply, an optional ProgressBar, and flags for dialog style, auto-close, error
 * handling and saving JSON to the SD card. The two methods toggle the bar and do nothing when none
 * is set.
 */
package com.alrinor.xsg.bean;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.alrinor.xsg.handler.BaseHandler;

import java.util.HashMap;

/**
 * 请求参数封装类
 */
public class RequestBean {
	
	// 请求联网的URL
	public int requestUrl;
	
	// 请求的包名
	public String pageName;
	
	
	// 设置联网数据请求进度条显隐
	public ProgressBar progLoadProgressBar;
	
	// 请求进度条窗口的状态：1：模态窗口，2：Toast提示
	public int dialogProcessType = 1;
	
	// 请求状态是否往下继续：1：继续请求，0：不往下走了
	public int goOnRequestNetDataFlag = 1;
	
	// 请求参数列表
	public HashMap<String, String> requestDataMap;
	
	// 网络业务类型
	public int businessType;
	
	// 网络请求数据解析器
	public BaseHandler jsonHandler;
	
	// 是否自动关闭进度条窗口
	public boolean isAutoCloseDialog = true;
	
	// 请求联网显示进度条的页面是否已挂
	public boolean isDead;
	
	// 是否处理数据异常：true，处理；false，不处理
	public boolean isProcessException = true;
	
	//是否保存数据到SD卡
	public boolean isSaveDataToSD;	
	
	//SD卡保存JSON文件时 保存的JSON文件类型
	public String mOrderType = "";
	//SD卡保存JSON文件时，保存文件对应的comments_type值
	public int mCommentsType = 0;
	//SD卡保存JSON文件时，保存文件对应的sort_type值
	public String mSorttype = "";	
	
	/**
	 * Keeps a Context reference alive for as long as the bean is held.
	 */
	public Context context;
	
	/**
	 * 显示请求所需数据的进度条
	 */
	public void showLoadProgressBar() {
		if (progLoadProgressBar != null) {
			// setVisibility changes a View, so this must run on the UI thread.
			progLoadProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 关闭请求所需数据的进度条
	 */
	public void hideLoadProgressBar() {
		if (progLoadProgressBar != null) {
			// GONE, not INVISIBLE, so the bar also gives up its layout space.
			progLoadProgressBar.setVisibility(View.GONE);
		}
	}
}
