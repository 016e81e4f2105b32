package com.alrinor.xsg.handler;

/**
 * 所有Handler的基类
 */
public abstract class BaseHandler
{
	/**
	 * 解析json数据
	 * 
	 * @param buffer
	 *            json格式数据字符串
	 * @return 返回解析后的bean 类需要强转
	 */
	public abstract Object parseJSON(String buffer) throws Exception;
}
