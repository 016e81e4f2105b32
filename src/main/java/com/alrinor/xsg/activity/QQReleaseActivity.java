/*
 * Posts the user's text, optionally with a picture, to QQ Weibo through WeiboAPI. processBiz
 * prefills the editor from the intent: either a camera-preview picture name, or product share data
 * that it copies into static Constant fields. The send button reads the stored QQ token on every
 * tap. With no token it starts authorization and forwards the extras. With a token it builds the
 * AccountModel, shows the progress dialog and posts with addPic or addWeibo. mCallBack turns each
 * SDK result into one of three message codes. myHandler then closes the dialog, logs the result,
 * shows a toast and leaves the page.
 */
package com.alrinor.xsg.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.tencent.weibo.sdk.android.api.FriendAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.umeng.analytics.MobclickAgent;
import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 
 * QQ微博分享
 *
 */
public class QQReleaseActivity extends BaseActivity
{

	private Button					btnBack, btnSend;

	private EditText				editContent;

	private Button					btnCareAlrinor;
	private TextView				textWordCount;

	/**
	 * Only setBackground reads or writes this flag; each tap flips it and swaps btnCareAlrinor
	 * between sina_un and sina_on.
	 */
	private boolean					isChecked							= true;
	/**
	 * Read from the intent in processBiz. When true, picName is posted as the picture path, no wap
	 * URL is appended, and the flag is forwarded to authorization.
	 */
	private boolean					isFromCameraPicPreview				= false;										// pic
																														// come
																														// from
																														// albumpage
																														// still
																														// camerapreviewpage

	private String					filePath;
	private Bitmap					mBitmap;
	private String					picName;
	/** 用户输入内容最大长度 */
	private final int				USERINPUT_MAX_LENGTH				= 140;

	/**
	 * Rebuilt from token by initOAuth on each send tap that has a token; every WeiboAPI and
	 * FriendAPI call here is built from it.
	 */
	private AccountModel			account;

	/** 微博申请的固定的昵称 */
	private final String			WEIBO_NAME							= "alrinor";
	/** 服务器返回数据的格式 */
	private final String			FORMAT								= "json";

	/*** handle */
	private static final int		SENDING_SUCCESS						= 1;
	private static final int		SEND_FAILE							= 2;
	private static final int		SENDING_REPEATED					= 3;

	// QQ微博各种参数
	private String					token, openId, openKey;
	/**
	 * Neither coordinate is changed after this, so 0.0 is passed as the location to addPic and
	 * addWeibo.
	 */
	private double					longitude							= 0.0;
	private double					latitude							= 0.0;

