/*
 * Serializable description of a single image by path, name and descriptive text.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class ImageBean implements Serializable{
	/**
	 * 单张图片bean
	 */
	private static final long serialVersionUID = 1L;
	public String imagePath;
	public String imageName;
	public String imageDescription;
}
