/*
 * Holds the switch and content of the limited-time purchase section.
 */
package com.alrinor.xsg.bean;

public class HomeXianshiBean {
	/**限时购*/
	public String switch_;
	public String content;
}
