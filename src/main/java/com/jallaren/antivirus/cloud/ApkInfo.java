/*
 * Holds the cloud verdict and metadata for one app as a mutable bean. CloudDao.loadApkInfos fills
 * one per cloudapkinfo row and attaches display texts from lookup tables, and
 * CloudDao.updateApkInfo and insertApkInfo read it back to write the row. Most fields are strings,
 * including numeric ones such as security and score. Equality and hashing use only alias, apkName
 * and virusName, so two objects with different ids or scores but equal values in those three
 * fields count as the same entry in sets and maps.
 */
package com.jallaren.antivirus.cloud;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class ApkInfo {
	/**
	 * Starts as "0"; apkName, alias, owner, hash, wanted and virusName start as empty strings, so
	 * their getters return "" rather than null until set.
	 */
	private String id = "0";
	private String serverId;
	private String first;
	private String myScore;
	private String apkName = "";
	private String alias = "";
	private String owner = "";
	private String hash = "";
	/**
	 * Numeric code kept as a string; CloudDao uses it as the key into the securitylevel table to
	 * set description, and isMalicious parses it.
	 */
	private String security;
	private String size;
	private String wanted = "";
	private Boolean flag = false;
	private String score;
	private String cntUniq;
	private String note;
	private String reason;
	private String advice;
	private Drawable icon;
	private String cnt;
	/**
	 * Raw blob read from column position 13 of cloudapkinfo; clearIconData sets it back to null.
	 */
	private byte[] rsa = null;
	private byte[] iconBytes = null;
	private String description;
	private String romAdvice;
	private String romText;
	private String virusName = "";
	private String rclass;
	private String dclass;
	private String detectText;
	private String versionCode;
	private String versionName;
	/**
	 * CloudDao fills this with Review objects for the same apkName and serverId; setRelatedApks
	 * replaces the list reference rather than copying it.
	 */
	List relatedApks = new ArrayList();
	private String flagText = "False";
	List pendingList = new ArrayList();
	/**
	 * Public, and created with an initial capacity of 2, which is not a size limit.
	 */
	public List sharedList = new ArrayList(2);
	
	public final String getRClass() {
		return this.rclass;
	}
	public final String getDClass() {
		return this.dclass;
	}
	public final String getRomAdvice() {
		return this.romAdvice;
	}
	public final String getDetectText() {
		return this.detectText;
	}
	public final void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public final void setFlag(Boolean flag) {
		this.flag = flag;
	}
	public final void setFirst(String first) {
		this.first = first;
	}
	public final void setRelatedApks(List relatedApks) {
		this.relatedApks = relatedApks;
	}
	public final void setRsa(byte[] rsa) {
		this.rsa = rsa;
	}
	public final byte[] getRsa() {
		return this.rsa;
	}
	public final String getDescription() {
		return this.description;
	}	
	public final void setDescription(String description) {
		this.description = description;
	}
	public final void setIconBytes(byte[] iconBytes) {
		this.iconBytes = iconBytes;
	}
	public final String getSecurity() {
		return this.security;
	}
	public final void setSecurity(String security) {
		this.security = security;
	}
	public final String getWanted() {
		return this.wanted;
	}
	public final void setWanted(String wanted) {
		this.wanted = wanted;
	}
	public final String getServerId() {
		return this.serverId;
	}
	public final void setServerId(String serverId) {
		this.serverId = serverId;
	}
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		// Compares alias, apkName and virusName in turn; a null field matches only null in the
		// other object.
		final ApkInfo other = (ApkInfo) obj;
		if (alias == null) {
			if (other.alias != null) {
				return false;
			}
		} else if (!this.alias.equals(other.alias)) {
			return false;
		}
		if (apkName == null) {
			if (other.apkName != null) {
				return false;
			}
		} else if (!this.apkName.equals(other.apkName)) {
			return false;
		}
		if (virusName == null) {
			if (other.virusName != null) {
				return false;
			}
		} else if (!this.virusName.equals(other.virusName)) {
			return false;
		}
		return true;
	}
	public final String getSize() {
		return this.size;
	}
	public final void setMyScore(String myScore) {
		this.myScore = myScore;
	}
	public final String getScore() {
		return this.score;
	}
	public final void setSize(String size) {
		this.size = size;
	}
	public final String getCntUniq() {
		return this.cntUniq;
	}
	public final void setScore(String score) {
		this.score = score;
	}
	@Override
	public final int hashCode() {
		// Uses the same three fields as equals, so equal objects hash alike; for example alias "",
		// apkName "a", virusName "" gives 31*1+0=31, then 31*31+97=1058, then 31*1058+0=32798.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + ((alias == null) ? 0 : alias.hashCode());
		result = PRIME * result + ((apkName == null) ? 0 : apkName.hashCode());
		result = PRIME * result + ((virusName == null) ? 0 : virusName.hashCode());
		return result;
	}
	public final String getNote() {
		return this.note;
	}
	public final void setCntUniq(String cntUniq) {
		this.cntUniq = cntUniq;
	}
	public final String getReason() {
		return this.reason;
	}
	public final void setNote(String note) {
		this.note = note;
	}
	public final String getAdvice() {
		return this.advice;
	}
	public final void setReason(String reason) {
		this.reason = reason;
	}
	public final String getCnt() {
		return this.cnt;
	}
	public final void setAdvice(String advice) {
		this.advice = advice;
	}
	public final List getRelatedApks() {
		return this.relatedApks;
	}
	public final void setCnt(String cnt) {
		this.cnt = cnt;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getApkName() {
		return apkName;
	}
	public final void setApkName(String apkName) {
		this.apkName = apkName;
	}
	public final String getAlias() {
		return alias;
	}
	public final void setAlias(String alias) {
		this.alias = alias;
	}
	public final String getOwner() {
		return owner;
	}
	public final void setOwner(String owner) {
		this.owner = owner;
	}
	public final String getHash() {
		return hash;
	}
	public final void setHash(String hash) {
		this.hash = hash;
	}
	/**
	 * Boxed Boolean that setFlag can set to null, so code unboxing the result has to handle null.
	 */
	public final Boolean getFlag() {
		return this.flag;
	}
	public final void setVirusName(String virusName) {
		this.virusName = virusName;
	}
	public final String getVirusName() {
		return this.virusName;
	}
	public final void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public final String getFlagText() {
		return this.flagText;
	}
	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	/**
	 * Afterwards getRsa returns null, and CloudDao.updateApkInfo skips the rsa column when it is
	 * null, so a later update leaves the stored blob unchanged.
	 */
	public final void clearIconData() {
		iconBytes = null;
		rsa = null;
	}
	public final void setRomText(String romText) {
		this.romText = romText;
	}
	public final String getVersionCode() {
		return this.versionCode;
	}
	public final void setRClass(String rclass) {
		this.rclass = rclass;
	}
	public final String getVersionName() {
		return this.versionName;
	}
	public final void setDClass(String dclass) {
		this.dclass = dclass;
	}
	public final boolean isMalicious() {
		// "10" gives true, while "5" or null give false; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		return security != null ? Integer.parseInt(security) == 10 : false;
	}
	public final void setRomAdvice(String romAdvice) {
		this.romAdvice = romAdvice;
	}
	public final String getRomText() {
		return this.romText;
	}
	public final void setDetectText(String detectText) {
		this.detectText = detectText;
	}
	
}
