/*
 * Reduces a reply to one status string. It returns the value field of success_response when that
 * field is non-null, "success" when the object exists but value is null, and "failed" when
 * success_response itself is null.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;


public class SimpleSuccessResponseHandler extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws JSONException {
        yJsonNode jsonObject = new yJsonNode(buffer)
                .getJSONObject("success_response");
        String result = null;
        if (jsonObject != null) {
            if (jsonObject.getString("value") != null) {
                result = jsonObject.getString("value");
            } else {
                result = "success";
            }

        } else {
            result = "failed";
        }
        return result;
    }

}
