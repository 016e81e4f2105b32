/*
 * Large-image view data: a price plus an initially empty image list.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class ProductBigBean {
	/**大图 + 滑动*/
	public String price;
	public ArrayList<ProductBigListBean> productListBean = new ArrayList<ProductBigListBean>();
}
