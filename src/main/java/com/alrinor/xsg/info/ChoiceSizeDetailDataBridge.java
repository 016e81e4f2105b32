/*
 * Static fields hold the size picker's outcome. clearCacheData restores each one to its declared
 * default: -1 for no size, a count of 1, and 0 or false otherwise.
 */
package com.alrinor.xsg.info;

/**
 * 选择尺码页返回的数据（resultCode 1 选择完毕，1001 只选了尺码）
 */
public class ChoiceSizeDetailDataBridge {

	public static int resultCode = 0;
	/** 是否从商品详情页打开 */
	public static boolean isDetail = false;
	/** 选中的尺码位置，-1 未选 */
	public static int userChoiceSize = -1;
	public static int buyCount = 1;
	/** 1 加入购物车，2 立即购买 */
	public static int buyType = 0;

	public static void clearCacheData() {
		resultCode = 0;
		isDetail = false;
		userChoiceSize = -1;
		buyCount = 1;
		buyType = 0;
	}
}
