/*
 * Full-screen QR scanner that turns a decoded code into navigation. The camera opens once the
 * preview surface exists, from onResume or surfaceCreated, and the CaptureActivityHandler built
 * then drives decoding and calls handleDecode. That method Base64-decodes the text after
 * "target=", and processSourceData splits it at "://" into a head choosing one of four page types
 * and a body that processBody turns into intent extras before starting the page. Unparsable codes
 * show a dialog that either rescans by restarting the preview or returns home.
 */
package com.alrinor.xsg.qrclient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.databridge.CaptureMoreBridge;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.qrclient.camera.CameraManager;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BASE64Decoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly
 * and opens the target page encoded in the scanned code.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	private static final Set<ResultMetadataType> DISPLAYABLE_METADATA_TYPES = new HashSet<ResultMetadataType>(5);
	/**
	 * Accepted heads, matched case-sensitively against the text before "://"; they map to
	 * processBody types 0 to 3 in this order.
	 */
	private static final String ALRINOR_LIST = "list";
	private static final String ALRINOR_TOPICLIST = "topiclist";
	private static final String ALRINOR_PRODUCTINFO = "productinfo";
	private static final String ALRINOR_WEBVIEW = "webview";
	static {
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ISSUE_NUMBER);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.SUGGESTED_PRICE);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.ERROR_CORRECTION_LEVEL);
		DISPLAYABLE_METADATA_TYPES.add(ResultMetadataType.POSSIBLE_COUNTRY);
	}

	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed, letting onResume open the camera directly
	 * when the surface survived a pause.
	 */
	private boolean hasSurface;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	/**
	 * Built in initCamera and cleared in onPause, so a non-null value means a decode handler is
	 * live; the dialog callbacks check it before restarting the preview.
	 */
	private CaptureActivityHandler handler;
	private Vector<BarcodeFormat> decodeFormats;
	private CustomDialog dialog;

	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * processBiz must clear handler and create inactivityTimer before any camera work, and
	 * loadLayout must set the content view before findViewById looks up the viewfinder.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();

		resetStatusView();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// On the surfaceCreated path initCamera runs after these resets, so the handler is then
		// built with null formats and character set.
		decodeFormats = null;
		characterSet = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The handler is stopped before the camera driver closes; nulling it makes the next
		// initCamera build a fresh handler.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// inactivityTimer is created in processBiz during onCreate, so it is set by the time this
		// runs.
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the callback repeats.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		
		// Example: text "x?target=abc" gives temp "abc"; text without "target=" leaves temp and
		// source empty, so processSourceData shows the failure dialog.
		String text = rawResult.toString();

		// the payload after "target=" is Base64 encoded
		String temp = "";
		if (text.contains("target=")) {
			temp = text.split("target=")[1];
		}
		String source = "";
		if (temp.length() > 0) {
			source = BASE64Decoder.decode(temp);
		}

		processSourceData(source);
	}

	/**
	 * Any IOException or RuntimeException from opening the driver or building the handler leaves
	 * the page through displayFrameworkBugMessageAndExit.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
			// Creating the handler starts the preview, which can also throw a
			// RuntimeException.
			if (handler == null) {
				handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
			}
		} catch (IOException ioe) {
			displayFrameworkBugMessageAndExit();
		} catch (RuntimeException e) {
			displayFrameworkBugMessageAndExit();
		}
	}

	private void displayFrameworkBugMessageAndExit() { 
		// Records the camera failure as result code 1 on the shared bridge before going back.
		CaptureMoreBridge.resultCode = 1;  
		backPage();
	}

	private void resetStatusView() {
		viewfinderView.setVisibility(View.VISIBLE);
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void processSourceData(String data) {

		// The failure dialog appears only while the inherited pageState is 4 or less; otherwise
		// the code is silently ignored.
		if (data == null || data.length() == 0) {
			if (pageState <= 4) {
				showFailedDialog();
			}
			return;
		}

		String[] parts = data.split("://");
		if (parts.length < 2) {
			if (pageState <= 4) {
				showFailedDialog();
			}
			return;
		}
		String head = parts[0];
		String body = parts[1];
		yLog.d(TAG,"head=============" + head);
		yLog.d(TAG,"body=============" + body);
		Intent intent = new Intent();
		if (ALRINOR_LIST.equals(head)) {
			processBody(0, body, intent);
		} else if (ALRINOR_TOPICLIST.equals(head)) {
			processBody(1, body, intent);
		} else if (ALRINOR_PRODUCTINFO.equals(head)) {
			processBody(2, body, intent);
		} else if (ALRINOR_WEBVIEW.equals(head)) {
			processBody(3, body, intent);
		} else if (pageState <= 4) {
			showFailedDialog();
		}

	}

	@Override
	protected void loadLayout() {
		// CameraManager must be initialised here, before initCamera calls CameraManager.get().
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.capture);

		// Initialize the CameraManager when the Activity is created.
		CameraManager.init(this);
	}

	@Override
	protected void findViewById() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processBiz() {
		handler = null;
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	private void processBody(int type, String body, Intent intent) {
		String targetPage = "";
		String baseUrl = "";
		HashMap<String, String> map = new HashMap<String, String>();
		// Types 0 to 2 parse the body into a key map; type 3 keeps the raw body as a URL and
		// leaves the map empty.
		if (3 != type) {
			map = combineIntentData(body);
		}
		// A key absent from the map yields null from get, and that null is stored as the extra.
		switch (type) {
		case 0:
			// 商品列表
			targetPage = "ProductListActivity";
			intent.putExtra("keyword", map.get("keyword"));
			intent.putExtra("cateid", map.get("cateid"));
			intent.putExtra("sorttype", map.get("sorttype"));
			intent.putExtra("filterquery", map.get("filterquery"));

			break;
		case 1:
			// 主推列表
			targetPage = "NineGridBrowseActivity";
			intent.putExtra("topicid", map.get("topicid"));
			break;
		case 2:
			// 商品详情
			targetPage = "ProductDetailActivity";
			intent.putExtra("productId", map.get("productId"));
			break;
		case 3:
			// webview
			targetPage = "WebViewActivity";
			if (body.contains("webview=")) {
				baseUrl = "http://" + body.split("webview=")[1];
			} else {
				baseUrl = "http://" + body;
			}
			intent.putExtra("url", baseUrl);
			break;

		default:
			targetPage = "WebViewActivity";
			intent.putExtra("url", "m.store.example");
			break;
		}
		if (targetPage.length() > 0) {
			ActivityStack.popStack();
			
			String tempPage = "";
			if("ProductListActivity".equals(targetPage)){
				// 搜索结果页
				tempPage = "searchresultpage";
			}else if ("WebViewActivity".equals(targetPage)){
				// webview
				tempPage = "webview"+"://"+baseUrl.replace("http://", "");
			}else {
				// 其他的，记录目标页面的activity名称
				tempPage = targetPage;
			}
			
			ActionLogUtils.processRef("wx_scan", tempPage);
			startActivity(intent, targetPage, true);
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	private void showFailedDialog() {
		// The dialog is shown before its content view is set, so the views below are found in the
		// inflated layout rather than the dialog.
		dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.detail_add_shopcar_dialog, null);
		dialog.setContentView(view);

		TextView textTitle = (TextView) view.findViewById(R.id.textTitle);
		TextView edtNum = (TextView) view.findViewById(R.id.edtNum);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		TextView textCancel = (TextView) view.findViewById(R.id.textCancel);
		TextView textSure = (TextView) view.findViewById(R.id.textSure);

		textTitle.setText("温馨提示");
		edtNum.setText("抱歉，未找到商品信息");
		textSure.setText("重新扫描");
		textCancel.setText("返回首页");
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cancel() also dismisses the dialog, so the dismiss listener below runs after
				// this as well.
				dialog.cancel();
				resetStatusView();
				// handler is null after onPause, so no restart message is sent while paused.
				if (handler != null) {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling here also fires the dismiss listener, which restarts the preview
				// before HomeActivity starts.
				dialog.cancel();
				ActivityStack.popStack();
				startActivity(new Intent(), "HomeActivity", false);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Covers every way the dialog closes, including the back key, so scanning resumes
				// whenever the dialog goes away.
				resetStatusView();
				if (handler != null) {
					handler.sendEmptyMessage(R.id.restart_preview);
				}
			}
		});
	}
}
