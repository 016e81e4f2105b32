/*
 * Parses one page of questions into a QuestionListBean: the paging numbers are converted to int,
 * then one QuestionItemBean is added for each question that has an answer.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.QuestionItemBean;
import com.alrinor.xsg.bean.QuestionListBean;
import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.frame.yLog;

import org.json.JSONException;

public class QuestionsHandler extends BaseHandler {
	private String LOG = "QuestionsHandler";

	@Override
	public Object parseJSON(String buffer) throws JSONException {
		yLog.i(LOG, "疑难数据"+buffer.toString());
		QuestionListBean questionListBean=new QuestionListBean();
		yJsonNode jsonObject=new yJsonNode(buffer).getJSONObject("success_response");
		// The paging values arrive as strings, and Integer.valueOf throws NumberFormatException on
		// anything that is not a plain integer, such as an empty string.
		questionListBean.total_pages=Integer.valueOf(jsonObject.getString("total_pages"));
		questionListBean.current_page=Integer.valueOf(jsonObject.getString("current_page"));
		questionListBean.total_count=Integer.valueOf(jsonObject.getString("total_count"));

		yJsonNode questionItem=jsonObject.getJSONArray("questions");
		int length=questionItem.getArraylength();
		for (int i = 0; i < length; i++) {
			yJsonNode question=questionItem.getJSONObject(i);
			QuestionItemBean questionItemBean=new QuestionItemBean();
			questionItemBean.customerName=question.getString("customer_name");
			questionItemBean.questionTime=question.getString("question_time");
			questionItemBean.questionContent=question.getString("question_content");
			questionItemBean.title=question.getString("question_title");
			yJsonNode answer=question.getJSONArray("answers");
			int answerLength=answer.getArraylength();
			// Only questions with at least one answer are kept, and only the first answer is used;
			// with three questions of which one has an empty answers array the list holds two, so
			// its size can be below total_count.
			if (answerLength!=0) {
				yJsonNode answerObject=answer.getJSONObject(0);
				questionItemBean.adminName=answerObject.getString("admin_name");
				questionItemBean.answer=answerObject.getString("answer");
				questionListBean.questionItemBeans.add(questionItemBean);
			}
		}
		return questionListBean;
	}

}
