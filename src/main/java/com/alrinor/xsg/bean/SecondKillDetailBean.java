/*
 * Detail of one flash-sale product: server time and sale window, sale and normal price, stock,
 * style and description. It also holds color, attribute, image, size and discount lists that start
 * empty. The three times are strings and must be parsed before they can be compared.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SecondKillDetailBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	// 系统时间
	public String sysTime;

	// 特卖开始时间
	public String startTime;

	// 特卖结束时间
	public String endTime;

	// 现价
	public String killPrice;

	// 原价
	public String normalPrice;

	// 规定时间内的库存量
	public String storage;

	// 款式id
	public String styleId;

	// 特卖描述
	public String description;

	// 特卖商品的颜色
	public ArrayList<ColorBean> colors = new ArrayList<ColorBean>();

	// 特卖商品的属性
	public ArrayList<AttributesBean> attributes = new ArrayList<AttributesBean>();

	// 尺码说明
	public String sizeDetail;

	// 用户总体评分
	public String customerScore;

	// 搭配优惠图片
	public String discountImgURL;

	// 商品编号
	public String productId;

	// 商品名
	public String productName;

	// 图片地址
	public String imgPath;

	// 商品显示图名称
	public String imgName;

	// 商品微缩图路径
	public String wapURL;

	// 商品图片
	public ArrayList<ImageBean> imgs = new ArrayList<ImageBean>();

	// 商品尺码和sku
	public ArrayList<SizeBean> sizes = new ArrayList<SizeBean>();

	// 专场促销信息数组
	public ArrayList<DiscountsBean> discounts = new ArrayList<DiscountsBean>();

	@Override
	public String toString() {
		// Prints every field, and prints the lists through each element's own toString.
		return "SecondKillDetailBean [sysTime=" + sysTime + ", startTime="
				+ startTime + ", endTime=" + endTime + ", killPrice="
				+ killPrice + ", normalPrice=" + normalPrice + ", storage="
				+ storage + ", styleId=" + styleId + ", description="
				+ description + ", colors=" + colors + ", attributes="
				+ attributes + ", sizeDetail=" + sizeDetail
				+ ", customerScore=" + customerScore + ", discountImgURL="
				+ discountImgURL + ", productId=" + productId
				+ ", productName=" + productName + ", imgPath=" + imgPath
				+ ", imgName=" + imgName + ", wapURL=" + wapURL + ", imgs="
				+ imgs + ", sizes=" + sizes + ", discounts=" + discounts + "]";
	}

}
