/*
 * Holds login token fields parsed from a query-style string such as
 * "access_token=abc&expires_in=3600&uid=42". The constructor splits it with combineIntentData and
 * copies access_token, expires_in and uid into the public fields. Keys that are absent leave their
 * field null. The getters and setters expose the same fields.
 */
package com.alrinor.xsg.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 新浪登入实现类
 */
public class AccessTokenUtils implements Serializable {

    private static final long serialVersionUID = 1L;

    public String access_token;
    public String expires_in;
    public String sina_uid;

    public AccessTokenUtils(String content) {
        // combineIntentData returns null for null content, so containsKey then throws
        // NullPointerException. content must not be null.
        HashMap<String, String> map = combineIntentData(content);
        if (map.containsKey("access_token")) {
            access_token = map.get("access_token");
        }
        if (map.containsKey("expires_in")) {
            expires_in = map.get("expires_in");
        }
        if (map.containsKey("uid")) {
            sina_uid = map.get("uid");
        }

    }

    public String getSina_uid() {
        return sina_uid;
    }

    public void setSina_uid(String sinaUid) {
        sina_uid = sinaUid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String accessToken) {
        access_token = accessToken;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expiresIn) {
        expires_in = expiresIn;
    }

    protected HashMap<String, String> combineIntentData(String paramsString) {
        if (paramsString != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            String[] arrayParams = paramsString.split("&");
            for (int i = 0; i < arrayParams.length; i++) {
                // A piece without exactly one "=" keeps only the text before the first "=" as key,
                // with an empty value. "a=b=c" and "a=" both give a mapped to "". A later
                // duplicate key overwrites an earlier one.
                String[] temp = arrayParams[i].split("=");
                if (temp.length == 2) {
                    String key = temp[0].trim();
                    String value = temp[1].trim();
                    map.put(key, value);
                } else {
                    String key = temp[0].trim();
                    String value = "";
                    map.put(key, value);
                }
            }
            return map;
        }
        return null;

    }

    @Override
    public String toString() {
        // sina_uid is left out of this text.
        return "RenRenBean [access_token=" + access_token + ", expires_in=" + expires_in + "]";
    }
}
