/*
 * Builds one MyOrderDetailBean from the order detail JSON in a fixed sequence: the flat order
 * fields, then the refund or exchange block, payment, purchaser address, product items and
 * tracking entries, all read from inside success_response. Nested objects become separate beans
 * attached to the order, while array entries are appended to lists the new bean already holds, so
 * MyOrderDetailBean itself must create those lists. Every value is kept as a string, prices and
 * counts included. A JSONException from the JSON helpers propagates to the caller.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyOrderDetailBean;
import com.alrinor.xsg.bean.OrderPaymentBean;
import com.alrinor.xsg.bean.OrderShoppingItemsBean;
import com.alrinor.xsg.bean.OrderTackingInfo;
import com.alrinor.xsg.bean.PurchaserAddressBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

/**
 * 订单详情解析
 */
public class OrderDetailHandler extends BaseHandler {
	private String LOG = "OrderDetailHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// Logs the whole raw response through yLog, so it is printed only when debugging is on.
		yLog.i(LOG, "订单详情数据:=" + buffer);
		MyOrderDetailBean myOrderDetailBean = new MyOrderDetailBean();
		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		myOrderDetailBean.order_id = successObj.getString("order_id");
		myOrderDetailBean.order_state = successObj.getString("order_state");
		myOrderDetailBean.order_state_id = successObj.getString("order_state_id");
		myOrderDetailBean.pay_style = successObj.getString("pay_style");
		myOrderDetailBean.created_time = successObj.getString("created_time");
		myOrderDetailBean.deliver_style = successObj.getString("deliver_style");
		myOrderDetailBean.delivery_time = successObj.getString("delivery_time");
		myOrderDetailBean.need_invoices = successObj.getString("need_invoices");
		myOrderDetailBean.invoices_name = successObj.getString("invoices_name");
		myOrderDetailBean.deliver_demand = successObj.getString("deliver_demand");
		myOrderDetailBean.belonged_type = successObj.getString("belonged_type");

		// 退换货, 请求的accept中要了这一项
		yJsonNode refundOrBarter = successObj.getJSONObject("refund_or_barter");
		// The three values are stored as flat fields on the order bean, not in a separate bean.
		myOrderDetailBean.refund_or_barter_status = refundOrBarter.getString("status");
		myOrderDetailBean.refund_or_barter_label = refundOrBarter.getString("label");
		myOrderDetailBean.refund_or_barter_url = refundOrBarter.getString("target_url");

		// 价格信息
		yJsonNode payment = successObj.getJSONObject("order_payment");
		// Amounts are copied exactly as the server sends them; nothing is parsed or rounded here,
		// so 12.5 stays 12.5.
		OrderPaymentBean orderPaymentBean = new OrderPaymentBean();
		orderPaymentBean.point = payment.getString("point");
		orderPaymentBean.discount_amount = payment.getString("discount_amount");
		orderPaymentBean.item_price = payment.getString("item_price");
		orderPaymentBean.freight = payment.getString("freight");
		orderPaymentBean.giftcart_amount = payment.getString("giftcart_amount");
		orderPaymentBean.balance_amount = payment.getString("balance_amount");
		orderPaymentBean.pay_price = payment.getString("pay_price");
		myOrderDetailBean.orderPaymentBean = orderPaymentBean;

		// 收货人信息
		yJsonNode address = successObj.getJSONObject("purchaser_address");
		PurchaserAddressBean purchaserAddressBean = new PurchaserAddressBean();
		purchaserAddressBean.address_id = address.getString("address_id");
		purchaserAddressBean.full_name = address.getString("full_name");
		purchaserAddressBean.province = address.getString("province");
		purchaserAddressBean.city = address.getString("city");
		purchaserAddressBean.area = address.getString("area");
		purchaserAddressBean.address_detail = address.getString("address_detail");
		purchaserAddressBean.zip = address.getString("zip");
		purchaserAddressBean.phone = address.getString("phone");
		purchaserAddressBean.mobile = address.getString("mobile");
		myOrderDetailBean.purchaserAddressBean = purchaserAddressBean;

		// 商品信息
		yJsonNode items = successObj.getJSONArray("shopping_items");
		// Each item is appended to orderProductBeans; an empty shopping_items array leaves that
		// list as the bean created it.
		for (int i = 0; i < items.getArraylength(); i++) {
			yJsonNode jsonItem = items.getJSONObject(i);
			OrderShoppingItemsBean item = new OrderShoppingItemsBean();
			item.product_id = jsonItem.getString("product_id");
			item.product_name = jsonItem.getString("product_name");
			item.image_path = jsonItem.getString("image_path");
			item.image_name = jsonItem.getString("image_name");
			item.price = jsonItem.getString("price");
			item.size = jsonItem.getString("size");
			item.num = jsonItem.getString("num");
			item.unit = jsonItem.getString("unit");
			item.activation_codes = jsonItem.getString("activation_codes");
			item.is_vp_order = jsonItem.getString("is_vp_order");
			myOrderDetailBean.orderProductBeans.add(item);
		}

		// 配送信息
		yJsonNode trackings = successObj.getJSONArray("tracking_infos");
		// Tracking entries keep the server's array order; nothing sorts them by time.
		for (int i = 0; i < trackings.getArraylength(); i++) {
			yJsonNode jsonItem = trackings.getJSONObject(i);
			OrderTackingInfo orderTackingInfo = new OrderTackingInfo();
			orderTackingInfo.time = jsonItem.getString("time");
			orderTackingInfo.information = jsonItem.getString("information");
			myOrderDetailBean.orderTackingInfoLists.add(orderTackingInfo);
		}
		return myOrderDetailBean;
	}
}
