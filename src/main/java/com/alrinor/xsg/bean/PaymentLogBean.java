/*
 * Serializable payment record holding trade number, subject, body, total fee, notify url and
 * PubTime as strings.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class PaymentLogBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String tradeNo;
	public String subject;
	public String body;
	public String totalFee;
	public String notifyUrl;
	public String PubTime;
	
	@Override
	public String toString() {
		// PubTime is not included in the printed text.
		return "PaymentLogBean [tradeNo=" + tradeNo + ", subject=" + subject
				+ ", body=" + body + ", totalFee=" + totalFee + ", notifyUrl="
				+ notifyUrl + "]";
	}
}
