/*
 * Maps a single address from success_response onto an AddressBean, reading each field as a string.
 * Key names differ from field names in three places: address_id becomes id, full_name becomes name
 * and address_detail becomes detail.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.frame.yJsonNode;

public class AddressDetailHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		AddressBean addressBean = new AddressBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		addressBean.id = jsonObject.getString("address_id");
		addressBean.name = jsonObject.getString("full_name");
		addressBean.province = jsonObject.getString("province");
		addressBean.city = jsonObject.getString("city");
		addressBean.area = jsonObject.getString("area");
		addressBean.detail = jsonObject.getString("address_detail");
		addressBean.zip = jsonObject.getString("zip");
		addressBean.phone = jsonObject.getString("phone");
		addressBean.mobile = jsonObject.getString("mobile");
		return addressBean;
	}
}
