/*
 * Holds one favourited product with its current price and the price recorded when it was
 * favourited, both strings, plus a boolean display flag that is false until set.
 */
package com.alrinor.xsg.bean;

public class FavoriteItemBean {

	public String id;
	public String name;
	public String imagePath;
	public String imageName;
	public String price;
	public String thenPrice; //被收藏的那个时间点的价格。
	public String createTime;
	public boolean isShowLowerInform;
	
	@Override
	public String toString() {
		return "FavoriteItemBean [id=" + id + ", name=" + name + ", imagePath="
				+ imagePath + ", imageName=" + imageName + ", price=" + price
				+ ", createTime=" + createTime + "]";
	}
	
	
}
