/*
 * Changes the signed-in user's password. A submit click hides the keyboard and runs initData,
 * which checks the three trimmed fields in a fixed order and stops at the first failure with a
 * toast. Input that passes is Base64-encoded together with the stored user name and sent by
 * loadNetData. The server's message is shown in every case, and the page closes only when
 * isSuccess is the string "true".
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.ChangePasswordBean;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.BASE64Encoder;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 修改密码（我的Alrinor → 修改密码）
 */
public class ChangePasswordActivity extends BaseActivity {
	private static final String TAG = "ChangePasswordActivity";
	private MyEditText editOldPassword, editNewPassword, editConfirmPassword;
	private Button btnSubmit;
	private InputMethodManager imm;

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
		setContentView(R.layout.change_password);
	}

	@Override
	protected void findViewById() {
		editOldPassword = (MyEditText) findViewById(R.id.editOldPassword);
		editNewPassword = (MyEditText) findViewById(R.id.editNewPassword);
		editConfirmPassword = (MyEditText) findViewById(R.id.editConfirmPassword);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// imm is set in processBiz, which onCreate runs before setListener, so it is ready
				// by the first click.
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				initData();
			}
		});
	}

	@Override
	protected void processBiz() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initData() {
		String oldPassword = editOldPassword.getText().toString().trim();
		String newPassword = editNewPassword.getText().toString().trim();
		String confirmPassword = editConfirmPassword.getText().toString().trim();
		// Order matters: empty fields are reported before a mismatch, and length is checked last.
		// Lengths count the trimmed text, so "abc12" typed in both new fields passes the first two
		// checks and fails the 6 to 16 check as 5 characters.
		if (oldPassword.length() == 0 || newPassword.length() == 0 || confirmPassword.length() == 0) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() < 6 || newPassword.length() > 16) {
			Toast.makeText(this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();
		} else {
			// 与登录一样，用户名和密码都用Base64
			BASE64Encoder base64Encoder = new BASE64Encoder();
			// getBytes uses the platform default charset, and encoding happens only after all
			// checks have passed.
			loadNetData(base64Encoder.encode(oldPassword.getBytes()), base64Encoder.encode(newPassword.getBytes()),
					base64Encoder.encode(ShareFileUtils.getString("name", "").getBytes()));
		}
	}

	private void loadNetData(String oldPassword, String newPassword, String userName) {
		showProgressDialog();
		// Argument order is old password, new password, user name, all already encoded.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_editpassword, oldPassword, newPassword, userName);
		requestBean.pageName = "ChangePasswordActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				ChangePasswordBean bean = (ChangePasswordBean) params[0];
				yLog.i(TAG, "result:" + bean.isSuccess);
				Toast.makeText(ChangePasswordActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
				// isSuccess is compared as a string; any other value, including null, leaves the
				// page open after the message toast.
				if ("true".equals(bean.isSuccess)) {
					backPage();
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {
	}
}
