package com.alrinor.xsg.bean;

import java.util.ArrayList;

/**
 * 购物车 包含服务端和本地返回的商品信息在此 tip: 区分本地还是服务端返回, 请查看, 是否存在promotionList数据
 */
public class ShopcarInfoBean {
	/** 商品集合 */
	public ArrayList<ShopcarLocalBean> shoppingItemList;
	/** 优惠信息 */
	public ArrayList<PromotionBean> promotionList;
	/** 下架商品集合 */
	public ArrayList<ShopcarLocalBean> offSellItemsList;
	/** 优惠总价 */
	public String totalPrice;
	/** 总金额 */
	public String amount;
	/** 商品积分 */
	public String point;
	/** 搭配优惠折扣 */
	public ArrayList<String> discountsList;
	
}
