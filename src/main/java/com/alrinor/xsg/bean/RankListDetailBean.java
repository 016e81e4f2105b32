/*
 * One ranked product: id, name, current and original price, image name and paths, score and
 * comment count, all as strings.
 */
package com.alrinor.xsg.bean;

import android.text.SpannableString;

public class RankListDetailBean {

	// 商品的ID
	public String product_id;
	
	// 商品的名称
	public String product_name;
	
	// 商品的价格(现价)
	public String price;
	
	// 商品图片名称
	public String image_name;
	
	// 图片详情路径
	public String wap_url;

	// 微缩图地址
	public String imagePath;
	
	// 商品原价格
	public String marketPrice;
	
	public String colligtionScore;
	
	// 评论数
	public String commentCount;
	
	/**
	 * Styled text kept beside marketPrice. It is an Android SpannableString, so it is not
	 * serialized with a plain string, and toString leaves it out.
	 */
	public SpannableString sMarketPrice;

	@Override
	public String toString() {
		return "RankListDetailBean [product_id=" + product_id
				+ ", product_name=" + product_name + ", price=" + price
				+ ", image_name=" + image_name + ", wap_url="
				+ wap_url + ", imagePath=" + imagePath
				+ ", marketPrice=" + marketPrice + ", colligtionScore="
				+ colligtionScore + ", commentCount=" + commentCount + "]";
	}

	
	
}
