/*
 * Holds a static result code and product detail bean for the promotion page, which clearCacheData
 * resets to 0 and null.
 */
package com.alrinor.xsg.info;

import com.alrinor.xsg.bean.ProductDetailBean;

/**
 * 促销页的数据
 */
public class PromotionDataBirdge {

	public static int resultCode = 0;
	public static ProductDetailBean productDetailBean;

	public static void clearCacheData() {
		resultCode = 0;
		productDetailBean = null;
	}
}
