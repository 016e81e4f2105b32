/*
 * Holds one gallery image as a path part and a file-name part; toString prints both.
 */
package com.alrinor.xsg.bean;

import java.io.Serializable;

public class GalleryImageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String imagePath;
	public String imageName;

	@Override
	public String toString() {
		return "GalleryImageBean [imagePath=" + imagePath + ", imageName="
				+ imageName + "]";
	}

}
