/*
 * One entry of that page, holding order and product ids, image location, count, time and receiver
 * name, all as strings.
 */
package com.alrinor.xsg.bean;

public class MyGroupItemBean {
	public String tuanOrderId;
	public String tuanId;
	public String orderState;//0：待付款，1：付款中，2：已付款待送货，3：已送货，4：取消中，5：
	public String imageName;
	public String imagePath;
	public String productName;
	public String productId;
	public String orderId;
	public String buyCount;
	public String addTime;
	public String receiveName;
}
