/*
 * Holds one purchased product: ids, image path and name, SKU and purchase date.
 */
package com.alrinor.xsg.bean;

public class BoughtProductInfoBean {

	public String productId;
	public String imagePath;
	public String imageName;
	public String productName;
	public String sku;
	public String buyDate;
	public String orderId;

}
