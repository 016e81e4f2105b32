/*
 * Lets the user edit a message of up to 140 characters and share a product link to Renren.
 * processBiz copies product fields from the intent into Constant when they are present, else it
 * keeps the stored ones, then fills in the default text. With no stored token, Send opens
 * RenRenOAuthAuthorize; otherwise the share is posted on a background thread. myHandler receives
 * the result on the main thread, shows it, logs the click and leaves the page. Page timing is
 * recorded in onResume and onPause.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RenRenShareUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 人人网分享（商品详情 → 分享 → 人人网）
 * 没有人人网的 token 时先去 RenRenOAuthAuthorize 授权，授权后它再打开本页（不带参数，商品信息从 Constant 取）
 */
public class RenRenReleaseActivity extends BaseActivity {
	private static final String TAG = "RenRenReleaseActivity";
	private Button btnBack, btnSend;
	private EditText editContent;
	private TextView textWordCount;
	/** 用户输入内容最大长度 */
	private final int USERINPUT_MAX_LENGTH = 140;

	/**
	 * Message codes the share thread sends to myHandler.
	 */
	private static final int SENDING_SUCCESS = 1;
	private static final int SEND_FAILE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.renren_release);
	}

	@Override
	protected void findViewById() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSend = (Button) findViewById(R.id.btnSend);
		editContent = (EditText) findViewById(R.id.editContent);
		textWordCount = (TextView) findViewById(R.id.textWordCount);
	}

	@Override
	protected void setListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backPage();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The token is read on every tap, so a token stored during authorization is used
				// once the user returns here.
				final String token = ShareFileUtils.getString(Constant.renren_accessToken, null);
				if (token == null || token.trim().length() == 0) {
					// 授权登录
					Intent intent = new Intent();
					intent.putExtra("Where", "RenRenReleaseActivity");
					startActivity(intent, "RenRenOAuthAuthorize", true);
				} else {
					final String content = editContent.getText().toString();
					// The text is not trimmed, so only a completely empty field is refused.
					if (content.length() == 0) {
						Toast.makeText(RenRenReleaseActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
						return;
					}
					// The dialog stays until myHandler closes it after the thread finishes.
					showProgressDialogAndDisableKey();
					// Network work runs off the main thread; the result returns through myHandler
					// because views may only be touched on the main thread.
					new Thread() {
						public void run() {
							boolean ok = share(token, content);
							myHandler.sendEmptyMessage(ok ? SENDING_SUCCESS : SEND_FAILE);
						}
					}.start();
				}
			}
		});

		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter reads, for example, "25/140"; the length filter keeps the count at
				// most 140.
				textWordCount.setText(editContent.getText().toString().length() + "/" + USERINPUT_MAX_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		// 从商品详情来时带商品参数；授权后回到本页时不带，用上次保存的
		if (intent.getStringExtra("sinaImagePath") != null && intent.getStringExtra("alrinorWapUrl") != null) {
			Constant.sinaImagePath = intent.getStringExtra("sinaImagePath");
			Constant.sinaImageName = intent.getStringExtra("sinaImageName");
			Constant.productName = intent.getStringExtra("productName");
			Constant.alrinorWapUrl = intent.getStringExtra("alrinorWapUrl");
		}
		InputFilter[] filters = { new InputFilter.LengthFilter(USERINPUT_MAX_LENGTH) };
		// The filter is set before setText, so the default text is also cut to 140 characters.
		editContent.setFilters(filters);
		editContent.setText("来自Alrinor Android客户端:我觉得这个\"" + Constant.productName + "\"挺赞的");
	}

	/** 把商品链接和用户的话分享到人人网（share.share），返回是否成功 */
	private boolean share(String token, String content) {
		// RenRenShareUtils builds the request parameters from the token, the product link and the
		// text.
		HashMap<String, String> map = new RenRenShareUtils(token).getShareParames(Constant.alrinorWapUrl, content);
		// 人人网接口地址，与授权页一样由服务器地址给出
		HttpPost httpPost = new HttpPost(Constant.serverIP + "renren/restserver.do");
		BasicHttpParams httpParams = new BasicHttpParams();
		// The same timeout applies to connecting and to reading.
		HttpConnectionParams.setConnectionTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, Constant.REQUEST_DATA_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		for (Map.Entry<String, String> m : map.entrySet()) {
			postData.add(new BasicNameValuePair(m.getKey(), m.getValue()));
		}
		try {
			// The form body is sent UTF-8 encoded.
			httpPost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 falls through to false.
			if (response.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				for (String s = reader.readLine(); s != null; s = reader.readLine()) {
					builder.append(s);
				}
				reader.close();
				yLog.i(TAG, "share:" + builder);
				// 出错时人人网返回 error_code
				return !builder.toString().contains("error_code");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on every path, exceptions included.
			httpClient.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeProgressDialog();
			// The share click is logged for both outcomes.
			ActionLogUtils.areaClickEvent("renrensharepageshare", "RenRenReleaseActivity");
			if (msg.what == SENDING_SUCCESS) {
				Toast.makeText(RenRenReleaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RenRenReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
			// The page closes after either result, so a failed share must be started again from
			// the product page.
			backPage();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// The page event is logged before this page is recorded as the previous page.
		ActionLogUtils.pageEvent();
		Constant.prePage = R.string.renrensharepage;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.renrensharepage;
	}

	@Override
	public void refresh(Object... param) {
	}
}
