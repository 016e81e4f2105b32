/*
 * Reuses the parent's camera preview and lifecycle with its own layout and shutter button, and
 * hands each picture on as a decoded Bitmap instead of a file path.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;

/**
 * 画布拍照：相机预览，按快门后把照片交给 CanvasHandleActivity
 */
public class CanvasTakePhotoActivity extends CameraPicShareActvity {
	private static final String TAG = "CanvasTakePhotoActivity";

	@Override
	protected void loadLayout() {
		setContentView(R.layout.canvas_take_photo);
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		// Replaces the button found by super; onCreate runs findViewById before setListener, so
		// the click listener is attached to btnShutter.
		btnTakePic = (Button) findViewById(R.id.btnShutter);
	}

	@Override
	protected boolean showPicture(byte[] data) {
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		yLog.i(TAG, "picture:" + (data == null ? 0 : data.length));
		if (bitmap == null) {
			// A null or undecodable picture returns false, so the parent shows its failure toast
			// and restarts the preview.
			return false;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("picBitmap", bitmap);
		intent.putExtra("bundle", bundle);
		startActivity(intent, "CanvasHandleActivity", true);
		return true;
	}
}
