/*
 * Holds one static instance, replaced on each init, that owns the camera. openDriver opens the
 * camera and reads the preview size, startPreview and stopPreview toggle preview, and
 * requestPreviewFrame installs a one-shot callback that posts a single frame with its width and
 * height to a handler. The camera and previewing checks make the preview calls do nothing when the
 * camera is closed or in the wrong state. getFramingRect is shared with the view, so the cropped
 * area has the same proportions as the drawn square.
 */
package com.alrinor.xsg.qrclient.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.alrinor.xsg.frame.yLog;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 二维码扫描用的相机：打开/关闭相机、预览，以及把预览帧交给解码线程。
 * 扫描页创建时 init()，之后通过 get() 取得。
 */
public final class CameraManager {
	private static final String TAG = CameraManager.class.getSimpleName();

	private static CameraManager cameraManager;

	private Camera camera;
	private Camera.Size previewSize;
	private boolean previewing;

	/**
	 * 每次进入扫描页都重新建一个（上一个在离开页面时已关闭相机）
	 */
	public static void init(Context context) {
		cameraManager = new CameraManager();
	}

	/**
	 * Null until init has been called.
	 */
	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * 打开相机并把预览画到 holder 上；没有相机时抛 IOException
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second call while the camera is open does nothing, and the first holder stays in use.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			previewSize = camera.getParameters().getPreviewSize();
			yLog.i(TAG, "preview " + previewSize.width + "x" + previewSize.height);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback, so no frame is posted after preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览到来时，把它交给 handler：what=message，obj=帧数据，arg1/arg2=宽高
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			// Captured once, so every posted frame carries the size read in openDriver.
			final Camera.Size size = previewSize;
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					if (handler != null) {
						handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * 取景框：居中的正方形，边长为短边的 5/8（ViewfinderView 在屏幕上画同样的框）
	 */
	public static Rect getFramingRect(int width, int height) {
		// Integer math: a 640x480 preview gives side 480*5/8 = 300, left (640-300)/2 = 170 and top
		// (480-300)/2 = 90.
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * 只取取景框内的亮度（YUV 的 Y 平面）交给解码
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Computed on the preview's width and height, so the crop is the centred square of the
		// camera frame, not of the screen.
		Rect rect = getFramingRect(width, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}
}
