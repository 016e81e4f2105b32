/*
 * Login result fields stored as strings; hasData starts true, so a new instance reports that data
 * is present.
 */
package com.alrinor.xsg.bean;

public class LoginBean{
	public boolean hasData = true;
	public String userToken;
	public String userName;
	public String userId;
	public String nickName;
	public String point;
	public String classType;
	public String balance;
}
