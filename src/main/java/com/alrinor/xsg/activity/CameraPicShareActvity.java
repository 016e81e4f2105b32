/*
 * Runs a camera preview on a SurfaceView and takes one picture per shutter press. The camera is
 * opened in surfaceCreated, released in surfaceDestroyed and onPause, and reopened in onResume
 * when the surface is still valid, so the camera field is null whenever no camera is held. The
 * shutter disables itself and calls takePicture; pictureCallback re-enables it and passes the JPEG
 * bytes to showPicture, which subclasses override to change where the picture goes. In this class
 * the bytes are written to a cache file and its path is sent to CameraPicPreviewActivity.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照分享到3G相机（页面类型 ShareTo3gCameraActivity）：拍一张照片，存成文件后去预览页。
 * 相机预览和快门也给画布拍照（CanvasTakePhotoActivity）用，它只换布局、快门按钮和照片的去处。
 */
public class CameraPicShareActvity extends BaseActivity implements SurfaceHolder.Callback {
	private static final String TAG = "CameraPicShareActvity";
	/**
	 * Protected, like btnTakePic, so a subclass can supply its own layout and shutter from
	 * findViewById.
	 */
	protected SurfaceView surfaceCamera;
	/** 快门 */
	protected Button btnTakePic;
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.camera_share);
	}

	@Override
	protected void findViewById() {
		surfaceCamera = (SurfaceView) findViewById(R.id.surfaceCamera);
		btnTakePic = (Button) findViewById(R.id.btnTakePic);
	}

	@Override
	protected void setListener() {
		btnTakePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					// Stays disabled until pictureCallback runs, which blocks a second takePicture
					// while one is still in progress.
					btnTakePic.setEnabled(false);
					camera.takePicture(null, null, pictureCallback);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		surfaceCamera.getHolder().addCallback(this);
		surfaceCamera.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void refresh(Object... param) {
	}

	private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera c) {
			btnTakePic.setEnabled(true);
			if (!showPicture(data)) {
				Toast.makeText(CameraPicShareActvity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
				// The preview stops after takePicture, so on failure it is restarted to let the
				// user try again.
				c.startPreview();
			}
		}
	};

	/**
	 * 把拍到的照片交给下一页；没有照片时返回 false
	 */
	protected boolean showPicture(byte[] data) {
		String picName = savePicture(data);
		if (picName == null) {
			return false;
		}
		Intent intent = new Intent();
		intent.putExtra("picName", picName);
		startActivity(intent, "CameraPicPreviewActivity", true);
		return true;
	}

	/**
	 * 照片（JPEG）存成文件，返回文件路径；没有数据时返回 null
	 */
	private String savePicture(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		// Timestamped name in the app cache dir, so each shot gets its own file.
		File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			yLog.i(TAG, "save picture:" + e);
			return null;
		}
		return file.getAbsolutePath();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open with no argument returns null when there is no back-facing camera;
			// setPreviewDisplay then throws and control lands in the catch below.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// 没有相机或相机被占用
			yLog.i(TAG, "camera:" + e);
			// Releases any camera opened before the failure so it is not left held.
			releaseCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			backPage();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceCamera.getHolder();
		// When the surface survived the pause, surfaceCreated is not called again, so the camera
		// released in onPause is reopened here.
		if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
			surfaceCreated(holder);
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
