/*
 * Turns a group-buy checkout response into an AccountsCenterBean holding payment ways, the
 * delivery way, saved addresses and delivery times, all read from the success_response object.
 * Each section is parsed only when its key text appears anywhere in the raw buffer. A skipped
 * section leaves the matching bean field untouched, and the bean is returned as a plain Object.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AccountsCenterBean;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.bean.DeliveryBean;
import com.alrinor.xsg.bean.PaynodeBean;
import com.alrinor.xsg.bean.SendTimeBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

public class AccountsCenterGroupBuyHandler extends BaseHandler {
	private String TAG = "AccountsCenterGroupBuyHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(TAG, buffer);
		AccountsCenterBean accountsCenterBean = new AccountsCenterBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		//支付方式解析
		if (buffer.contains("paynode")) {
			accountsCenterBean.payWays = new ArrayList<PaynodeBean>();
			yJsonNode jsonArrayPay;
			jsonArrayPay = jsonObject.getJSONArray("paynode");
			int lengthPay = jsonArrayPay.getArraylength();

			// With an empty array lengthPay is 0 and the loop body never runs; each entry maps key
			// to name and value to value.
			for (int i = 0; i != lengthPay; i++) {
				yJsonNode jsonItem = jsonArrayPay.getJSONObject(i);
				PaynodeBean paynodeBean = new PaynodeBean();
				paynodeBean.name = jsonItem.getString("key");
				paynodeBean.value = jsonItem.getString("value");
				accountsCenterBean.payWays.add(paynodeBean);
			}
		}
		//配送方式解析
		if (buffer.contains("delivery")) {
			// delivery is a single object, not an array, so only one DeliveryBean is stored.
			yJsonNode jsonObjectDelivery = jsonObject.getJSONObject("delivery");
			DeliveryBean deliveryBean = new DeliveryBean();
			deliveryBean.name = jsonObjectDelivery.getString("key");
			deliveryBean.value = jsonObjectDelivery.getString("value");
			accountsCenterBean.deliverWay = deliveryBean;
		}
		//地址列表解析
		if (buffer.contains("addresses")) {
			yJsonNode jsonArrayAddress = jsonObject.getJSONArray("addresses");
			accountsCenterBean.addressList = new ArrayList<AddressBean>();
			int lengthAddress = jsonArrayAddress.getArraylength();

			// Each address entry yields one AddressBean, kept in the array's order; for example,
			// three entries give a three-item addressList.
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
				accountsCenterBean.addressList.add(addressBean);
			}
		}
		//配送时间解析
		if (buffer.contains("send_times")) {
			yJsonNode jsonArraySendTime = jsonObject.getJSONArray("send_times");
			int lengthSendTime = jsonArraySendTime.getArraylength();
			accountsCenterBean.sendTimeList = new ArrayList<SendTimeBean>();
			for (int i = 0; i < lengthSendTime; i++) {
				yJsonNode jsonItem = jsonArraySendTime.getJSONObject(i);
				SendTimeBean sendTimeBean = new SendTimeBean();
				sendTimeBean.id = jsonItem.getString("id");
				sendTimeBean.description = jsonItem.getString("description");
				accountsCenterBean.sendTimeList.add(sendTimeBean);
			}
		}
		return accountsCenterBean;
	}
}
