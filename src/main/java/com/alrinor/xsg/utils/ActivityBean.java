/*
 * Plain data holder with four public string fields and two boolean flags, without behavior.
 */
package com.alrinor.xsg.utils;

public class ActivityBean {

    public String name, id, classs, desc;

    public boolean isDestroy, isShowBar;

}
