/*
 * Fits and centres the drawable through an explicit image matrix. The matrix is recomputed
 * whenever the drawable, the view size or the reference box changes.
 */
package com.alrinor.xsg.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品大图：图片放在一个 imageWidth x imageHeight 的区域里居中显示。
 * 区域按控件大小等比缩放，所以控件被放大（ProductZoomPicActivity 改变 LayoutParams）时图片随之放大；
 * 图片在区域内等比适应。网络图片加载完后（setImageBitmap）重新居中。
 */
public class ZoomImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw with the matrix that center sets.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Sets the reference box at creation. The XML constructor leaves the box at 0, so nothing is
	 * centred there until layoutToCenter supplies a size.
	 */
	public ZoomImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * 按给定的图片大小在控件中居中
	 */
	public void layoutToCenter(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		center();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		center();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		center();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Centring again after every resize is what makes a LayoutParams change enlarge the image.
		center();
	}

	private void center() {
		Drawable d = getDrawable();
		int viewW = getWidth();
		int viewH = getHeight();
		// Does nothing while there is no drawable, no view size or no box. A drawable that reports
		// -1 for its intrinsic size is skipped as well.
		if (d == null || viewW <= 0 || viewH <= 0 || imageWidth <= 0 || imageHeight <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			return;
		}
		// 区域按控件大小等比缩放
		float boxScale = Math.min((float) viewW / imageWidth, (float) viewH / imageHeight);
		float boxW = imageWidth * boxScale;
		float boxH = imageHeight * boxScale;
		// 图片在区域内等比适应，并在控件中居中
		float scale = Math.min(boxW / dw, boxH / dh);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((viewW - dw * scale) / 2f, (viewH - dh * scale) / 2f);
		setImageMatrix(matrix);
	}
}
