package com.alrinor.xsg.pullinfo.bean;

/**
 * Server reply: result 1 means success; on 0, msg holds the error text.
 */
public class InterActionBean {

    /**
     * 1 成功， 0 失败
     * {"result":"0","msg":XXX} 错误通知
     */
    public int    result;
    /**
     * 错误信息
     */
    public String msg;
}
