/*
 * Holds a gift card check's money amount and validity period, both strings; toString prints both.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

/**
 * 礼品卡验证
 */
public class GiftCardCheckBean implements Serializable{

	public String money;
	public String period;
	private static final long serialVersionUID = 1L;
	@Override
	public String toString() {
		return "GiftCardCheckBean [money=" + money + ", period=" + period + "]";
	}
	
}
