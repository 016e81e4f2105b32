/*
 * Carries detail data for one color variant of a product: prices, images, four activity flags, and
 * the suit, image, size and discount lists. It has no style, color or attribute lists. Fields are
 * public and filled directly.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * isNewProduct, isSpecialOffer, isBargain and isPointsTradeUp share one declaration and start
 * null, while the four lists start empty.
 */
public class ProductDetailColorBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 商品ID
	public String productId;

	// 商品名
	public String productName;
	
	//是否是套装：0-非，1-是
	public String is_suit;
	
	//商品所属类型，是套装(有主次之分)时，返回对应的值。
	//1：主品（套装类型）2：配品（套装类型）3：主品（非套装类型）4：配品（非套装类型）
	public String belonged_type;
	
	// 商品品牌
    public String brand_text;
    
    // 商品配送说明
    public String return_rule_text;

	// 商品价格
	public String price;

	// 商品市场价
	public String marketPrice;

	// Vip价格
	public String vipPrice;

	// SVip价格
	public String svipPrice;


	// 商品显示图名称
	public String imageName;

	// 微缩图地址
	public String wapUrl;

	// 商品显示图路径
	public String imagePath;
	
	//活动标记
    public String isNewProduct, isSpecialOffer, isBargain, isPointsTradeUp;

    // 套装标签
 	public ArrayList<SuitBean> suitBean = new ArrayList<SuitBean>();
	
	// 商品图片
	public ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();

	// 商品尺码和sku
	public ArrayList<SizeBean> sizeList = new ArrayList<SizeBean>();

	// 商品信息的推荐优惠信息
	public ArrayList<DiscountsBean> discountsList = new ArrayList<DiscountsBean>();

	@Override
	public String toString() {
		// Leaves out is_suit, belonged_type, brand_text, return_rule_text and suitBean.
		return "ProductDetailColorBean [productId=" + productId
				+ ", productName=" + productName + ", price=" + price
				+ ", marketPrice=" + marketPrice + ", vipPrice=" + vipPrice
				+ ", svipPrice=" + svipPrice + ", imageName=" + imageName
				+ ", wapUrl=" + wapUrl	+ ", imagePath=" + imagePath
				+ ", isNewProduct=" + isNewProduct + ", isSpecialOffer="
				+ isSpecialOffer + ", isBargain=" + isBargain
				+ ", isPointsTradeUp=" + isPointsTradeUp + ", imageList="
				+ imageList	+ ", sizeList=" + sizeList + ", discountsList="
				+ discountsList + "]";
	}

}
