/*
 * Wraps an upper-cased random UUID made once at construction, so toString returns the same 36
 * characters each time.
 */
package com.alrinor.xsg.utils;

import java.util.UUID;

/**
 * 随机的全局唯一标识，toString 形如 XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX
 */
public class RandomGUID {

	private final String guid;

	public RandomGUID() {
		guid = UUID.randomUUID().toString().toUpperCase();
	}

	@Override
	public String toString() {
		return guid;
	}
}
