/*
 * Startup screen data: server time, a list of extra images, and a default image.
 */
package com.alrinor.xsg.bean;

import java.util.ArrayList;

public class WelcomeBean {
	public String systime;
	public ArrayList<WelcomeImageBean> attachImages;
	public WelcomeImageBean defaultImage;
}
