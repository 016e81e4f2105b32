/*
 * Holds a name and a token flag; the flag starts as "0", so a bean left unset asks for no token
 * check.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class CameraTokenBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String name;

	public String token = "0"; // 0表示不验证；1需要验证token。

	@Override
	public String toString() {
		return "CameraTokenBean [name=" + name + ", token=" + token + "]";
	}

}
