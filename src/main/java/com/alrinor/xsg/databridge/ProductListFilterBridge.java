/*
 * Static fields carry filter conditions between screens; clearCacheData puts resultCode back to 0
 * and nulls all three strings.
 */
package com.alrinor.xsg.databridge;

/**
 * 筛选页返回商品列表页的条件（resultCode 100 为已筛选）
 */
public class ProductListFilterBridge {

	public static int resultCode = 0;
	public static String cateid;
	public static String keyword;
	public static String filterquery;

	public static void clearCacheData() {
		resultCode = 0;
		cateid = null;
		keyword = null;
		filterquery = null;
	}
}
