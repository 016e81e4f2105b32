/*
 * Holds a password change's success flag, kept as a string, and its message.
 */
package com.alrinor.xsg.bean;

public class ChangePasswordBean {
	public String isSuccess;
	public String msg;
}
