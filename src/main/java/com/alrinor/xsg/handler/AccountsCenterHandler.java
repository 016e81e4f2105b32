/*
 * Builds an AccountsCenterBean from a checkout response. It reads account balance and password
 * links, split-order flags, optional invoice text and the price breakdown under order_payment. It
 * also reads optional lists of addresses, delivery times, the delivery way, payment ways, split
 * types, stock-out items and discounts, plus the orders with their SKU lines. Optional sections
 * are gated by a substring test on the raw buffer, while order_payment, orders and
 * is_virtual_product are read every time, so these are not treated as optional. The result goes
 * back as a plain Object.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AccountsCenterBean;
import com.alrinor.xsg.bean.AccountsCenterOrderBean;
import com.alrinor.xsg.bean.AddressBean;
import com.alrinor.xsg.bean.DeliveryBean;
import com.alrinor.xsg.bean.DiscountsBean;
import com.alrinor.xsg.bean.PaynodeBean;
import com.alrinor.xsg.bean.SendTimeBean;
import com.alrinor.xsg.bean.SkuAmountBean;
import com.alrinor.xsg.bean.SplitTypeBean;
import com.alrinor.xsg.frame.yJsonNode;

import java.util.ArrayList;

public class AccountsCenterHandler extends BaseHandler {

	@Override
	public Object parseJSON(String buffer) throws Exception {
		AccountsCenterBean accountsCenterBean = new AccountsCenterBean();
		// Every field below is read from this success_response object or its children, never from
		// the top level of the reply.
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		//账户余额
		accountsCenterBean.balance = jsonObject.getString("balance");
		//是否可以使用余额
		accountsCenterBean.balance_payment_status = jsonObject.getString("balance_payment_status");
		//添加预存款密码
		accountsCenterBean.user_security_url = jsonObject.getString("user_security_url");
		//忘记预存款密码
		accountsCenterBean.forgot_payment_pwd_url = jsonObject.getString("forgot_payment_pwd_url");
		//拆单状态
		accountsCenterBean.isSplit = jsonObject.getString("is_split");
		//是否显示拆单选项
		accountsCenterBean.showSplitType = jsonObject.getString("show_splittype");
		//发票类型
		if (buffer.contains("invoice_titles")) {
			// Stored as a single string field; no list is built for it, unlike the sections
			// further down.
			accountsCenterBean.invoice_titles = jsonObject.getString("invoice_titles");
		}
		//发票内容
		if (buffer.contains("invoice_customers")) {
			accountsCenterBean.invoice_customers = jsonObject.getString("invoice_customers");
		}
		//价格解析
		yJsonNode jsonObjectItem = jsonObject.getJSONObject("order_payment");
		//商城积点
		accountsCenterBean.point = jsonObjectItem.getString("point");
		//折扣额
		accountsCenterBean.discountAmount = jsonObjectItem.getString("discount_amount");
		//商品金额
		accountsCenterBean.price = jsonObjectItem.getString("item_price");
		//配送费用
		accountsCenterBean.freight = jsonObjectItem.getString("freight");
		//礼品卡金额
		accountsCenterBean.giftcartAmount = jsonObjectItem.getString("giftcart_amount");
		//账户余额
		accountsCenterBean.balanceAmount = jsonObjectItem.getString("balance_amount");
		//应付金额
		accountsCenterBean.payPrice = jsonObjectItem.getString("pay_price");
		//地址列表解析
		if (buffer.contains("addresses")) {
			// The address list is built fresh on each parse; when the text addresses is absent,
			// the field keeps whatever the new bean started with.
			yJsonNode jsonArrayAddress = jsonObject.getJSONArray("addresses");
			accountsCenterBean.addressList = new ArrayList<AddressBean>();
			int lengthAddress = jsonArrayAddress.getArraylength();

			// Fields map one to one from the response keys, with address_id going to id, full_name
			// to name and address_detail to detail.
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
		//配送方式解析
		if (buffer.contains("delivery")) {
			// Only one delivery object is read, mapping its key to name and value to value.
			yJsonNode jsonObjectDelivery = jsonObject.getJSONObject("delivery");
			DeliveryBean deliveryBean = new DeliveryBean();
			deliveryBean.name = jsonObjectDelivery.getString("key");
			deliveryBean.value = jsonObjectDelivery.getString("value");
			accountsCenterBean.deliverWay = deliveryBean;
		}
		//支付方式解析
		if (buffer.contains("paynode")) {
			accountsCenterBean.payWays = new ArrayList<PaynodeBean>();
			yJsonNode jsonArrayPay;
			jsonArrayPay = jsonObject.getJSONArray("paynode");
			int lengthPay = jsonArrayPay.getArraylength();

			// The loop stops when i equals lengthPay, so an empty paynode array adds nothing and
			// the list stays empty but non-null.
			for (int i = 0; i != lengthPay; i++) {
				yJsonNode jsonItem = jsonArrayPay.getJSONObject(i);
				PaynodeBean paynodeBean = new PaynodeBean();
				paynodeBean.name = jsonItem.getString("key");
				paynodeBean.value = jsonItem.getString("value");
				accountsCenterBean.payWays.add(paynodeBean);
			}
		}
		//拆单方式解析
		if (buffer.contains("split_types")) {
			yJsonNode jsonArraySplit;
			jsonArraySplit = jsonObject.getJSONArray("split_types");
			accountsCenterBean.splitTypeList = new ArrayList<SplitTypeBean>();
			int lengthSplit = jsonArraySplit.getArraylength();

			for (int i = 0; i < lengthSplit; i++) {
				yJsonNode jsonItem = jsonArraySplit.getJSONObject(i);
				SplitTypeBean splitTypeBean = new SplitTypeBean();
				splitTypeBean.name = jsonItem.getString("name");
				splitTypeBean.value = jsonItem.getString("value");
				accountsCenterBean.splitTypeList.add(splitTypeBean);
			}
		}
		//订单列表解析
		yJsonNode jsonArrayOrder;
		// Orders are read without a substring check, so this array is expected in every response
		// handled here.
		jsonArrayOrder = jsonObject.getJSONArray("orders");
		accountsCenterBean.accoutsCenterOrderList = new ArrayList<AccountsCenterOrderBean>();
		int lengthOrder = jsonArrayOrder.getArraylength();

		for (int i = 0; i < lengthOrder; i++) {
			yJsonNode jsonItem = jsonArrayOrder.getJSONObject(i);
			AccountsCenterOrderBean accountsCenterOrderBean = new AccountsCenterOrderBean();
			accountsCenterOrderBean.orderId = jsonItem.getString("order_id");
			accountsCenterOrderBean.totalPrice = jsonItem.getString("total_price");
			accountsCenterOrderBean.storeHouse = jsonItem.getString("store_house");
			accountsCenterOrderBean.minDay = jsonItem.getString("min_day");
			accountsCenterOrderBean.maxDay = jsonItem.getString("max_day");
			// payment_method_type is the only value in this method read as an int; every other
			// field stays a string.
			accountsCenterOrderBean.payment_method_type = jsonItem.getInt("payment_method_type");
			yJsonNode jsonArrayItem;
			// Each order carries its own sku_items array, walked with j so the outer index i still
			// tracks the orders.
			jsonArrayItem = jsonItem.getJSONArray("sku_items");
			int lengthItem = jsonArrayItem.getArraylength();

			for (int j = 0; j < lengthItem; j++) {
				yJsonNode jsonItem1 = jsonArrayItem.getJSONObject(j);
				SkuAmountBean skuAmountBean = new SkuAmountBean();
				skuAmountBean.sku = jsonItem1.getString("sku");
				skuAmountBean.amount = jsonItem1.getString("amount");
				// skuList is never assigned in this method, so the order bean must already hold a
				// list; an order with two sku_items adds two SkuAmountBean entries.
				accountsCenterOrderBean.skuList.add(skuAmountBean);

			}
			// The order is appended after its SKU lines, so the list keeps the response order of
			// orders.
			accountsCenterBean.accoutsCenterOrderList.add(accountsCenterOrderBean);
		}
		//所有缺货商品解析
		if (buffer.contains("stockout_items")) {
			// Stock-out items reuse SkuAmountBean, giving the same sku and amount pair as order
			// lines.
			accountsCenterBean.stockoutList = new ArrayList<SkuAmountBean>();
			yJsonNode jsonArrayStockout;
			jsonArrayStockout = jsonObject.getJSONArray("stockout_items");
			int lengthStockout = jsonArrayStockout.getArraylength();

			for (int i = 0; i < lengthStockout; i++) {
				yJsonNode jsonItem = jsonArrayStockout.getJSONObject(i);
				SkuAmountBean skuAmountBean = new SkuAmountBean();
				skuAmountBean.sku = jsonItem.getString("sku");
				skuAmountBean.amount = jsonItem.getString("amount");
				accountsCenterBean.stockoutList.add(skuAmountBean);
			}
		}
		//优惠券和返回数据
		if (buffer.contains("discounts")) {
			accountsCenterBean.discountsList = new ArrayList<DiscountsBean>();
			yJsonNode jsonArrayDiscounts;
			jsonArrayDiscounts = jsonObject.getJSONArray("discounts");
			int lengthDiscounts = jsonArrayDiscounts.getArraylength();

			for (int i = 0; i < lengthDiscounts; i++) {
				DiscountsBean discountsBean = new DiscountsBean();
				// Discount entries are taken as plain strings by position rather than as objects,
				// so each DiscountsBean holds one whole entry as text.
				discountsBean.discountsInfo = jsonArrayDiscounts.getString(i);
				accountsCenterBean.discountsList.add(discountsBean);
			}
		}
		// Read last and unconditionally, after all list sections.
		accountsCenterBean.is_virtual_product = jsonObject.getString("is_virtual_product");
		return accountsCenterBean;
	}
}
