/*
 * One row type shared by three lookup tables: securitylevel and detectsecuritylevel fill
 * securityId and text, while romsecuritylevel fills romSecurityId, text and romAdvice. CloudDao
 * keys each map by whichever id its table supplies.
 */
package com.jallaren.antivirus.cloud.entity;

public final class SecurityLevel {
	private String securityLevelId;
	private String securityId;
	private String romSecurityId;
	private String text;
	private String romAdvice;
	
	public final String getSecurityId() {
		return this.securityId;
	}
	
	public final void setId(String id) {
		this.securityLevelId = id;
	}
	
	public final String getText() {
		return this.text;
	}
	
	public final void setSecurityId(String securityId) {
		this.securityId = securityId;
	}
	
	public final String getRomAdvice() {
		return this.romAdvice;
	}
	
	/**
	 * The parameter is stored as text, which ApkInfo receives as description, romText or
	 * detectText.
	 */
	public final void setText(String description) {
		this.text = description;
	}

	public final String getRomSecurityId() {
		return this.romSecurityId;
	}
	
	public final void setRomAdvice(String romAdvice) {
		this.romAdvice = romAdvice;
	}
	
	public final void setRomSecurityId(String romSecurityId) {
		this.romSecurityId = romSecurityId;
	}
}
