/*
 * Measures to a thin strip and draws one light grey horizontal line across its full width.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表项之间的分隔横线
 */
public class CustomLineView extends View {
	private Paint paint = new Paint();

	public CustomLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xffd8d8d8);
		paint.setStrokeWidth(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 未指定确切高度时只占一个像素
		int height = 1;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		// Height is one pixel unless the parent gives an EXACTLY spec. Width follows the default
		// rules for the width spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer halving: at height 1, y is 0 and the line sits on the top row; at height 5, y is
		// 2.
		float y = getHeight() / 2;
		canvas.drawLine(0, y, getWidth(), y, paint);
	}
}
