/*
 * Serializable holder for one parsed push message, passed as an Intent extra; title starts with a
 * fixed default.
 */
package com.alrinor.xsg.igetui;

import java.io.Serializable;

public class GeTuiNotificationBean implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String title = "闪购神器";
    public String alert;
    
    public String messageId;
    public String userId;
    public String targetPageType;
    
    public String uri;
    public String param;
}
