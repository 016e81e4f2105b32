/*
 * Parses a push JSON string into a GeTuiNotificationBean. alert comes from the "aps" object, the
 * message, user and target page ids come from "page", and uri and param come from the "parameter"
 * object inside "page". Exceptions propagate to the caller, and title keeps its default.
 */
package com.alrinor.xsg.igetui;

import com.alrinor.xsg.frame.yJsonNode;
import com.alrinor.xsg.handler.BaseHandler;

public class GeTuiNotificationParser extends BaseHandler {
    @Override
    public Object parseJSON(String buffer) throws Exception {
        GeTuiNotificationBean bean = new GeTuiNotificationBean();
        bean.alert = new yJsonNode(buffer).getJSONObject("aps").getString("alert");
        
        yJsonNode node = new yJsonNode(buffer).getJSONObject("page");
        bean.messageId = node.getString("messageId");
        bean.userId = node.getString("userId");
        bean.targetPageType = node.getString("targetPageType");
        
        yJsonNode nodexx = node.getJSONObject("parameter");
        bean.uri = nodexx.getString("uri");
        bean.param = nodexx.getString("param");
        return bean;
    }
}
