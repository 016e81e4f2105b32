package com.alrinor.xsg.utils;

/**
 * Takes one Object payload, unlike RequestExecuteUtils.DataCallback, which takes varargs.
 */
public interface DataCallback {

	/**
	 * Callback调用方法
	 * 
	 * @param paramers
	 *            返回的数据内容
	 */
	void processData(Object paramers);

}
