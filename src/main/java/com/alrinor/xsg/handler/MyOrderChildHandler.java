/*
 * Parses one page of child orders into a MyOrderChildListBean. The paging counts are read as
 * integers first. The orders array is then walked from last to first, so the output list is the
 * reverse of the response order. Each order gets its own fields, its refund_or_barter block
 * flattened into three strings, and one ShoppingItemBean built from the first shopping item only.
 * That item in turn holds a ShoppingItemProductBean for its product. The finished list is stored
 * in myOrderChildBeanLists in one assignment at the end.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyOrderChildBean;
import com.alrinor.xsg.bean.MyOrderChildListBean;
import com.alrinor.xsg.bean.ShoppingItemBean;
import com.alrinor.xsg.bean.ShoppingItemProductBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 我的子订单列表
 * 
 * 
 */
public class MyOrderChildHandler extends BaseHandler {

	private String LOG = "MyOrderChildHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// 子订单集合
		MyOrderChildListBean pListBean = new MyOrderChildListBean();

		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");

		// Paging is read before any order, so a failure on these keys ends the call before the
		// loop starts.
		pListBean.total_pages = successObj.getInt("total_pages");
		pListBean.current_page = successObj.getInt("current_page");
		pListBean.total_count = successObj.getInt("total_count");

		yJsonNode orders = successObj.getJSONArray("orders");
		// 订单数量
		int length = orders.getArraylength();
		// 子订单集合
		ArrayList<MyOrderChildBean> pList = new ArrayList<MyOrderChildBean>();

		// 倒序遍历订单
		for (int i = length - 1; i >= 0; i--) {
			// With orders A, B, C in the response, i runs 2, 1, 0, so pList becomes C, B, A.
			MyOrderChildBean order = new MyOrderChildBean();
			yJsonNode o = orders.getJSONObject(i);

			// 是否允许取消
			order.allow_cancel = o.getString("allow_cancel");
			// 允许支付状态
			order.allow_pay = o.getString("allow_pay");
			// 允许支付类型
			order.allow_pay_type = o.getString("allow_pay_type");
			// 时间
			order.created_time = o.getString("created_time");
			// deliver_status, operation_type, payment_method_type and source_type are copied as
			// raw strings with no mapping to names.
			order.deliver_status = o.getString("deliver_status");
			// 配送方式
			order.deliverymethod_id = o.getString("deliverymethod_id");
			// 配送方式名称
			order.deliverymethod_name = o.getString("deliverymethod_name");
			order.operation_type = o.getString("operation_type");
			order.order_id = o.getString("order_id");
			order.payment_method_type = o.getString("payment_method_type");
			// 支付方式ID
			order.paymethod_id = o.getString("paymethod_id");
			// 支付方式名称
			order.paymethod_name = o.getString("paymethod_name");
			order.source_type = o.getString("source_type");
			// 订单状态
			order.status = o.getString("status");
			// 订单状态名称
			order.statusName = o.getString("status_name");
			order.total_price = o.getString("total_price");

			// 退款退货
			yJsonNode refund_or_barter = o.getJSONObject("refund_or_barter");
			// 标签
			order.refund_or_barter_label = refund_or_barter.getString("label");
			// 状态
			order.refund_or_barter_status = refund_or_barter.getString("status");
			// 跳转
			order.refund_or_barter_target_url = refund_or_barter.getString("target_url");

			// 订单商品清单  只取第一个商品
			yJsonNode shoppingItems = o.getJSONArray("shopping_items").getJSONObject(0);
			// Only index 0 of shopping_items is read; later items of the same order get no bean
			// here.
			ShoppingItemBean sb = new ShoppingItemBean();
			// belonged_type
			sb.belonged_type = shoppingItems.getString("belonged_type");
			// 数量
			sb.num = shoppingItems.getString("num");
			// present_type
			sb.present_type = shoppingItems.getString("present_type");
			// product_type
			sb.product_type = shoppingItems.getString("product_type");
			// 尺码
			sb.product_size = shoppingItems.getString("product_size");
			// 尺码 sku
			sb.product_size_sku = shoppingItems.getString("product_size_sku");
			// promotee_idx
			sb.promotee_idx = shoppingItems.getString("promotee_idx");
			// ref_value
			sb.ref_value = shoppingItems.getString("ref_value");
			// 单位
			sb.unit = shoppingItems.getString("unit");

			// product 数据
			yJsonNode productBean = shoppingItems.getJSONObject("product");
			// The product's four is_ flags are read with getBoolean, while every other product
			// field, price included, stays a string.
			ShoppingItemProductBean b = new ShoppingItemProductBean();
			// color_name
			b.color_name = productBean.getString("color_name");
			// image_name
			b.image_name = productBean.getString("image_name");
			// 图片路径
			b.image_path = productBean.getString("image_path");
			b.is_bargain = productBean.getBoolean("is_bargain");
			b.is_new_product = productBean.getBoolean("is_new_product");
			b.is_points_trade_up = productBean.getBoolean("is_points_trade_up");
			b.is_special_offer = productBean.getBoolean("is_special_offer");
			b.price = productBean.getString("price");
			// 商品名
			b.product_name = productBean.getString("product_name");
			// product_id
			b.product_id = productBean.getString("product_id");

			// product  bean
			sb.productBean = b;
			// shoppingItems bean
			order.shoppingItem = sb;
			// Each order is complete, with its shopping item and product attached, before it joins
			// pList.
			pList.add(order);
		}

		// pList replaces whatever list the bean started with; an empty orders array yields an
		// empty list, not null.
		pListBean.myOrderChildBeanLists = pList;
		return pListBean;
	}

}
