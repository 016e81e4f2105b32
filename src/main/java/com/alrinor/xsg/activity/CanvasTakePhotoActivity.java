package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;

/**
 * 画布拍照：相机预览，按快门后把照片交给 CanvasHandleActivity
 */
public class CanvasTakePhotoActivity extends BaseActivity implements SurfaceHolder.Callback {
	private static final String TAG = "CanvasTakePhotoActivity";
	private SurfaceView surfaceCamera;
	private Button btnShutter;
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
		setContentView(R.layout.canvas_take_photo);
	}

	@Override
	protected void findViewById() {
		surfaceCamera = (SurfaceView) findViewById(R.id.surfaceCamera);
		btnShutter = (Button) findViewById(R.id.btnShutter);
	}

	@Override
	protected void setListener() {
		btnShutter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					btnShutter.setEnabled(false);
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
			btnShutter.setEnabled(true);
			Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
			yLog.i(TAG, "picture:" + (data == null ? 0 : data.length));
			if (bitmap == null) {
				Toast.makeText(CanvasTakePhotoActivity.this, "拍照失败，请重试", Toast.LENGTH_SHORT).show();
				c.startPreview();
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("picBitmap", bitmap);
			intent.putExtra("bundle", bundle);
			startActivity(intent, "CanvasHandleActivity", true);
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// 没有相机或相机被占用
			yLog.i(TAG, "camera:" + e);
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

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
