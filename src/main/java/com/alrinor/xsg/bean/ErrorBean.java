/*
 * Holds an error response's code and message; toString labels message as msg.
 */
package com.alrinor.xsg.bean;

public class ErrorBean {

	public String code;
	public String message;
	@Override
	public String toString() {
		return "ErrorBean [code=" + code + ", msg=" + message + "]";
	}

}
