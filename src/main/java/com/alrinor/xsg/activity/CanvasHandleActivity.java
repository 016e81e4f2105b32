/*
 * Shows a Bitmap passed in a Bundle and, on confirm, writes it to a JPEG file and moves on with
 * the file's Uri. processBiz reads the "bundle" extra and its "picBitmap" entry, which is how
 * CanvasTakePhotoActivity sends them. The OK button opens CanvasPublishActivity directly for a
 * signed-in user, or LoginActivity with targetPage when the stored userId is empty; cancel just
 * goes back.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 照片确认：显示拍的（或从相册选的）照片，确定后存成文件去发布；未登录先登录
 */
public class CanvasHandleActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CanvasHandleActivity";
	private ImageView imgCanvasPic;
	private Button btnCanvasOk, btnCanvasCancel;
	private Bitmap picBitmap;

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
		setContentView(R.layout.canvas_handle);
	}

	@Override
	protected void findViewById() {
		imgCanvasPic = (ImageView) findViewById(R.id.imgCanvasPic);
		btnCanvasOk = (Button) findViewById(R.id.btnCanvasOk);
		btnCanvasCancel = (Button) findViewById(R.id.btnCanvasCancel);
	}

	@Override
	protected void setListener() {
		btnCanvasOk.setOnClickListener(this);
		btnCanvasCancel.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Kept in a field because savePicture compresses it later.
		picBitmap = bundle.getParcelable("picBitmap");
		imgCanvasPic.setImageBitmap(picBitmap);
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCanvasOk:
			Uri picURI = savePicture();
			if (picURI == null) {
				// A failed save keeps the user on this page with a toast.
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent();
			// The same extra name CanvasPublishActivity reads in its processBiz.
			intent.putExtra("picURI", picURI);
			if (ShareFileUtils.getString("userId", "").length() == 0) {
				// 登录后由登录页打开发布页
				intent.putExtra("targetPage", "CanvasPublishActivity");
				startActivity(intent, "LoginActivity", true);
			} else {
				startActivity(intent, "CanvasPublishActivity", true);
			}
			break;
		case R.id.btnCanvasCancel:
			backPage();
			break;
		default:
			break;
		}
	}

	/**
	 * 照片存成 JPEG 文件，返回它的 Uri
	 */
	private Uri savePicture() {
		// Timestamped name in the cache dir, so each confirm writes a new file.
		File file = new File(getCacheDir(), "canvas_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// JPEG at quality 85 on a 0 to 100 scale; the returned file Uri is the one whose
				// path CanvasPublishActivity decodes and uploads.
				picBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			yLog.i(TAG, "save picture:" + e);
			return null;
		}
		return Uri.fromFile(file);
	}
}
