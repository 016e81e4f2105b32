/*
 * Serializable container for area, city and province lists, which start null, plus
 * AreaInfoVersion, which starts as an empty string.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NetAddrList implements Serializable{
	/**
	 * 地址控件用的
	 */
	private static final long serialVersionUID = -231302973407001796L;
	
	public ArrayList<Area> areaList;
	public ArrayList<City> cityList;
	public ArrayList<Province> provinceList;
	public String AreaInfoVersion = "";
}
