/*
 * Turns an order response into OrderBean objects, one per element of the success_response array,
 * copying each element's fields by key.
 */
package com.alrinor.xsg.bean;

import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.handler.BaseHandler;

import java.util.ArrayList;

import org.json.JSONException;

public class AccountsCenterOrderHandler extends BaseHandler{
	@Override
	public Object parseJSON(String json) throws JSONException {
		yJsonNode orderJson = new yJsonNode(json);
		yJsonNode arrays = orderJson.getJSONArray("success_response");
		ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
		int arrayCount = arrays.getArraylength();
		for (int i = 0; i < arrayCount; i++) {
			yJsonNode ss = arrays.getJSONObject(i);
			OrderBean orderBean = new OrderBean();
			orderBean.id = ss.getString("order_id");
			orderBean.price = ss.getString("total_price");
			// The test searches the whole raw response text, not this element, so if any element
			// carries deliver_status every element is read for it; otherwise status stays null.
			if (json.contains("deliver_status")) {
				orderBean.status = ss.getString("deliver_status");
			}
			orderBean.creatTime = ss.getString("created_time");
			orderBean.house = ss.getString("store_house");
			orderBean.minDay = ss.getString("min_day");
			orderBean.maxDay = ss.getString("max_day");
			// source_type and payment_method_type are read as ints, unlike the string fields
			// above.
			orderBean.source_type =  ss.getInt("source_type");
			orderBean.payment_method_type = ss.getInt("payment_method_type");
			
			orderList.add(orderBean);
		}
		return orderList;
	}

}
