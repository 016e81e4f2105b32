/*
 * Holds one area entry: name, id, parent reference, postcode and a child-node flag.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class Area implements Serializable 
{
	public String areaName;
	public String areaId;
	public String isShow;// 是否有子节点
	public String father;
	public String postCode;
}
