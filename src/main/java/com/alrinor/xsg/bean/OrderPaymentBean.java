/*
 * Serializable price breakdown of an order detail: points, discount, item price, freight, gift
 * card, balance and amount to pay. Every value is a string, so any arithmetic needs parsing first.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class OrderPaymentBean implements Serializable{
	/**
	 * 订单详情==>价格信息
	 */
	private static final long serialVersionUID = 1L;
	public String point;           
	public String discount_amount;        
	public String item_price;
	public String freight;
	public String giftcart_amount;
	public String balance_amount;
	public String pay_price;
	@Override
	public String toString() {
		return "OrderPaymentBean [point=" + point + ", discount_amount="
				+ discount_amount + ", item_price=" + item_price + ", freight="
				+ freight + ", giftcart_amount=" + giftcart_amount
				+ ", balance_amount=" + balance_amount + ", pay_price="
				+ pay_price + "]";
	}
}
