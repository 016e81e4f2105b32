package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable default view of a product detail: identity, three price levels, image, flag
 * strings, sharing and wap fields, color, sizes and gallery images. Some fields have near-twin
 * names, such as imagePath and image_path, imageName and image_name, or pointTradeUpFlag and
 * is_points_trade_up. These are separate fields that are not kept in sync, so readers must use the
 * one their source fills.
 */
public class ProductDefaultBean implements Serializable{
	/**
	 * 一. 商品详情默认界面POJO
	 * */
	private static final long serialVersionUID = 1L;
	
	/*商品id , 标题 ，描述，最终价格，副标题，新品符号，特价符号*/
	public String productId;                      //商品id
	public String productName;                    //产品名
	public String price;                          //标准价格
	public String vipPrice;
	public String svipPrice;//vip和svip都有
	
	public String imagePath;                     //图片url
	public String imageName;                    //图片的描述
	public String newProductFlag;             //是否新品（0:否，1：新品）
	public String bargainFlag;
	public String pointTradeUpFlag;
	public String shareToSinaWeibo;
	public String is_points_trade_up;
	public String market_price;
	public String virtual_price;
	public String image_name;
	public String image_path;
	public String alrinorWapUrl;
	public String specialOffer;             //特价
	
	/*颜色，尺寸*/
	public String color;                           /*颜色*/
	/**
	 * Unlike most list fields in this package, this starts null, as does galleryImageList.
	 */
	public ArrayList<SizeBean> sizeBeanList;    /*尺寸*/	
	/*画廊图片列表*/
	public ArrayList<GalleryImageBean> galleryImageList;
	
	@Override
	public String toString() {
		// The gallery and size lists print through their elements' toString; market_price,
		// virtual_price, the snake_case image fields, color and specialOffer are left out.
		return "ProductDefaultBean [productId=" + productId + ", productName="
				+ productName + ", price=" + price + ", vipPrice=" + vipPrice
				+ ", svipPrice=" + svipPrice + ", imagePath=" + imagePath
				+ ", imageName=" + imageName + ", newProductFlag="
				+ newProductFlag + ", bargainFlag=" + bargainFlag
				+ ", pointTradeUpFlag=" + pointTradeUpFlag + ", galleryImageList="
				+ galleryImageList + ", sizeBeanList=" + sizeBeanList + "]";
	}  
}
