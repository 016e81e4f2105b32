/*
 * Serializable order detail that combines scalar order fields with a payment summary, a tracking
 * list, a product list and a buyer address. Both lists start empty while orderPaymentBean and
 * purchaserAddressBean start null, so readers must check those two nested beans before use.
 * toString prints the nested beans through their own toString methods and leaves out the
 * refund_or_barter fields and belonged_type.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrderDetailBean implements Serializable{
	/**
	 * 订单详情
	 */
	private static final long serialVersionUID = 1L;
	public String order_id;
	public String pay_style;
	public String refund_or_barter_status;
	public String refund_or_barter_label;   //"商品退货申请"
	public String refund_or_barter_url;
	public String created_time;             //"1385038269"
	public String deliver_style;            //商城配送
	public String need_invoices;            // 否
	public String invoices_name;            //增值税发票
	public String deliver_demand;           //收货前电话联系
	public String order_state;              //未付款",
	public String order_state_id;		   //1",
	public String delivery_time;           //配送时间",
	public String belonged_type;
	public OrderPaymentBean orderPaymentBean;
	/**
	 * Tracking steps are kept in the order they were added; the list is empty, not null, when
	 * there is no tracking.
	 */
	public ArrayList<OrderTackingInfo> orderTackingInfoLists = new ArrayList<OrderTackingInfo>();
	/**
	 * The element type is OrderShoppingItemsBean, not OrderProductBean, so printing this list
	 * shows product fields without activation codes.
	 */
	public ArrayList<OrderShoppingItemsBean> orderProductBeans = new ArrayList<OrderShoppingItemsBean>();
	public PurchaserAddressBean purchaserAddressBean;
	
	@Override
	public String toString() {
		return "MyOrderDetailBean [order_id=" + order_id + ", created_time="
				+ created_time + ", delivery_time=" + delivery_time
				+ ", purchaserAddressBean=" + purchaserAddressBean
				+ ", deliver_style=" + deliver_style + ", pay_style="
				+ pay_style + ", need_invoices=" + need_invoices
				+ ", invoices_name=" + invoices_name + ", deliver_demand="
				+ deliver_demand + ", order_state=" + order_state
				+ ", order_state_id=" + order_state_id + ", orderPaymentBean="
				+ orderPaymentBean + ", orderTackingInfoLists="
				+ orderTackingInfoLists + ", orderProductBeans="
				+ orderProductBeans + "]";
	}
}
