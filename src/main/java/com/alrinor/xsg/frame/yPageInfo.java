/*
 * Holds shared integer constants: lifecycle values compared with FrameBaseActivity.pageState,
 * where yNetDownLoad skips tasks whose page is at onPause, onStop or onDestroy, and plain counting
 * numbers.
 */
package com.alrinor.xsg.frame;

public class yPageInfo {
	/**
	 * Values 1 to 7 follow the order of the lifecycle callbacks they are named after.
	 */
	public static final int onCreate = 1;	
	public static final int onStart = 2;		
	public static final int onRestart = 3;		
	public static final int onResume= 4;
	public static final int onPause = 5;		
	public static final int onStop= 6;
	public static final int onDestroy = 7;
	
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;
	public static final int FOUR = 4;
	public static final int FIVE = 5;
	public static final int SIX = 6;
	public static final int SEVEN = 7;
	public static final int EIGHT = 8;
	public static final int NINE = 9;
	public static final int TEN = 10;
	
	public static final int ELEVEN = 11;
	public static final int TWELEV = 12;
	public static final int THIRTEEN = 13;
	public static final int FOURTEEN = 14;
	public static final int FIFTEEN = 15;

	/**
	 * 下载任务队列的最大长度
	 */
	public static int pageType = 10;
}
