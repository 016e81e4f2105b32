/*
 * Parses the reply listing every order related to one order id. Each entry of OrderList becomes an
 * OrderBean, and the list plus TotalUnPaidPrice are stored in an AllOrderBean. Keys here are
 * capitalised, unlike the lower-case keys in the other handlers.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AllOrderBean;
import com.alrinor.xsg.bean.OrderBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

/**
 * 根据订单id 返回和此订单相关的所有订单的信息
 */
public class AllOrderHandler extends BaseHandler {

	private String LOG = "AllOrderHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		yLog.i(LOG, "根据订单id 返回和此订单相关的所有订单的信息解析类" + buffer.toString());
		//json数据解析
		AllOrderBean AllOrderBean = new AllOrderBean();
		// Collected in a local list and attached to the bean only after the loop, so the bean's
		// orderList is set even when OrderList is empty.
		ArrayList<OrderBean> orderList = new ArrayList<OrderBean>();
		yJsonNode allOrderJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
		yJsonNode orderListJSONArray = allOrderJSONObj.getJSONArray("OrderList");
		int size = orderListJSONArray.getArraylength();
		for (int i = 0; i < size; i++) {
			yJsonNode orderJSONObj = orderListJSONArray.getJSONObject(i);
			OrderBean orderBean = new OrderBean();
			orderBean.id = orderJSONObj.getString("OrderNo");
			orderBean.mainOrderNo = orderJSONObj.getString("MainOrderNo");
			orderBean.totalPrice = orderJSONObj.getString("TotalPrice");
			orderBean.premiumPrice = orderJSONObj.getString("PremiumPrice");
			orderBean.paidPrice = orderJSONObj.getString("PaidPrice");
			orderBean.unPaidPrice = orderJSONObj.getString("UnPaidPrice");
			orderBean.pubTime = orderJSONObj.getString("PubTime");
			orderList.add(orderBean);
		}
		AllOrderBean.totalUnPaidPrice = allOrderJSONObj.getString("TotalUnPaidPrice");
		AllOrderBean.orderList = orderList;
		return AllOrderBean;
	}

}
