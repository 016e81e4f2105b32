/*
 * Holds the checkout summary as plain public fields: address choices, the delivery method,
 * delivery time slots, order-splitting flags and options, the amount breakdown from points through
 * the payable total, payment methods, discount notes, the split sub-orders and out-of-stock SKUs.
 * Every amount and flag is a String, so callers parse numbers themselves. List fields start as
 * empty lists; deliverWay and the string fields start null.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class AccountsCenterBean {
	public ArrayList<AddressBean> addressList = new ArrayList<AddressBean>();
	public DeliveryBean deliverWay; // 配送方式
	public ArrayList<SendTimeBean> sendTimeList = new ArrayList<SendTimeBean>();
	public String isSplit; // 是否拆单
	public String showSplitType; // 拆单方式框是否显示
	public ArrayList<SplitTypeBean> splitTypeList = new ArrayList<SplitTypeBean>();
	public String point; // 积分
	public String discountAmount; // 折扣金额
	public String price; // 现金
	public String freight; // 运费
	public String giftcartAmount; // 礼品卡
	public String balanceAmount; // 余额
	public String payPrice; // 应付金额
	public ArrayList<PaynodeBean> payWays = new ArrayList<PaynodeBean>();
	public ArrayList<DiscountsBean> discountsList = new ArrayList<DiscountsBean>();
	public ArrayList<AccountsCenterOrderBean> accoutsCenterOrderList = new ArrayList<AccountsCenterOrderBean>();
	public ArrayList<SkuAmountBean> stockoutList = new ArrayList<SkuAmountBean>();
	public String is_virtual_product;
	public String balance; // 余额
	public String user_security_url;
	public String invoice_customers;
	public String invoice_titles;
	public String balance_payment_status;
	public String forgot_payment_pwd_url;
	

	/**
	 * Built by string concatenation, so a null field prints as "null" and each list prints through
	 * its elements' own toString.
	 */
	@Override
	public String toString() {
		return "AccountsCenterBean [balance=" + balance + ", addressList="
				+ addressList + ", sendTimeList=" + sendTimeList
				+ ", isSplit=" + isSplit + ", showSplitType=" + showSplitType
				+ ", splitTypeList=" + splitTypeList + ", point=" + point
				+ ", discountAmount=" + discountAmount + ", price=" + price
				+ ", freight=" + freight + ", giftcartAmount=" + giftcartAmount
				+ ", balanceAmount=" + balanceAmount + ", payPrice=" + payPrice
				+ ", discountsList=" + discountsList
				+ ", accoutsCenterOrderList=" + accoutsCenterOrderList
				+ ", stockoutList=" + stockoutList + ", is_virtual_product="
				+ is_virtual_product + "]";
	}

}
