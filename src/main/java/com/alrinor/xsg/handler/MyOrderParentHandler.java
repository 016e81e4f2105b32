/*
 * Parses a page of parent orders into a MyOrderParentListBean, keeping the response order. For
 * each order it reads a has_child flag, the status, payment and delivery fields, and the
 * cash-on-delivery and online totals. The refund_or_barter block is flattened into three strings.
 * A ShoppingItemBean is built from the first shopping item, with its product nested as a
 * ShoppingItemProductBean. The page counts are read as integers before the orders, and the
 * finished list is assigned to myOrderParentBeanLists only after every order is parsed.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.MyOrderParentBean;
import com.alrinor.xsg.bean.MyOrderParentListBean;
import com.alrinor.xsg.bean.ShoppingItemBean;
import com.alrinor.xsg.bean.ShoppingItemProductBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

/**
 * 我的父订单列表
 * 
 * 
 */
public class MyOrderParentHandler extends BaseHandler {

	private String LOG = "MyOrderParentHandler";

	@Override
	public Object parseJSON(String buffer) throws Exception {
		// 父订单集合
		MyOrderParentListBean pListBean = new MyOrderParentListBean();

		yJsonNode successObj = new yJsonNode(buffer).getJSONObject("success_response");

		// Paging comes first, so a failure on these keys ends the call before any order is
		// touched.
		pListBean.total_pages = successObj.getInt("total_pages");
		pListBean.current_page = successObj.getInt("current_page");
		pListBean.total_count = successObj.getInt("total_count");
		yJsonNode jsonArray = successObj.getJSONArray("orders");

		int length = jsonArray.getArraylength();

		ArrayList<MyOrderParentBean> pList = new ArrayList<MyOrderParentBean>();
		// This loop runs forward, so pList keeps the orders in response order, unlike the reversed
		// child-order list.
		for (int i = 0; i < length; i++) {
			MyOrderParentBean order = new MyOrderParentBean();
			// has_child below is true only for the exact string "1"; "0", "true" or any other text
			// gives false.
			yJsonNode o = jsonArray.getJSONObject(i);

			// 是否有子订单
			order.has_child = o.getString("has_child").equals("1") ? true : false;

			// 是否允许取消
			order.allow_cancel = o.getString("allow_cancel");
			// 允许支付状态
			order.allow_pay = o.getString("allow_pay");
			// 允许支付类型
			order.allow_pay_type = o.getString("allow_pay_type");
			// 时间
			order.created_time = o.getString("created_time");
			// deliver_status, operation_type, payment_method_type and source_type stay raw strings
			// with no translation.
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
			// 总价
			order.total_price = o.getString("total_price");

			// cod_total_price
			order.total_price_cod = o.getString("cod_total_price");
			// online_total_price
			order.total_price_online = o.getString("online_total_price");

			// refund_or_barter is read for every order here, with no check that the key exists.
			yJsonNode refund_or_barter = o.getJSONObject("refund_or_barter");
			// 标签
			order.refund_or_barter_label = refund_or_barter.getString("label");
			// 状态
			order.refund_or_barter_status = refund_or_barter.getString("status");
			// 跳转
			order.refund_or_barter_target_url = refund_or_barter.getString("target_url");

			// 订单商品清单  只取第一个商品
			yJsonNode shoppingItems = o.getJSONArray("shopping_items").getJSONObject(0);

			// Only the first entry of shopping_items becomes a bean; other items of the order are
			// not kept.
			ShoppingItemBean sb = new ShoppingItemBean();

			// belonged_type
			sb.belonged_type = shoppingItems.getString("belonged_type");

			// 数量
			sb.num = shoppingItems.getString("num");
			sb.present_type = shoppingItems.getString("present_type");
			sb.product_type = shoppingItems.getString("product_type");

			// 尺码
			sb.product_size = shoppingItems.getString("product_size");
			// 尺码 sku
			sb.product_size_sku = shoppingItems.getString("product_size_sku");
			sb.promotee_idx = shoppingItems.getString("promotee_idx");
			sb.ref_value = shoppingItems.getString("ref_value");
			sb.unit = shoppingItems.getString("unit");

			yJsonNode productBean = shoppingItems.getJSONObject("product");

			ShoppingItemProductBean b = new ShoppingItemProductBean();

			// color_name
			b.color_name = productBean.getString("color_name");
			// image_name
			b.image_name = productBean.getString("image_name");
			// 图片路径
			b.image_path = productBean.getString("image_path");
			// The four product flags are read as booleans; every other product field stays a
			// string, price included.
			b.is_bargain = productBean.getBoolean("is_bargain");
			b.is_new_product = productBean.getBoolean("is_new_product");
			b.is_points_trade_up = productBean.getBoolean("is_points_trade_up");
			b.is_special_offer = productBean.getBoolean("is_special_offer");
			b.price = productBean.getString("price");
			// 商品名
			b.product_name = productBean.getString("product_name");
			// product_id
			b.product_id = productBean.getString("product_id");

			// The nested beans are linked bottom-up: the product into the shopping item, then the
			// shopping item into the order, before the order joins pList.
			sb.productBean = b;

			order.shoppingItem = sb;
			pList.add(order);
		}

		// An empty orders array gives an empty, non-null list here.
		pListBean.myOrderParentBeanLists = pList;
		return pListBean;
	}
}
