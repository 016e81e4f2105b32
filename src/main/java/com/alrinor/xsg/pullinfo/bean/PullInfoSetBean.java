/*
 * Pull settings in two layers: values from the server sit in the plain fields, and client
 * overrides sit in the c_-prefixed fields. Each combined getter returns the override when it is
 * non-null and non-empty, and falls back to the server value otherwise. updatePullInfoSetBean
 * copies server values from a PullInfoBean into a given bean, but only where that bean has no
 * override. updateClientPullInfoSetBean copies another bean's non-empty overrides into this one.
 * Together these let server refreshes run without erasing a user's own settings.
 */
package com.alrinor.xsg.pullinfo.bean;

import java.io.Serializable;

public class PullInfoSetBean implements Serializable {

    /**
     * Fixed version id so stored or passed instances keep deserializing while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5299235739754701670L;

    /**
     * "系统消息"或"社区消息"
     */
    public String getInfoType;

    /**
     * 间隔时间
     */
    public String intervalTime;

    /**
     * 允许拉取消息的服务器时间.
     */
    public String allowPullTime;

    /**
     * 允许拉取消息的服务器时间 起始时间
     */
    public String allowPullTime_startTime;

    /**
     * 允许拉取消息的服务器时间 结束时间
     */
    public String allowPullTime_endTime;

    /**
     * 允许拉取消息的网络类型.
     */
    public String pullNetType;

    public long c_messageId;

    /**
     * 是否允许通知开关.
     */
    public Integer c_switch;

    /**
     * 用来区别个人设置内容和更新时下载的内容的标志
     */
    public String c_getInfoType;

    /**
     * 用来区别个人设置内容和更新时下载的内容的标志
     */
    public String c_intervalTime;

    /**
     * 用来区别个人设置内容和更新时下载的内容的标志
     */
    public String c_allowPullTime;

    /**
     * 用来区别个人设置内容和更新时下载的内容的标志
     */
    public String c_allowPullTime_startTime;

    /**
     * 用来区别个人设置内容和更新时下载的内容的标志
     */
    public String c_allowPullTime_endTime;

    /**
     * 用来区别个人设置内容和更新时下载的内容的标志
     */
    public String c_pullNetType;

    public int id;

    /**
     * Override first. With getInfoType "X" and c_getInfoType "" the result is "X"; with
     * c_getInfoType "Y" it is "Y". Both may be null, and then null is returned.
     */
    public String getPullInfoType() {
        String str = getInfoType;
        if (c_getInfoType != null && c_getInfoType.length() > 0) {
            str = c_getInfoType;
        }

        return str;
    }

    /**
     * Same override rule. With intervalTime "15" and c_intervalTime null the result is "15"; with
     * c_intervalTime "30" it is "30".
     */
    public String getIntervalTime() {
        String str = intervalTime;
        if (c_intervalTime != null && c_intervalTime.length() > 0) {
            str = c_intervalTime;
        }

        return str;
    }

    public String getPullNetType() {
        String str = pullNetType;
        if (c_pullNetType != null && c_pullNetType.length() > 0) {
            str = c_pullNetType;
        }

        return str;
    }

    /**
     * Returns the client start time when it is set, else the server start time. getAllowEndTime
     * does the same for the end time.
     */
    public String getAllowStartTime() {
        String str = allowPullTime_startTime;
        if (c_allowPullTime_startTime != null
                && c_allowPullTime_startTime.length() > 0) {
            str = c_allowPullTime_startTime;
        }

        return str;
    }

    public String getAllowEndTime() {
        String str = allowPullTime_endTime;
        if (c_allowPullTime_endTime != null
                && c_allowPullTime_endTime.length() > 0) {
            str = c_allowPullTime_endTime;
        }

        return str;
    }

    /**
     * Writes into the bean argument, not this object. A server value is copied only when it is
     * non-empty and the bean's matching override is empty. The method returns true if any copy
     * happened, even when the new value equals the old one. Example: with
     * pullInfoBean.intervalTime "20" and bean.c_intervalTime null, bean.intervalTime becomes "20"
     * and the result is true. Null or empty server values never clear a stored one.
     */
    public boolean updatePullInfoSetBean(PullInfoSetBean bean,
            PullInfoBean pullInfoBean) {

        boolean bIsChanged = false;

        /**
         * 拉取时间间隔
         */
        if (pullInfoBean.intervalTime != null
                && pullInfoBean.intervalTime.length() > 0
                && (bean.c_intervalTime == null || bean.c_intervalTime.length() == 0)) {

            bean.intervalTime = pullInfoBean.intervalTime;
            bIsChanged = true;
        }

        /**
         * 拉取网络类型
         */
        if (pullInfoBean.pullNetType != null
                && pullInfoBean.pullNetType.length() > 0
                && (bean.c_pullNetType == null || bean.c_pullNetType.length() == 0)) {
            bean.pullNetType = pullInfoBean.pullNetType;
            bIsChanged = true;
        }

        /**
         * 拉取时间 时间段
         */
        if (pullInfoBean.allowPullTime != null
                && pullInfoBean.allowPullTime.length() > 0
                && (bean.c_allowPullTime == null || bean.c_allowPullTime.length() == 0)) {
            // Only allowPullTime is set here; the start and end time fields are left unchanged.
            bean.allowPullTime = pullInfoBean.allowPullTime;
            bIsChanged = true;
        }

        return bIsChanged;
    }
    
    /**
     * Copies the source's c_switch when non-null, and its c_allowPullTime, c_intervalTime and
     * c_pullNetType when non-empty. Empty values in the source leave this object's overrides as
     * they are.
     */
    public void updateClientPullInfoSetBean(PullInfoSetBean bean) {
        if(bean.c_switch != null) {
            c_switch = bean.c_switch;
        }
        if(bean.c_allowPullTime != null && bean.c_allowPullTime.length() > 0) {
            c_allowPullTime = bean.c_allowPullTime;
        }
        if(bean.c_intervalTime != null && bean.c_intervalTime.length() > 0) {
            c_intervalTime = bean.c_intervalTime;
        }
        if(bean.c_switch != null) {
            c_switch = bean.c_switch;
        }
        if(bean.c_pullNetType != null && bean.c_pullNetType.length() > 0) {
            c_pullNetType = bean.c_pullNetType;
        }
    }
}
