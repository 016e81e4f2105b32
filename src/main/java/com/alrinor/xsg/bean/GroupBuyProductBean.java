package com.alrinor.xsg.bean;

import java.io.Serializable;

public class GroupBuyProductBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String recommand;// "新品"
//	day时间 数值
//
//	hour时间 数值
//
//	minute时间 数值
//
//	second时间 数值
	public String tuanPrice;
	public String imagePath;
	public String imageName;
	public String productId;
	public String buyLimit;
	public String beginTime;
	/**
	 * Per the sample: 0 not started, 1 normal, 2 oversold, 3 restocking, 4 off shelf.
	 */
	public String status;
	public String endTime;
	public String joinPersons;
	public String price;
	/**
	 * Per the sample, "0" means no free shipping. Any other value gives the threshold for free
	 * shipping.
	 */
	public String carriageFree;
	
	public String storage; // 库存
//	{
//		productId: "850029", //商品ID
//		beginTime: "2013-02-26 10:00:00",
//		joinPersons: "74678", //参团人数  
//		price: "7.00", //原价
//		storage: "3230" //库存
//		endTime: "2013-03-06 00:00:00",
//		status: "3", // 0为未开始，1：正常，2超卖3:补货 4:下架
//		buyLimit: "1", // 购买限制
//		carriageFree: "0", // 0不包邮，非0 XXX包邮
//		recommand: "热卖",
//		tuanPrice: "2.80", //团购价
//		imagePath: "...", //图片url的路径部分
//		imageName: "85002900_2t.jpg", //图片url的文件名部分
//	}
	public int timeType; // 0正在进行 1即将开始
	/**
	 * The countdown is held as separate parts. For example, 90061 seconds is 1 day, 1 hour, 1
	 * minute and 1 second.
	 */
	public long day, hour, minute, second;
	
	/**
	 * Leaves out day, timeType and the begin and end times.
	 */
	@Override
	public String toString() {
		return "GroupBuyProductBean [recommand=" + recommand + ", tuanPrice="
				+ tuanPrice + ", storage=" + storage + ", joinPersons="
				+ joinPersons + ", buyLimit=" + buyLimit + ", status=" + status
				+ ", carriageFree=" + carriageFree + ", productId=" + productId
				+ ", imagePath=" + imagePath + ", imageName=" + imageName
				+ ", price=" + price + ", hour=" + hour + ", minute=" + minute
				+ ", second=" + second + "]";
	}
	
	
}
