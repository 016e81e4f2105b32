/*
 * Holds a status and a message; toString joins them as status:…,msg:….
 */
package com.alrinor.xsg.bean;

public class FavoriteSubscribeResultBean {

	public String status;
	public String msg;
	
	

	@Override
	public String toString() {
		return "status:"+status+",msg:"+msg;
	}



}
