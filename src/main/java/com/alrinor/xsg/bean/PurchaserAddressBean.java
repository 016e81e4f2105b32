/*
 * Holds one purchaser address as strings: id, recipient name, province, city, area, street detail,
 * postal code, and landline and mobile numbers.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class PurchaserAddressBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// 地址id
	public String address_id;

	// 真实姓名
	public String full_name;

	// 地址
	public String province;

	// 地址
	public String city;

	// 地址
	public String area;

	// 地址详情
	public String address_detail;

	// 邮编
	public String zip;

	// 固定电话
	public String phone;

	// 移动电话
	public String mobile;

	@Override
	public String toString() {
		// Prints every field, including the name and both phone numbers, so logging an instance
		// writes that personal data out.
		return "PurchaserAddressBean [address_id=" + address_id + ", full_name=" + full_name + ", province=" + province
				+ ", city=" + city + ", area=" + area + ", address_detail=" + address_detail + ", zip=" + zip
				+ ", phone=" + phone + ", mobile=" + mobile + "]";
	}

}