	protected ProgressDialog		weiboProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 加载布局
		loadLayout();
		// 查找组件
		findViewById();
		// 设置监听
		setListener();
		// 业务处理
		processBiz();
	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.qq_release);
	}

	@Override
	protected void findViewById()
	{
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSend = (Button) findViewById(R.id.btnSend);
		editContent = (EditText) findViewById(R.id.editContent);
		btnCareAlrinor = (Button) findViewById(R.id.btnCareAlrinor);
		textWordCount = (TextView) findViewById(R.id.textWordCount);

	}

	@Override
	protected void setListener()
	{
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// 返回页面
				backPage();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = getIntent();

				// Credentials are reread on each tap, so a logout done by myHandler's failure
				// branch shows up on the next tap.
				token = ShareFileUtils.getString("qq_access_token", null);
				openId = ShareFileUtils.getString("qq_openid", null);
				openKey = ShareFileUtils.getString("qq_openkey", null);

				// A null or blank token sends the user to authorization instead of posting; the
				// extras carry the picture state so the same share can be rebuilt afterwards.
				if (token == null || token.trim().length() == 0)
				{
					intent.putExtra("Where", "QQReleaseActivity");
					intent.putExtra("isFromCameraPicPreview", isFromCameraPicPreview);
					intent.putExtra("picName", picName);
					// 授权登录
					QQOAuthAuthorize oauth = new QQOAuthAuthorize();
					oauth.authQQ(QQReleaseActivity.this, intent);

				}
				else
				{
					initOAuth();

					String content = editContent.getText().toString();
					// Only empty text is rejected here. The 140-character LengthFilter is
					// installed only on the product-share path in processBiz.
					if (content.length() > 0)
					{
						// 显示进度条，并禁止返回键和外部单击 事件
						showProgressDialogAndDisableKey();
						// 发送信息
						sendInThread();
					}
					else
					{
						Toast.makeText(QQReleaseActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		editContent.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Shows the whole current length over 140, for example "12/140" after twelve
				// characters.
				textWordCount.setText(editContent.getText().toString().length() + "/" + USERINPUT_MAX_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		btnCareAlrinor.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setBackground();
			}
		});
	}

	@Override
	protected void processBiz()
	{
		Intent intent = this.getIntent();

		// this pic come from albumpage still camerapreviewpage
		isFromCameraPicPreview = intent.getBooleanExtra("isFromCameraPicPreview", false);

		if (isFromCameraPicPreview)
		{
			picName = intent.getStringExtra("picName");

			editContent.setText(getString(R.string.canmera_share_sina_word));
		}
		else
		{
			// 页面初始化中获取的一系列参数
			if (intent.getStringExtra("sinaImagePath") != null && intent.getStringExtra("alrinorWapUrl") != null)
			{
				Constant.sinaImagePath = intent.getStringExtra("sinaImagePath"); // 微博分享图片路径
				Constant.sinaImageName = intent.getStringExtra("sinaImageName");
				// The image URL is the base path, then the fixed "164/" segment, then the image
				// name.
				Constant.imageUrl = Constant.sinaImagePath + "164/" + Constant.sinaImageName;
				Constant.productName = intent.getStringExtra("productName"); // 微博内容名称
				Constant.alrinorWapUrl = intent.getStringExtra("alrinorWapUrl"); // 微博分享路径

				InputFilter[] filters =
				{ new InputFilter.LengthFilter(USERINPUT_MAX_LENGTH) };
				editContent.setFilters(filters);

				// 146 dp truncated to pixels; at a density of 1.5 this gives 219 and the segment
				// "219/q80/". prepareSendWeiBoData recomputes filePath before anything is posted.
				int bmpSize = (int) (146 * displayMetrics.density);
				filePath = BusinessUtils.getUserSaveBitmapPath(Constant.sinaImagePath, Constant.sinaImageName,
						bmpSize + "/q80/", this);
			}

			editContent.setText("来自凡客诚品Android客户端:我觉得这个\"" + Constant.productName + "\"挺赞的");

		}
	}

	private void initOAuth()
	{
		account = new AccountModel(token);
	}

	@Override
	public void refresh(Object... param)
	{

	}

	/**
	 * 设置背景
	 */
	private void setBackground()
	{
		if (isChecked)
		{
			isChecked = false;
			btnCareAlrinor.setBackgroundResource(R.drawable.sina_un);
		}
		else
		{
			isChecked = true;
			btnCareAlrinor.setBackgroundResource(R.drawable.sina_on);
		}
	}

	/**
	 * 发送消息
	 */
	private void sendInThread()
	{
		// The wap URL is appended straight after the typed text with no separator, so it is not
		// counted by the LengthFilter's 140 limit.
		prepareSendWeiBoData(editContent.getText().toString()
				+ (isFromCameraPicPreview || Constant.alrinorWapUrl == null ? "" : Constant.alrinorWapUrl));
	}

	/*
	 * 准备发送数据
	 */
	private void prepareSendWeiBoData(String content)
	{
		// A picture from the camera preview is posted from its own file. Otherwise this replaces
		// any path set in processBiz with a 150-dp variant; at a density of 2.0 the segment is
		// "300/q80/".
		int bmpSize = (int) (150 * displayMetrics.density);
		filePath = isFromCameraPicPreview ? picName : BusinessUtils.getUserSaveBitmapPath(Constant.sinaImagePath, Constant.sinaImageName, bmpSize + "/q80/",
				this);

		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("access_token", token);
		mParams.put("status", content);

		Map<String, String> mFiles = new HashMap<String, String>();
		mFiles.put("pic", filePath);

		// When the chosen path is null, only the text is posted.
		if (filePath == null)
		{
			setMsg(content);
		}
		else
		{
			sendMsgWithPic(content, filePath);
		}
	}

	private void sendMsgWithPic(String content, String filePath)
	{
		WeiboAPI tAPI = new WeiboAPI(account);
		try
		{
			// Fills mBitmap only when the file yields at least one byte; otherwise mBitmap keeps
			// its previous value, which is null after any earlier result has been handled.
			getBitmapFromLocal(filePath);
			// myHandler closes the progress dialog for every result; an exception caught here
			// closes it directly.
			tAPI.addPic(this, content, FORMAT, longitude, latitude, mBitmap, 0, 0, mCallBack, null, 4);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			closeProgressDialog();
			Toast.makeText(QQReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void setMsg(String content)
	{
		WeiboAPI tAPI = new WeiboAPI(account);
		try
		{
			// Text-only post; its result arrives through the same mCallBack as a picture post.
			tAPI.addWeibo(this, content, FORMAT, longitude, latitude, 0, 0, mCallBack, null, 4);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void addFriend()
	{
		FriendAPI friendsAPI = new FriendAPI(account);
		try
		{
			friendsAPI.addFriend(this, FORMAT, WEIBO_NAME, "", mCallBack, null, 4);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void checkFriend()
	{
		FriendAPI friendsAPI = new FriendAPI(account);
		try
		{
			friendsAPI.friendCheck(this, FORMAT, WEIBO_NAME, "", 1, mCallBack, null, 4);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps a null result or any error to SEND_FAILE, except the exact message "post content
	 * repeated", which maps to SENDING_REPEATED. All UI work is passed to myHandler instead of
	 * being done here.
	 */
	private HttpCallback	mCallBack	= new HttpCallback()
										{
											public void onResult(Object object)
											{
												ModelResult result = (ModelResult) object;
												if (result != null)
												{
													if (result.isSuccess())
													{
														myHandler.sendMessage(myHandler.obtainMessage(SENDING_SUCCESS));
													}
													else
													{
														if (result.getError_message().equals("post content repeated"))
														{
															myHandler.sendMessage(myHandler.obtainMessage(SENDING_REPEATED));
														}
														else
														{
															myHandler.sendMessage(myHandler.obtainMessage(SEND_FAILE));
														}
													}
												}
												else
												{
													myHandler.sendMessage(myHandler.obtainMessage(SEND_FAILE));
												}
											}
										};

	/**
	 * Created with the activity, so it runs on the main thread's looper, where the dialog, the
	 * toasts and backPage can touch the UI.
	 */
	private Handler			myHandler	= new Handler()
										{
											@Override
											public void handleMessage(Message msg)
											{
												super.handleMessage(msg);

												// Every result clears the dialog and drops the
												// bitmap reference before branching.
												closeProgressDialog();
												// 销毁bitmap
												mBitmap = null;

												ActionLogUtils.areaClickEvent("qqsharepage_share", "QQReleaseActivity");

												switch (msg.what)
												{
													case SENDING_SUCCESS:
														MobclickAgent.onEvent(QQReleaseActivity.this, "Click_QQShare_Share", "success");
														Toast.makeText(QQReleaseActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
														backPage();
														break;

													case SENDING_REPEATED:
														MobclickAgent.onEvent(QQReleaseActivity.this, "Click_QQShare_Share", "repeated");
														Toast.makeText(QQReleaseActivity.this, "已经分享过了", Toast.LENGTH_SHORT).show();
														backPage();
														break;

													case SEND_FAILE:
														MobclickAgent.onEvent(QQReleaseActivity.this, "Click_QQShare_Share", "failed");
														Toast.makeText(QQReleaseActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
														// 解绑授权信息
														BusinessUtils.loginOutQQweibo(QQReleaseActivity.this);
														backPage();
														break;
												}
											}
										};

	@Override
	protected void onPause()
	{
		super.onPause();

		// 记录页面使用逻辑
		ActionLogUtils.pageEvent();

		// ActionLogUtils.pageEvent runs before prePage is overwritten, so it still sees the page
		// that was recorded earlier.
		Constant.prePage = R.string.qqsharepage;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Start time and current page are set on each resume, so the page timing is measured from
		// the latest return to this screen.
		Constant.pageStartTime = System.currentTimeMillis();
		Constant.currPage = R.string.qqsharepage;
	}

	private void getBitmapFromLocal(String filePath)
	{
		byte[] data = yUtils.readBytesFromLocal(filePath);
		if (data != null && data.length > 0)
		{
			mBitmap = yUtils.Bytes2Bimap(data);
		}
	}

}
