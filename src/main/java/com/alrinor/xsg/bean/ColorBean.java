package com.alrinor.xsg.bean;

public class ColorBean {

	// {
	// productId: "331539",
	// colorUrl: "...",
	// sellOff:"已下架",
	// colorName: "黄色"
	// },
	public String productId;
	/**
	 * Each color has its own productId. sellOff is display text, not a flag.
	 */
	public String colorUrl;
	public String sellOff;
	public String colorName;

}
