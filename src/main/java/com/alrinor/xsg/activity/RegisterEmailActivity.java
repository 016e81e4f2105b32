/*
 * Email registration form. On submit it checks the three fields, Base64-encodes the email and
 * password, and sends a user_registration request through requestExecuteUtils. On success it
 * stores the returned login fields in ShareFileUtils, binds the push client, pops earlier screens
 * off ActivityStack, and opens either CameraPicPreviewActivity or MyAlrinorActivity depending on
 * the fromCamera extra. processBiz must run before the listeners can fire, since they use imm.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.LoginBean;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.databridge.CameraPicPreviewDataBirige;
import com.alrinor.xsg.frame.yLogPussMessage;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BASE64Encoder;
import com.alrinor.xsg.utils.CameraToken;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

public class RegisterEmailActivity extends BaseActivity {

	private MyEditText editEmail;
	private MyEditText editEmailNewPassword;
	private MyEditText editEmailConfirmPassword;
	private Button btnRegister;

	private String userEmail;
	private String userPassword;
	private String userConfirmPassword;

	private InputMethodManager imm;

	private LoginBean loginBean;
	
	/**
	 * Both values come from the launching Intent in processBiz. picName is null when the extra is
	 * absent, because getStringExtra returns null.
	 */
	private boolean fromCamera = false;
	private String picName = "";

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
		setContentView(R.layout.register_email);
	}

	@Override
	protected void findViewById() {
		editEmail = (MyEditText) findViewById(R.id.editEmail);
		editEmailNewPassword = (MyEditText) findViewById(R.id.editEmailNewPassword);
		editEmailConfirmPassword = (MyEditText) findViewById(R.id.editEmailConfirmPassword);
		btnRegister = (Button) findViewById(R.id.btnRegister);

	}

	@Override
	protected void setListener() {
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before validation, so the toasts are not covered.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				initData();
			}
		});

		editEmailConfirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// The keyboard's editor action on the confirm field runs the same validation as
				// the button. Returning false lets the default editor handling continue.
				initData();
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
			

		});
		
		editEmailNewPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any space is stripped and the cursor moves to the end. For example, "ab c"
				// becomes "abc" with the cursor at 3. setText fires this watcher again, but the
				// new text has no space, so it does not loop.
				String str = s.toString();
				if(str.contains(" "))
				{
					Toast.makeText(RegisterEmailActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editEmailNewPassword.setText(str.replace(" ", ""));
					editEmailNewPassword.setSelection(str.replace(" ", "").length());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		editEmailConfirmPassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if(str.contains(" "))
				{
					Toast.makeText(RegisterEmailActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
					editEmailConfirmPassword.setText(str.replace(" ", ""));
					editEmailConfirmPassword.setSelection(str.replace(" ", "").length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initData() {
		userEmail = editEmail.getText().toString().trim();
		userPassword = editEmailNewPassword.getText().toString().trim();
		userConfirmPassword = editEmailConfirmPassword.getText().toString().trim();

		if (userEmail.length() == 0 || userPassword.length() == 0 || userConfirmPassword.length() == 0) {
			if (TextUtils.isEmpty(userEmail)) {
				Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(userPassword)) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(userConfirmPassword)) {
				Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			}
			return;
		} 
		else{
			if (!userEmail.contains("@") || !userEmail.contains(".")) {
				Toast.makeText(RegisterEmailActivity.this, "请输入有效的邮箱地址", Toast.LENGTH_SHORT).show();
			}
			else{
				if (!userPassword.equals(userConfirmPassword)) 
					Toast.makeText(RegisterEmailActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				else{ 
					if(userPassword.length() < 6 || userConfirmPassword.length() < 6)
					{
						Toast.makeText(RegisterEmailActivity.this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();
					}
					else{
							if (userPassword.equals(userConfirmPassword)) {
								BASE64Encoder base64Encoder = new BASE64Encoder();
								// The fields are overwritten with their Base64 forms, because
								// loadNetData reads userEmail and userPassword to build the
								// request. getBytes() uses the platform default charset.
								userEmail = base64Encoder.encode(userEmail.getBytes());
								userPassword = base64Encoder.encode(userPassword.getBytes());
								loadNetData();
							}
						}
				}
			}
		}
			
	}

	/**
	 * isAutoCloseDialog is false, so the progress dialog opened here stays up until the callback
	 * closes it, whether or not registration succeeded.
	 */
	public void loadNetData() {
		
		super.showProgressDialog();
		
		this.requestBean = RequestMethodUtils.getRequestBean(this,R.string.user_registration, userEmail, userPassword);
		requestBean.pageName = "RegisterEmailActivity";
		requestBean.dialogProcessType = 2;
		requestBean.isAutoCloseDialog = false;
		
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// The executor is expected to pass a LoginBean as the first callback
						// parameter. On success, hasData is true.
						loginBean = (LoginBean) params[0];
						if (loginBean.hasData) {
							editEmail.setText("");
							editEmailNewPassword.setText("");
							editEmailConfirmPassword.setText("");
							// Stores the same keys as RegisterForGiftActivity.RegisterOk, with
							// login_type "0".
							saveLoginInfoToSharedPref(RegisterEmailActivity.this.loginBean);
							
							if(fromCamera)
							{
								CameraToken cameraToken = new CameraToken();
								cameraToken.getCameraToken(RegisterEmailActivity.this, RegisterEmailActivity.this.loginBean.userId,"1");
							}
							
							yUtils.bindClientIdToUser(RegisterEmailActivity.this, "2");
							yLogPussMessage.getLogPussMessage().startPussMessageThread(RegisterEmailActivity.this, String.valueOf(3));
							
							// Three screens are removed from ActivityStack. When started from the
							// camera flow, one more is popped at 538 before the preview opens.
							ActivityStack.popStack(); 
							ActivityStack.popStack(); 
							ActivityStack.popStack();
							
							Intent intent = new Intent();
							Constant.isRefreshMyAlrinor = true;
							Toast.makeText(RegisterEmailActivity.this, "注册成功！",Toast.LENGTH_SHORT).show();
							
							if(fromCamera)
							{
								ActivityStack.popStack();
								// The bridge's result code and the picture name are set before
								// CameraPicPreviewActivity starts, so the preview receives both.
								CameraPicPreviewDataBirige.resultCode = 1;
								intent.putExtra("picName", picName);
								startActivity(intent, "CameraPicPreviewActivity", true);
							}
							else
							{
								startActivity(intent, "MyAlrinorActivity", false);
							}
						}
						// Reached on both success and failure, because the request disabled
						// auto-closing of the dialog.
						RegisterEmailActivity.this.closeProgressDialog();
					}
				});

	}

	private void saveLoginInfoToSharedPref(LoginBean userBean) {
		ShareFileUtils.setString("userId", userBean.userId);
		ShareFileUtils.setString("name", userBean.userName);
		ShareFileUtils.setString("class", userBean.classType);
		ShareFileUtils.setString("point", userBean.point);
		ShareFileUtils.setString("balance", userBean.balance);
		ShareFileUtils.setString("nick_name", userBean.nickName);
		ShareFileUtils.setString("usertoken", userBean.userToken);
		ShareFileUtils.setString("login_type", "0");
	}

	@Override
	protected void processBiz() {
		// Runs in onCreate before setListener, so imm is set before any listener can call it.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		fromCamera = getIntent().getBooleanExtra("fromCamera",false);
		picName = getIntent().getStringExtra("picName");
	}

	@Override
	public void refresh(Object... param) {
	}

}
