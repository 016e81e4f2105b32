/*
 * Plain holder for one string key and its string value, each settable and readable.
 */
package com.jallaren.antivirus.cloud.entity;

public final class KeyValue {
	private String key;
	private String value;
	public final String getKey() {
		return key;
	}
	public final void setKey(String key) {
		this.key = key;
	}
	public final String getValue() {
		return value;
	}
	public final void setValue(String value) {
		this.value = value;
	}
	
}
