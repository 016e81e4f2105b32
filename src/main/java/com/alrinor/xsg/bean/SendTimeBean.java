/*
 * A delivery-time option stored as an id and a description.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class SendTimeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;

	public String description;

	@Override
	public String toString() {
		// The printed label reads SendTime, not SendTimeBean.
		return "SendTime [id=" + id + ", description=" + description + "]";
	}

}
