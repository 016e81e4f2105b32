/*
 * Fills a VersionBean with type, url and message from success_response, reading each field only
 * when its name appears in the raw reply text.
 */
package com.alrinor.xsg.handler;

import com.alrinor.xsg.bean.VersionBean;
import com.alrinor.xsg.frame.yJsonNode;

import org.json.JSONException;

public class VersionHandler extends BaseHandler {

    @Override
    public Object parseJSON(String buffer) throws JSONException {
        VersionBean versionBean = new VersionBean();
        yJsonNode jsonObject = new yJsonNode(buffer).getJSONObject("success_response");
        // contains scans the whole raw text, so a key name found anywhere, even inside another
        // value, triggers the read; fields whose names are absent keep the bean's defaults.
        if (buffer.contains("type")) versionBean.type = jsonObject.getString("type");
        if (buffer.contains("url")) versionBean.url = jsonObject.getString("url");
        if (buffer.contains("message")) versionBean.message = jsonObject.getString("message");
        return versionBean;
    }

}
