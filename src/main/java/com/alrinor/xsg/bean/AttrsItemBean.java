package com.alrinor.xsg.bean;

/**
 * 筛选商品的Item.
 * 
 */
public class AttrsItemBean {

	/**
	 * One selectable option inside CategoryAttrsBean.attrs.
	 */
	public String itemKey; // 服务处使用。
	public String itemName; // 显示用。
	public String itemValue; // 服务处使用。

}
