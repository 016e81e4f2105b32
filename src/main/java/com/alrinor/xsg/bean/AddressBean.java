package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 地址id
	public String id;

	// 收货人姓名
	public String name;

	// 省
	public String province;

	// 市
	public String city;

	// 区县
	public String area;

	// 详细地址
	public String detail;

	// 邮编
	public String zip;

	// 固定电话
	public String phone;

	// 移动电话
	public String mobile;

}
