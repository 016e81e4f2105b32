/*
 * Static fields pass the selected product, colour and position between pages. clearCacheData
 * restores empty strings and zeros.
 */
package com.alrinor.xsg.info;

/**
 * 商品大图页与商品详情页之间传递的数据
 */
public class ProductBigPicDataBridge {

	public static int resultCode = 0;
	public static String productId = "";
	public static String colorName = "";
	public static int choicePosition = 0;

	public static void clearCacheData() {
		resultCode = 0;
		productId = "";
		colorName = "";
		choicePosition = 0;
	}
}
