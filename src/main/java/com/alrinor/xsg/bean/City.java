/*
 * Holds one city: name, id, parent reference and a show flag string.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class City implements Serializable
{

	public String cityName;
	public String cityID;
	public String isShow;
	public String father;
}
