/*
 * Overrides the list's measured size with the caller-set pixel values instead of what the parent
 * offers.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：调用处在 setAdapter 之前设置 height（所有行的总高度）和 width（屏幕宽度），
 * 列表按这两个值测量自己，从而整体展开而不是只显示一行
 */
public class CustomListView extends ListView {
	/** 列表高度（像素），-1 表示未设置 */
	public int height = -1;
	/** 列表宽度（像素），-1 表示未设置 */
	public int width = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A value of 0 or more becomes an EXACTLY spec, so a height of 1200 makes the list measure
		// 1200 pixels tall. The default -1 keeps the parent's spec.
		if (width >= 0) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		if (height >= 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
