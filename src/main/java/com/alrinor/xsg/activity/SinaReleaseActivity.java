/*
 * Posts a product share to Sina Weibo, with editable text capped at 140 characters. When both the
 * image path and the URL extras are present, processBiz copies the product's image path, image
 * name, name and WAP URL from the intent into static Constant fields, then prefills the text.
 * Tapping send uses a stored sina_token when one exists. Otherwise it runs authorization (SSO
 * first, the web dialog if SSO throws), and a successful result stores the token and sends. send
 * appends the WAP URL and uploads the cached image, or posts text only; myHandler then closes the
 * progress dialog, toasts the result and leaves the page.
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

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 新浪微博分享（商品详情 → 分享 → 新浪微博）
 * 没有新浪的 token 时先授权，授权后再发送
 */
public class SinaReleaseActivity extends BaseActivity {
	private static final String TAG = "SinaReleaseActivity";
	private Button btnBack, btnSend;
	private EditText editContent;
	private TextView textWordCount;
	/** 用户输入内容最大长度 */
	private final int USERINPUT_MAX_LENGTH = 140;

	private Weibo mWeibo;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken accessToken;

	/**
	 * Message codes that myHandler uses to choose the success or failure toast.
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
		setContentView(R.layout.sina_release);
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
				String token = ShareFileUtils.getString("sina_token", "");
				// A null or whitespace-only token starts authorization instead of sending.
				if (token == null || token.trim().length() == 0) {
					// 授权登录
					initSinaWeibo();
				} else {
					// The cached token is wrapped with an empty expiry string.
					accessToken = new Oauth2AccessToken(token, "");
					send();
				}
			}
		});

		editContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against the cap, for example "12/140".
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
		// 页面初始化中获取的一系列参数
		if (intent.getStringExtra("sinaImagePath") != null && intent.getStringExtra("alrinorWapUrl") != null) {
			Constant.sinaImagePath = intent.getStringExtra("sinaImagePath");
			Constant.sinaImageName = intent.getStringExtra("sinaImageName");
			Constant.productName = intent.getStringExtra("productName");
			Constant.alrinorWapUrl = intent.getStringExtra("alrinorWapUrl");
		}
		// Caps what the user can type at 140 characters; the URL appended in send is not counted.
		InputFilter[] filters = { new InputFilter.LengthFilter(USERINPUT_MAX_LENGTH) };
		editContent.setFilters(filters);
		// The prefill uses Constant.productName, so it reflects whichever product was last stored
		// there.
		editContent.setText("来自Alrinor Android客户端:我觉得这个\"" + Constant.productName + "\"挺赞的");
	}

	// 调用新浪接口授权：先 SSO，失败时网页授权
	private void initSinaWeibo() {
		mWeibo = Weibo.getInstance(Constant.CONSUMER_KEY, Constant.SINA_CALL_BACK_URL);
		try {
			mSsoHandler = new SsoHandler(this, mWeibo);
			mSsoHandler.authorize(new AuthDialogListener());
		} catch (Exception e) {
			// Falls back to web authorization when creating the SsoHandler or starting SSO throws.
			mWeibo.authorize(this, new AuthDialogListener());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// sso 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			accessToken = new Oauth2AccessToken(token, expires_in);
			// The token and uid are stored, and the post is sent, only when the session is valid
			// and a uid came back; anything else shows "授权失败".
			if (accessToken.isSessionValid() && uid != null) {
				ShareFileUtils.setString("sina_token", token);
				ShareFileUtils.setString("sina_user_id", uid);
				BusinessUtils.setTokenTimeOut(expires_in, 1);
				send();
			} else {
				Toast.makeText(SinaReleaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(SinaReleaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(SinaReleaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(SinaReleaseActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
		}
	}

	/** 发送：有本地缓存的商品图时发带图微博，否则发文字微博 */
	private void send() {
		String content = editContent.getText().toString();
		// With empty text it only shows a toast, and no progress dialog is opened.
		if (content.length() == 0) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialogAndDisableKey();
		// The URL is appended after the length filter, so the posted text can be longer than 140
		// characters.
		content = content + Constant.alrinorWapUrl;
		// Example: at density 2.0 the size is 300, so the path segment passed is "300/q80/".
		int bmpSize = (int) (150 * displayMetrics.density);
		String filePath = BusinessUtils.getUserSaveBitmapPath(Constant.sinaImagePath, Constant.sinaImageName,
				bmpSize + "/q80/", this);
		StatusesAPI api = new StatusesAPI(accessToken);
		// A null path means no local image was found, so a text-only status is posted.
		if (filePath == null) {
			api.update(content, mListener);
		} else {
			api.upload(content, filePath, mListener);
		}
	}

	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			// myHandler was created on the main thread with the activity, so the result is handled
			// there whatever thread calls this listener.
			myHandler.sendEmptyMessage(SENDING_SUCCESS);
		}

		@Override
		public void onError(WeiboException e) {
			myHandler.sendEmptyMessage(SEND_FAILE);
		}
	};

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeProgressDialog();
			yLog.i(TAG, "send result:" + msg.what);
			// The share click is logged for both success and failure.
			ActionLogUtils.areaClickEvent("sinasharepage_share", "SinaReleaseActivity");
			if (msg.what == SENDING_SUCCESS) {
				Toast.makeText(SinaReleaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SinaReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
			}
			// The page closes after either result.
			backPage();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// The page event is logged before prePage is set to this page, and onResume records the
		// start time that this event covers.
		ActionLogUtils.pageEvent();
		Constant.prePage = R.string.sinasharepage;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.sinasharepage;
	}

	@Override
	public void refresh(Object... param) {
	}
}
