/*
 * Shows a photo file and uploads it in two chained steps. share first checks for a stored userId;
 * without one it opens LoginActivity with targetPage and picName, and onResume later continues the
 * share when CameraPicPreviewDataBirige.resultCode is 1. With a user, share requests an auth token
 * and calls upload only from that request's callback; upload posts the key and the picture file as
 * multipart data. uploadHandler receives the upload result, closes the progress dialog and picks
 * the toast from msg.what and msg.obj.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.databridge.CameraPicPreviewDataBirige;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.handler.CameraUpHandler;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestForFile;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.HashMap;

/**
 * 照片预览：分享（上传）到3G相机，或重拍。分享要先登录，登录/注册后回到这里继续分享
 */
public class CameraPicPreviewActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CameraPicPreviewActivity";
	private ImageView imgPreview;
	private Button btnCameraShare, btnCameraReset;
	/**
	 * Absolute file path from the intent's picName extra; the same path is passed on to login so
	 * this page can be rebuilt after signing in.
	 */
	private String picName; // 照片文件路径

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
		setContentView(R.layout.camera_pic_preview);
	}

	@Override
	protected void findViewById() {
		imgPreview = (ImageView) findViewById(R.id.imgPreview);
		btnCameraShare = (Button) findViewById(R.id.btnCameraShare);
		btnCameraReset = (Button) findViewById(R.id.btnCameraReset);
	}

	@Override
	protected void setListener() {
		btnCameraShare.setOnClickListener(this);
		btnCameraReset.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		picName = getIntent().getStringExtra("picName");
		// decodeFile returns null for a missing or unreadable file, which leaves the preview
		// empty.
		imgPreview.setImageBitmap(BitmapFactory.decodeFile(picName));
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 从登录/注册回来时继续分享
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before share is called so it fires only once; a later resume with
		// the flag at 0 does nothing.
		if (CameraPicPreviewDataBirige.resultCode == 1) {
			CameraPicPreviewDataBirige.resultCode = 0;
			share();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCameraShare:
			share();
			break;
		case R.id.btnCameraReset:
			backPage();
			break;
		default:
			break;
		}
	}

	private void share() {
		String userId = ShareFileUtils.getString("userId", "");
		if (userId.length() == 0) {
			Intent intent = new Intent();
			intent.putExtra("targetPage", "CameraPicPreviewActivity");
			intent.putExtra("picName", picName);
			// Returns without opening a progress dialog; sharing continues only through the
			// onResume flag.
			startActivity(intent, "LoginActivity", true);
			return;
		}
		// 先取3G相机的token，再上传
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.genauthtoken, userId, "1");
		requestBean.pageName = "CameraPicPreviewActivity";
		// Auto close is off because upload carries on under the same progress dialog; every path
		// in upload and uploadHandler closes it.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The response params are not read; upload gets its key from BusinessUtils
				// instead.
				upload();
			}
		});
	}

	/**
	 * 照片上传到3G相机，附带用户的 key
	 */
	private void upload() {
		String key = BusinessUtils.getCameraUrlKey();
		// A null key ends the share with the failure toast before any network call is made.
		if (key == null) {
			closeProgressDialog();
			Toast.makeText(this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestBean bean = new RequestBean();
		bean.context = this;
		// The bean carries only the context and CameraUpHandler; the URL is passed to
		// RequestForFile separately.
		bean.jsonHandler = new CameraUpHandler();
		try {
			RequestForFile requestForFile = new RequestForFile(uploadHandler, bean,
					Constant.serverIP + getString(R.string.camera_server_url));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("key", key);
			requestForFile.setMultipartEntity(params);
			requestForFile.setMultipartEntiryFile("pic", picName);
			requestForFile.execute();
		} catch (Exception e) {
			yLog.i(TAG, "upload:" + e);
			closeProgressDialog();
			Toast.makeText(this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
	 * that creates the activity.
	 */
	private final Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			// Only what 0 takes msg.obj as the URL; every other code yields "", so, for example,
			// what 3 falls through to the failure toast, while what 5 gets the network message.
			String url = msg.what == 0 ? (String) msg.obj : "";
			yLog.i(TAG, "upload url:" + url);
			if (msg.what == 5) {
				Toast.makeText(CameraPicPreviewActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
			} else if (url.length() > 0) {
				Toast.makeText(CameraPicPreviewActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CameraPicPreviewActivity.this, "分享失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
