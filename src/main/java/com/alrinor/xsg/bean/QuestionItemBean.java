/*
 * One question entry: asker, time, title and question text, plus the admin's name and answer, all
 * as strings.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class QuestionItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String customerName;
	
	/**
	 * A string, so sorting by it compares text, not time.
	 */
	public String questionTime;
	
	public String questionContent;
	
	public String adminName;
	
	public String answer;
	
	public String title;
	
	@Override
	public String toString() {
		// Prints all six fields.
		return "QuestionItemBean [customerName=" + customerName
				+ ", questionTime=" + questionTime + ", questionContent="
				+ questionContent + ", adminName=" + adminName + ", answer="
				+ answer + ", title=" + title + "]";
	}
	
}
