/*
 * Serializable product tile for category listings: id, name, image, two price strings, flag
 * strings, paging values and a type. Paging values travel on each tile rather than on a separate
 * page object.
 */
package com.alrinor.xsg.bean;

import android.text.SpannableString;

import java.io.Serializable;

/**
 * 分类 => DefaultText,List,和ThreePicBrowse
 * */
public class NineGridBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String productId;
	public String productName;
	public String imagePath;
	public String imageName;
	public String alrinorPrice;
	public String marketPrice;
	public String isNewProduct;//新品
	public String isSpecialOffer;//特价
	/**
	 * Per its note, "0" means not a bargain and "1" means a bargain; the value is a string, so
	 * compare with equals.
	 */
	public String isBargain; //0:不是特价，1：是特价
	public String isPointsTradeUp;//0 没有新的积分抵现，1 新的可以积分抵现
	public String total_pages;
	public String current_page;
	public String type;

	/**
	 * Styled text for the market price, kept beside the plain marketPrice string; it is null until
	 * assigned.
	 */
	public SpannableString sMarketPrice;
	
	@Override
	public String toString() {
		// The paging fields and sMarketPrice are left out of the printed text.
		return "NineGridBean [productId=" + productId + ", productName="
				+ productName + ", imagePath=" + imagePath + ", imageName="
				+ imageName + ", alrinorPrice=" + alrinorPrice + ", marketPrice="
				+ marketPrice + ", isNewProduct=" + isNewProduct
				+ ", isSpecialOffer=" + isSpecialOffer + ", isBargain="
				+ isBargain + ", isPointsTradeUp=" + isPointsTradeUp
				+ ", type=" + type + "]";
	}
}
