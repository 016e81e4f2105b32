/*
 * Downloads the package on a background thread and reports progress, completion and failure to a
 * main-looper Handler. The dialog and the activity are touched only from that Handler. The dialog
 * is created in check, the only caller of download, so every message finds it in place. Each run
 * writes the same file name in a fixed folder on external storage.
 */
package com.alrinor.xsg.custom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：在线程中下载 url 指向的 APK 并显示进度，保存到 SD 卡的应用目录，
 * 下载完成后如果 isShowInstall 为 true，交给系统安装程序安装。
 */
public class UpdateAPK {
	private static final String TAG = "UpdateAPK";
	private static final String APK_NAME = "alrinor.apk";
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DONE = 2;
	private static final int MSG_FAIL = 3;

	/** 下载完成后是否提示安装（页面关闭时置为 false） */
	public boolean isShowInstall = false;
	private Activity activity;
	private String url;
	private ProgressDialog progressDialog;
	private File apkFile;

	public UpdateAPK(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * 开始下载
	 */
	public void check() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载新版本...");
		// The dialog cannot be cancelled, so only the handler dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(100);
		progressDialog.show();
		new Thread() {
			@Override
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		HttpURLConnection conn = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			File dir = new File(Constant.F_SDCARD + "/vanclxsg/");
			// mkdirs simply returns false when the folder already exists. A later download
			// replaces the earlier file of the same name.
			dir.mkdirs();
			apkFile = new File(dir, APK_NAME);
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect phase gets a timeout here.
			conn.setConnectTimeout(Constant.REQUEST_DATA_TIMEOUT);
			// getContentLength gives -1 when the length is unknown. In that case no progress
			// messages are sent and the bar stays at 0.
			int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			int count = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0) {
					// Long arithmetic keeps count * 100 from overflowing int: 2,048,000 of
					// 4,096,000 bytes gives 50. A message goes out after every read.
					handler.obtainMessage(MSG_PROGRESS, (int) (count * 100L / total), 0).sendToTarget();
				}
			}
			// Closing before MSG_DONE flushes every byte to the file before the installer can open
			// it.
			out.close();
			in.close();
			yLog.i(TAG, "下载完成：" + apkFile.getAbsolutePath() + " " + count);
			handler.sendEmptyMessage(MSG_DONE);
		} catch (Exception e) {
			// Any exception, from opening the file to reading the stream, ends in MSG_FAIL.
			yLog.i(TAG, "下载失败：" + e);
			handler.sendEmptyMessage(MSG_FAIL);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Bound to the main looper, so messages sent from the download thread are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				progressDialog.setProgress(msg.arg1);
				break;
			case MSG_DONE:
				// 页面已关闭时不再提示安装
				if (isShowInstall) {
					progressDialog.dismiss();
					// ACTION_VIEW with the package-archive type hands the file to the system
					// installer, and the activity then finishes.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					activity.startActivity(intent);
					activity.finish();
				}
				break;
			case MSG_FAIL:
				// While isShowInstall is false, the default, neither the dialog nor the activity
				// changes on failure.
				if (isShowInstall) {
					progressDialog.dismiss();
					Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
					activity.finish();
				}
				break;
			}
		}
	};
}
