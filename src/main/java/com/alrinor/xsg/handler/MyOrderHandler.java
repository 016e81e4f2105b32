/*
 * Parses a page of the user's orders into a MyOrderBean. The three paging values are parsed from
 * strings to ints. Each entry of orders then becomes a MyOrderItemBean, added in array order. When
 * the key appears in the response, its refund_or_barter details are copied into the item's
 * myOrderChangeBean.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyOrderBean;
import com.alrinor.xsg.bean.MyOrderItemBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

/**
 * 我的订单列表
 * 
 * 
 */
public class MyOrderHandler extends BaseHandler {
	private String LOG = "MyOrderHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		// Logs the whole raw response text before any parsing.
		yLog.i(LOG, "我的订单列表数据:=" + buffer.toString());
		// 定义多个 列表listbean
		MyOrderBean myOrderBean = new MyOrderBean();

		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");
		// Integer.parseInt turns "5" into 5. A non-numeric string throws NumberFormatException, an
		// unchecked exception that leaves parseJSON alongside the declared JSONException.
		myOrderBean.total_pages = Integer.parseInt(successObj.getString("total_pages"));
		myOrderBean.current_page = Integer.parseInt(successObj.getString("current_page"));
		myOrderBean.total_count = Integer.parseInt(successObj.getString("total_count"));

		yJsonNode orders = successObj.getJSONArray("orders");
		int arrayCount = orders.getArraylength();
		for (int i = 0; i < arrayCount; i++) {
			MyOrderItemBean myOrderItemBean = new MyOrderItemBean();
			yJsonNode jsonItem = orders.getJSONObject(i);
			myOrderItemBean.order_id = jsonItem.getString("order_id");
			myOrderItemBean.total_price = jsonItem.getString("total_price");
			myOrderItemBean.deliver_status = jsonItem.getString("deliver_status");
			myOrderItemBean.created_time = jsonItem.getString("created_time");
			myOrderItemBean.paymethod_id = jsonItem.getString("paymethod_id");
			myOrderItemBean.paymethod_name = jsonItem.getString("paymethod_name");
			myOrderItemBean.deliverymethod_id = jsonItem.getString("deliverymethod_id");
			myOrderItemBean.deliverymethod_name = jsonItem.getString("deliverymethod_name");
			myOrderItemBean.status = jsonItem.getString("status");
			myOrderItemBean.allow_pay = jsonItem.getString("allow_pay");
			myOrderItemBean.allow_cancel = jsonItem.getString("allow_cancel");
			myOrderItemBean.allow_pay_type = jsonItem.getString("allow_pay_type");

			// The test searches the whole raw buffer text, so it gives one yes-or-no answer for
			// the page. When it is true, each entry's own refund_or_barter object is read into the
			// myOrderChangeBean that the item bean supplies.
			if (buffer.contains("refund_or_barter")) {
				yJsonNode jsonOrderChangeJsonObject = jsonItem.getJSONObject("refund_or_barter");
				myOrderItemBean.myOrderChangeBean.status = jsonOrderChangeJsonObject.getString("status");
				myOrderItemBean.myOrderChangeBean.label = jsonOrderChangeJsonObject.getString("label");
				myOrderItemBean.myOrderChangeBean.target_url = jsonOrderChangeJsonObject.getString("target_url");
			}

			// 添加
			myOrderBean.myOrderItemLists.add(myOrderItemBean);

		}

		return myOrderBean;
	}

}
