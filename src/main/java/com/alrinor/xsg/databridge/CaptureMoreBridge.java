/*
 * Holds one static result code passed between screens; clearCacheData resets it to 0.
 */
package com.alrinor.xsg.databridge;

/**
 * 二维码扫描页返回更多页的结果
 */
public class CaptureMoreBridge {

	public static int resultCode = 0;

	public static void clearCacheData() {
		resultCode = 0;
	}
}
