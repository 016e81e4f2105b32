/*
 * Mutable pair of package name and virus name; both start as empty strings, not null.
 */
package com.melrelix.protectionsdk;

public class VirusType {
	private String pkgName = "";
	private String virusName = "";

	public String getPkgName() {
		return this.pkgName;
	}

	public String getVirusName() {
		return this.virusName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setVirusName(String virusName) {
		this.virusName = virusName;
	}

}
