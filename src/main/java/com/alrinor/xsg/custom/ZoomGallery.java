/*
 * Adds nothing to Gallery beyond the constructor that layout inflation uses.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 商品大图页的 Gallery，每一项是一张 ZoomImageView
 */
public class ZoomGallery extends Gallery {

	public ZoomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
