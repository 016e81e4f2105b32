/*
 * One image in that list, located by its path and name.
 */
package com.alrinor.xsg.bean;

public class ProductBigListBean {
	public String imagePath;
	public String imageName;
}
