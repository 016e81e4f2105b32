package com.alrinor.xsg.bean;

/**
 * Flags and the colour count are strings; compare them as text or parse them first.
 */
public class RecentBrowseBean {
	
	// 商品id
	public String productId;	
	
	// 商品名称
	public String productName;
	
	// 商品现价
	public String price;
	
	// 会员价
	public String vipPrice;
	
	// 超级会员价
	public String svipPrice;
	
	// 图片url
	public String imagePath;
	
	// 图片名
	public String imageName;	
	
	// 特价标记
	public String bargainFlag;	
	
	// 商品颜色数
	public String colorCount;	
	
	// 新品标记
	public String newProductFlag;
	
	// 积分兑换标记
	public String pointTradeFlag;

}
