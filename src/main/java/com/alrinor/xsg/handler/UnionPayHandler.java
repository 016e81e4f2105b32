/*
 * Copies the subject, body and pub_time strings from a payment reply's success_response into a new
 * PaymentLogBean; no other field is read and no value is checked.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.PaymentLogBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class UnionPayHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        PaymentLogBean paymentLogBean = new PaymentLogBean();
        yJsonNode paymentLogJSONObj = new yJsonNode(buffer).getJSONObject("success_response");
        paymentLogBean.subject = paymentLogJSONObj.getString("subject");
        paymentLogBean.body = paymentLogJSONObj.getString("body");
        paymentLogBean.PubTime = paymentLogJSONObj.getString("pub_time");
        return paymentLogBean;
    }

}
