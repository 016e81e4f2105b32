package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * 购物车对象, 包括本地和服务端返回数据 服务端返回专享 (非 *表示商品基本信息) *productName 商品名称
 * imagePath(相对地址) 商品图片地址 product_type 商品类型（1：主商品，2：配件商品，默认1） *productId
 * 商品ID buyCount 商品购买数量
 */

public class ShopcarLocalBean implements Serializable {

	/**
	 * Fixed at 1L; changing it breaks reading previously serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	
	public String productName; // 商品名称
	public String imagePath; 	// 商品图片地址 
	public String product_type;	// 商品类型（1：主商品，2：配件商品，默认1）
	public String productId; 	// 商品ID
	public String buyCount;		// 购买数量
	/**
	 * Kept apart from buyCount, so an edit can be dropped without losing the committed count.
	 */
	public String tempBuyCount; // 购买数量 (编辑中的数量. 可以进行修改)
	
	// 服务端专享 下架商品只有以下几个数据
	public String imageName, colorName, size, price, sku, ref;

	/** 服务端返回商品, 当前商品促销信息. 无表示没有促销 */
	public String promotee_idx, promotee_id; // 有值表示存在促销
	public String present_type, belonged_type;
}
