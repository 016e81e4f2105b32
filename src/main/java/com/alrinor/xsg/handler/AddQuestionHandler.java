/*
 * Parses a question-submission reply by copying result and msg from success_response into a new
 * AddQuestionBean, returned as an Object for the caller to cast.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.AddQuestionBean;
import com.alrinor.xsg.frame.yJsonNode;

/**
 * 提交问题
 */
public class AddQuestionHandler extends BaseHandler
{

	@Override
    public Object parseJSON(String buffer) throws Exception
    {
        //Json解析
		AddQuestionBean question = new AddQuestionBean();
		yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
		question.result = jsonObject.getString("result");
		question.msg = jsonObject.getString("msg");
        return question;
    }

}
