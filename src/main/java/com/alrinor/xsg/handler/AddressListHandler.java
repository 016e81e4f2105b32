/*
 * Builds an ArrayList of AddressBean from the addresses array inside success_response, one bean
 * per entry in array order, and returns the list itself rather than a wrapping bean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 地址列表解析
 */
public class AddressListHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode jsonArrayAddress = jsonObject.getJSONArray("addresses");
		int lengthAddress = jsonArrayAddress.getArraylength();
		// An empty addresses array gives an empty list, never null; two entries give a list of
		// size two in the same order.
		for (int i = 0; i < lengthAddress; i++) {
			yJsonNode jsonItem = jsonArrayAddress.getJSONObject(i);
			AddressBean addressBean = new AddressBean();
			addressBean.id = jsonItem.getString("address_id");
			addressBean.name = jsonItem.getString("full_name");
			addressBean.province = jsonItem.getString("province");
			addressBean.city = jsonItem.getString("city");
			addressBean.area = jsonItem.getString("area");
			addressBean.detail = jsonItem.getString("address_detail");
			addressBean.zip = jsonItem.getString("zip");
			addressBean.phone = jsonItem.getString("phone");
			addressBean.mobile = jsonItem.getString("mobile");
			addressList.add(addressBean);
		}
		return addressList;
	}
}
