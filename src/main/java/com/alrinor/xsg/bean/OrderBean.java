package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * Serializable order summary holding price parts, times, house and day range as strings, plus two
 * int codes whose meanings are given in their notes.
 */
public class OrderBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String mainOrderNo;
	public String totalPrice;
	public String premiumPrice;
	public String paidPrice;
	public String unPaidPrice;
	public String pubTime;
	public String price;
	public String status;
	public String creatTime;
	public String house;
	public String minDay;
	public String maxDay;
	/**
	 * An int defaults to 0, which matches neither code noted here, so an order whose source was
	 * never set can be told apart.
	 */
	public int source_type; //1是网购，2是扫码购

	/**
	 * The default of 0 reads as cash on delivery per the note, so an unassigned value looks the
	 * same as that choice.
	 */
	public int payment_method_type;// 1是现金在线支付，0货到付款

	@Override
	public String toString() {
		// source_type and payment_method_type are not printed.
		return "OrderBean [id=" + id + ", mainOrderNo=" + mainOrderNo
				+ ", totalPrice=" + totalPrice + ", premiumPrice="
				+ premiumPrice + ", paidPrice=" + paidPrice + ", unPaidPrice="
				+ unPaidPrice + ", pubTime=" + pubTime + ", price=" + price
				+ ", status=" + status + ", creatTime=" + creatTime
				+ ", house=" + house + ", minDay=" + minDay + ", maxDay="
				+ maxDay + "]";
	}
}
