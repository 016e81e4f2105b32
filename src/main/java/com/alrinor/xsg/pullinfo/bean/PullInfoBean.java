/*
 * Holds one pull result: fetched notifications and server-sent allowed pull time, network type and
 * interval.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.util.ArrayList;

public class PullInfoBean {

    /**
     * 拉取的信息集
     */
    public ArrayList<PullNotificationBean> arrayList;

    /**
     * 允许拉取消息的服务器时间.
     */
    public String allowPullTime;

    /**
     * 允许拉取消息的网络类型.
     */
    public String pullNetType;

    /**
     * 间隔时间
     */
    public String intervalTime;

}
