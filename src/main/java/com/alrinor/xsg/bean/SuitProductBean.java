/*
 * A suit member's product id, name and market price as strings. It has no toString.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class SuitProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String product_id;

	public String product_name;

	public String market_price;

}
