/*
 * Draws the overlay over the camera preview: four mask strips around the framing square and a
 * 2-pixel border on its edges. It uses the same rectangle that CameraManager.getFramingRect
 * computes, here from the view's own size.
 */
package com.alrinor.xsg.qrclient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.alrinor.xsg.R;
import com.alrinor.xsg.qrclient.camera.CameraManager;

/**
 * 盖在相机预览上的取景框：框外半透明遮罩，框上画边线。
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();
	private final int maskColor;
	private final int frameColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Example: a 480x800 view gives side 480*5/8 = 300, left 90 and top 250, so the rect is
		// (90, 250, 390, 550).
		Rect frame = CameraManager.getFramingRect(width, height);

		// 框外遮罩
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The +1 offsets treat right and bottom as part of the frame, so the side and lower strips
		// start one pixel past them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// 边框
		paint.setColor(frameColor);
		// Top, left, right and bottom edges, each 2 pixels thick, drawn inside the frame's bounds.
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
	}

	/**
	 * 重新画取景框（重新开始扫描时）
	 */
	public void drawViewfinder() {
		// Only invalidates the view; the frame is recomputed in onDraw.
		invalidate();
	}
}
