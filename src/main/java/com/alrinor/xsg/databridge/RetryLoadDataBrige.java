/*
 * Static fields shared across the process; isReLoadData starts false and both strings start null.
 */
package com.alrinor.xsg.databridge;

/**
 * 数据异常页：显示的原因、重新加载的页面
 */
public class RetryLoadDataBrige {

	public static String reasonText;
	public static boolean isReLoadData = false;
	public static String pageName;
}
