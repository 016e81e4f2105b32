/*
 * Holds one row of the review table as CloudDao.queryReviews fills it; loadApkInfos stores these
 * in the related apks list of each ApkInfo. Every field is a string, including score and date.
 */
package com.jallaren.antivirus.cloud.entity;

public final class Review {
	private String id;
	private String serverId;
	private String apkName;
	private String uid;
	private String date;
	private String score;
	private String content;
	
	public final void setId(String id) {
		this.id = id;
	}
	public final void setServerId(String serverId) {
		this.serverId = serverId;
	}
	
	public final void setApkName(String apkName) {
		this.apkName = apkName;
	}
	
	public final void setUid(String uid) {
		this.uid = uid;
	}
	
	public final void setDate(String date) {
		this.date = date;
	}
	
	public final void setScore(String score) {
		this.score = score;
	}
	
	public final void setContent(String content) {
		this.content = content;
	}
}
