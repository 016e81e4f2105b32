package com.alrinor.xsg.bean;

import android.text.SpannableString;

/**
 * Flags are strings. sMarketPrice is display text kept alongside the raw price, and the class is
 * not Serializable.
 */
public class SearchResultItemBean {
	// 商品类型
	public String type;
	
	// 商品id
	public String product_id;

	// 商品名称
	public String product_name;
	
	// 款式id
	public String style_id;

	// 商品 图片路径
	public String image_path;
	
	// 商品 图片 名称
	public String image_name;

	// 商品 价格
	public String price;
	
	// 商品 市场价
	public String market_price;

	// 商品 VIP价格
	public String vip_price;
	
	// 商品 SVIP价格
	public String svip_price;

	// 商品 微缩图地址
	public String wap_url;

	// 商品 用户总体评分
	public String customer_score;

	// 特价标示
	public String is_special_offer;

	// 是否新品
	public String is_new_product;
	
	// 是否特价
	public String is_bargain;
	
	// 是否可积分兑换
	public String is_points_trade_up;
	
	// 商品是否可以分享好贴标志  1:可以分享
	public String share_to_weibo;
	
	// 商品所属类型
	public String belonged_type;
	
	// 商品市场价字符串
	public SpannableString sMarketPrice;
	
}
