/*
 * Holds one static result code that any page can read, and that clearCacheData resets to 0.
 */
package com.alrinor.xsg.info;

/**
 * 到货通知：登录页返回商品详情页的结果
 */
public class ArrivalNoticeDataBridge {

	public static int resultCode = 0;

	public static void clearCacheData() {
		resultCode = 0;
	}
}
