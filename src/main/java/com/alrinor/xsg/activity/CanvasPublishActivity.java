/*
 * Lets the user add text to a saved photo and uploads both in one multipart request. processBiz
 * reads the picURI file Uri, decodes that file for the preview and starts the counter at "0/140",
 * and a TextWatcher keeps the counter current. publish builds the form fields through
 * RequestMethodUtils and hands them, with the file path, to RequestForFile, whose result arrives
 * in publishHandler. On what 0 the handler opens WebViewActivity with the returned URL; other
 * codes show a toast.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.RequestForFile;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 发布照片：照片和一段文字一起上传（canvas_publish），成功后打开发布后的页面
 */
public class CanvasPublishActivity extends BaseActivity {
	private static final String TAG = "CanvasPublishActivity";
	private static final int MAX_LENGTH = 140; // 与布局中 maxLength 相同
	private ImageView imgCanvasPic;
	private EditText editCanvasContent;
	private TextView textWordCountcanvas;
	private Button btnCanvasPublish;
	private Uri picURI;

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
		setContentView(R.layout.canvas_publish);
	}

	@Override
	protected void findViewById() {
		imgCanvasPic = (ImageView) findViewById(R.id.imgCanvasPic);
		editCanvasContent = (EditText) findViewById(R.id.editCanvasContent);
		textWordCountcanvas = (TextView) findViewById(R.id.textWordCountcanvas);
		btnCanvasPublish = (Button) findViewById(R.id.btnCanvasPublish);
	}

	@Override
	protected void setListener() {
		editCanvasContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Counts the characters of the current text, e.g. 23 typed characters show
				// "23/140"; spaces count here even though publish trims them.
				textWordCountcanvas.setText(s.length() + "/" + MAX_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnCanvasPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editCanvasContent.getText().toString().trim();
				// The text is trimmed, so text made only of spaces is rejected.
				if (content.length() == 0) {
					Toast.makeText(CanvasPublishActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
				} else {
					publish(content);
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		picURI = getIntent().getParcelableExtra("picURI");
		// getPath gives a usable file path because the Uri comes from Uri.fromFile in
		// CanvasHandleActivity.
		imgCanvasPic.setImageBitmap(BitmapFactory.decodeFile(picURI.getPath()));
		textWordCountcanvas.setText("0/" + MAX_LENGTH);
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 照片作为文件，用户和文字作为表单字段，一次提交
	 */
	private void publish(String content) {
		showProgressDialog();
		// Field order is userId, content, then the stored name; the resulting requestDataMap
		// becomes the multipart form fields below.
		RequestBean bean = RequestMethodUtils.getRequestBean(this, R.string.canvas_publish,
				ShareFileUtils.getString("userId", ""), content, ShareFileUtils.getString("name", ""));
		try {
			RequestForFile requestForFile = new RequestForFile(publishHandler, bean,
					Constant.serverIP + getString(R.string.canvas_publish));
			requestForFile.setMultipartEntity(bean.requestDataMap);
			// The file goes in the "pic" part, the same part name the camera upload uses.
			requestForFile.setMultipartEntiryFile("pic", picURI.getPath());
			requestForFile.execute();
		} catch (Exception e) {
			yLog.i(TAG, "publish:" + e);
			closeProgressDialog();
			Toast.makeText(this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	private final Handler publishHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			// 0 carries the target URL in msg.obj; 5 is reported as no network; any other code
			// counts as a failed publish.
			switch (msg.what) {
			case 0:
				// 发布成功，打开发布后的页面
				String targetUrl = (String) msg.obj;
				yLog.i(TAG, "target_url:" + targetUrl);
				Toast.makeText(CanvasPublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.putExtra("url", targetUrl);
				startActivity(intent, "WebViewActivity", true);
				break;
			case 5:
				Toast.makeText(CanvasPublishActivity.this, "网络未连接，请检查网络", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(CanvasPublishActivity.this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
