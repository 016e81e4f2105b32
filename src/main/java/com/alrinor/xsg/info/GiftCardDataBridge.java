/*
 * Holds a single static result code with no reset method, so it keeps its value until reassigned.
 */
package com.alrinor.xsg.info;

/**
 * 礼品卡页返回的结果
 */
public class GiftCardDataBridge {

	public static int resultCode = 0;
}
