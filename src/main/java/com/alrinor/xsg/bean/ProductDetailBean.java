/*
 * Holds one product's detail data as public String fields plus six lists: suit labels, images,
 * sizes with SKUs, discounts, colors and attributes. Fields are set directly by whatever fills
 * them. Flag and type fields such as is_suit, belonged_type and is_special_offer stay strings, so
 * callers compare text like "1", not numbers. The class is Serializable, so an instance can be
 * passed whole, lists included.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The six lists start as empty ArrayLists, so they can be iterated without a null check unless a
 * filler assigns null. Serializing writes every element, so each element type must be serializable
 * as well.
 */
public class ProductDetailBean implements Serializable {
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	// 商品styleID
	public String styleId;
	
	// 用户总体评分
	public String customerScore;
	
	// 搭配描述
	public String styleDescription;
	
	// 尺码说明
	public String sizeDetail;
	
	// 优惠价格图片
	public String discountImage;
	
	//操作响应时间标记，进入商品详情时需把标记置为空，进入分享时标记带入，最后将标记返回业务层并带回服务器进行记录
    public String etag;
    
  // 商品品牌
    public String brand_text;
    
    // 商品配送说明
    public String return_rule_text;
    
    //商品活动信息
    public String promotion_text;

	// 商品ID
	public String productId;

	// 商品名
	public String productName;
	
	//是否是套装：0-非，1-是
	public String is_suit;
	
	//商品所属类型，是套装(有主次之分)时，返回对应的值。
	//1：主品（套装类型）2：配品（套装类型）3：主品（非套装类型）4：配品（非套装类型）
	public String belonged_type;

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

	// 商品显示图路径
	public String imagePath;

	// 商品微缩图路径
	public String wapUrl;
	
	//特价标记：0-非，1-是
	public String is_special_offer;
	
	//服务端标记此商品是否出自相应促销活动'有格魔法'多人拼中的套餐标记子商品，0-不是，1-是
    public String promotee_id;
    public String promotee_idx;

	// 套装标签
	public ArrayList<SuitBean> suitBean = new ArrayList<SuitBean>();

	// 分享好贴使用的图片链接地址
	public String shareToWeibo;

	// 商品图片
	public ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();

	// 商品尺码和sku
	public ArrayList<SizeBean> sizeList = new ArrayList<SizeBean>();

	// 商品信息的推荐优惠信息
	public ArrayList<DiscountsBean> discountsList = new ArrayList<DiscountsBean>();
	
	//商品属性的颜色集合
	public ArrayList<ColorBean> colorList = new ArrayList<ColorBean>();
	
	//商品属性集合
	public ArrayList<AttributesBean> attributesList = new ArrayList<AttributesBean>();

	@Override
	public String toString() {
		// Prints etag first, then most scalars and five of the six lists. brand_text,
		// return_rule_text, promotion_text, is_suit, belonged_type, is_special_offer, both
		// promotee fields and suitBean are left out, so a new field shows in logs only if it is
		// added here.
		return "ProductDetailBean [etag=" + etag + ", styleId=" + styleId
				+ ", customerScore=" + customerScore + ", styleDescription="
				+ styleDescription + ", sizeDetail=" + sizeDetail
				+ ", discountImage=" + discountImage + ", shareToWeibo="
				+ shareToWeibo + ", productId=" + productId + ", productName="
				+ productName + ", price=" + price + ", marketPrice="
				+ marketPrice + ", vipPrice=" + vipPrice + ", svipPrice="
				+ svipPrice + ", imagePath=" + imagePath + ", imageName="
				+ imageName + ", wapUrl=" + wapUrl + ", imageList="
				+ imageList + ", sizeList=" + sizeList + ", discountsList="
				+ discountsList + ", colorList=" + colorList + ", attributesList="
				+ attributesList + "]";
	}

}
