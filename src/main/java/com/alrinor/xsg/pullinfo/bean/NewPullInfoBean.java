/*
 * Holds the result of one message pull: how often to poll and a total count, both as strings, plus
 * separate lists of public and user-private messages. The fields are public and also have plain
 * accessors, and both reach the same storage.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.util.ArrayList;

public class NewPullInfoBean {

    /**
     * 客户端拉取消息的周期，缺省15
     */
    public String intervalTime     = "15";

    public String totalmsgcounts   = "0";

    /**
     * Both lists start empty, so their getters return a non-null list unless a setter has stored
     * null.
     */
    public ArrayList<NewPublicMessageBean>     publicMessagesList = new ArrayList<NewPublicMessageBean>();

    public ArrayList<NewUserPrivateMessageBean> userPrivateMessagesList = new ArrayList<NewUserPrivateMessageBean>();

    public String getIntervalTime() {
        return this.intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getTotalmsgcounts() {
        return totalmsgcounts;
    }

    public void setTotalmsgcounts(String totalmsgcounts) {
        this.totalmsgcounts = totalmsgcounts;
    }

    public ArrayList<NewPublicMessageBean> getPublicMessagesList() {
        return publicMessagesList;
    }

    public void setPublicMessagesList(
            ArrayList<NewPublicMessageBean> publicMessagesList) {
        this.publicMessagesList = publicMessagesList;
    }

    public ArrayList<NewUserPrivateMessageBean> getUserPrivateMessagesList() {
        return userPrivateMessagesList;
    }

    public void setUserPrivateMessagesList(
            ArrayList<NewUserPrivateMessageBean> userPrivateMessagesList) {
        this.userPrivateMessagesList = userPrivateMessagesList;
    }

}
