/*
 * Holds the result string and message of an arrival-notice request; toString prints both fields.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class ArrivalNoticeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String result;
	public String message;
	@Override
	public String toString() {
		return "ArrivalNoticeBean [result=" + result + ", message=" + message
				+ "]";
	}

}
