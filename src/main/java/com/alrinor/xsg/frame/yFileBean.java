/*
 * Carries the state of one download: the byte range, progress, size, URL and save path that
 * yDBHelper stores and reads, plus timeout, full path, Handler, Context and an interrupt flag that
 * yDBHelper does not store.
 */
package com.alrinor.xsg.frame;

import android.content.Context;
import android.os.Handler;

/**
 * 文件下载信息存储类
 */
public class yFileBean 
{
	public int mStartPos;		//起始位置
	public int mEndPos;			//终止位置
	public int mCompleteSize;	//完成度
	public String mUrl;			//下载地址
	public int mFileSize;		//文件大小
	//下载客户端信息
	public int mTimeOut = 30000;	
	public String mSavePath;		//保存路径
	public String mSaveFullPath;    //全路径
	public Handler mHandler;
	public Context mContext;
	public boolean isInterrupt = false; //是否被置位中断标志
	@Override
	public String toString() {
		return "yFileBean[ " +
				"mStartPos:" + mStartPos + " " +
				"mEndPos:" + mEndPos + " " +
				"mCompleteSize:" + mCompleteSize + " " +
				"mUrl:" +	mUrl + " " + 
				"mFileSize:" + mFileSize + " " + 
				"mTimeOut:" + mTimeOut + " " +
				"mSavePath:" + mSavePath + 
				"]";
		
	}
}
