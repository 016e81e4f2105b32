/*
 * A single pulled notification message: its id, times, title, content, image, the target page and
 * parameters to open, and its type and read state, with int constants for both. getSubTitle and
 * getSubContent cut text to SUBTEXT characters plus "..." for short notification-bar display.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.io.Serializable;

public class PullNotificationBean implements Serializable {

    /**
     * Length limit, in chars, before text is cut and "..." is appended.
     */
    private static final int SUBTEXT = 10; 

    private static final long serialVersionUID = 1L;

    public long   messageId           = 0;
    
    /**
     * 是否回复了
     */
    public boolean isAnswer;
    /**
     * 问题的Id
     */
    public int qid;

    /**
     * 消息时间
     */
    public long   time;

    /**
     * 消息标题
     */
    public String title               = "";
    /**
     * 消息内容
     */
    public String content             = "";

    public String imageUrl;

    /**
     * 用户id
     */
    public String userid              = "0";

    public boolean isLastInfo         = false;

    /**
     * 跳转的页面名称（activityName）
     */
    public String  uri;

    /**
     * 附带参数
     */
    public String  param;

    /**
     * 0:系统消息
     * 1:问题
     * 2:回复
     */
    public int     messageType;

    public int     targetPageType;

    public long    currentTime;

    public long    styleId;

    public int     id;

    /**
     * Values for messageType: system message, question and reply.
     */
    public static final int SYSTEMMESSAGE     = 0;

    public static final int QUESTTIONMESSAGE  = 1;

    public static final int ANSWERMESSAGE     = 2;

    /**
     * 0:未读
     * 1:已读
     */
    public int              isRead            = 0;

    /**
     * Values for isRead, which defaults to UNREAD.
     */
    public static final int UNREAD            = 0;

    public static final int READ              = 1;

    /**
     * 截取的标题，用于消息提醒的通知栏显示
     * 标题》内容
     */
    public String getSubTitle() {
        // A non-empty title wins: "abcdefghijkl" (12 chars) becomes "abcdefghij...", and a title
        // of 10 chars or fewer is kept whole. With no title, content longer than 10 chars is cut
        // the same way. Otherwise the content is returned as it is, which may be empty or null.
        if(title!=null&&!"".equals(title)){
            return title.length()>SUBTEXT?title.substring(0,SUBTEXT)+"...":title;
        }else if(content!=null&&content.length()>SUBTEXT){
            return content.substring(0,SUBTEXT)+"...";
        }
        return content;
    }
    
    /**
     * 截取的内容
     */
    public String getSubContent(){
        // Returns null for null content, and returns content of 10 chars or fewer unchanged.
        return this.content!=null&&this.content.length()>SUBTEXT?this.content.substring(0,SUBTEXT)+"...":this.content;
    }
}
