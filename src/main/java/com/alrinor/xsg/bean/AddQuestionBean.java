/*
 * Holds the result string and message text returned for a submitted question.
 */
package com.alrinor.xsg.bean;

public class AddQuestionBean {
	public String msg;
	public String result;
}
