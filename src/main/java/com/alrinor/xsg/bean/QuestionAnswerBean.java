/*
 * One answer to a product question with the admin who gave it. toString prints both fields.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class QuestionAnswerBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String adminName;
	
	public String answer;

	@Override
	public String toString() {
		return "QuestionAnswerBean [adminName=" + adminName + ", answer="
				+ answer + "]";
	}
	
}
