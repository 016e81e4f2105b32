/*
 * Home poster record with id, type, titles, cover variants and class lookup fields, plus an
 * Android Bitmap that toString prints through the Bitmap's own toString.
 */
package com.alrinor.xsg.bean;

import android.graphics.Bitmap;

public class PosterHomeBean{
	public String id;
	public String type ;//表示是poster=>videoPoster
	public String title;
	public String sub;
	public String cover; //不带比例的
	public String textcover;//带字的
	public String video;//视频的静态图
	public String classid;//表示查询的接口名
	public String classkey;//表示查询的参数名
	
	/**
	 * This is null until a caller assigns an image.
	 */
	public Bitmap bmp;
	@Override
	public String toString() {
		return "PosterHomeBean [id=" + id + ", type=" + type + ", title="
				+ title + ", sub=" + sub + ", cover=" + cover + ", textcover="
				+ textcover + ", video=" + video + ", classid=" + classid
				+ ", classkey=" + classkey + ", bmp=" + bmp + "]";
	}
}
