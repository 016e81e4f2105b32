/*
 * Collects a feedback message, its type and a contact email, and sends them to the server along
 * with device details. The type picked in the dialog is kept in msgType as "1" to "3". Submit runs
 * initData, which checks the content, then that an email is present, then its format, and stops at
 * the first failure with a toast; only when all checks pass does submitData send the request. On
 * success the page closes.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

/**
 * 意见反馈：选反馈类型（建议/投诉/错误），填写内容和邮箱后提交
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "FeedbackActivity";
	private EditText editContent, editEmail;
	private TextView textType;
	private Button btnSubmit;
	private String msgType = "1"; // 1-建议 2-投诉 3-错误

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
		setContentView(R.layout.feedback);
	}

	@Override
	protected void findViewById() {
		editContent = (EditText) findViewById(R.id.editContent);
		editEmail = (EditText) findViewById(R.id.editEmail);
		textType = (TextView) findViewById(R.id.textType);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
	}

	@Override
	protected void setListener() {
		textType.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textType:
			showTypeDialog();
			break;
		case R.id.btnSubmit:
			initData();
			break;
		default:
			break;
		}
	}

	/**
	 * 反馈类型
	 */
	private void showTypeDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.feedback_type_dialog, null);
		dialog.setContentView(view);
		// The array order defines the codes: index i maps to type i + 1, so txtSuggest is "1",
		// txtComplain "2" and txtErrors "3". Reordering the array changes what gets sent.
		final int[] ids = { R.id.txtSuggest, R.id.txtComplain, R.id.txtErrors };
		for (int i = 0; i < ids.length; i++) {
			final TextView item = (TextView) view.findViewById(ids[i]);
			// Computed inside the loop and final, so each listener keeps its own type value.
			final String type = String.valueOf(i + 1);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msgType = type;
					textType.setText(item.getText());
					dialog.cancel();
				}
			});
		}
	}

	private void initData() {
		// Trimmed so that content made only of whitespace counts as empty.
		String content = editContent.getText().toString().trim();
		String email = editEmail.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (email.length() == 0) {
			Toast.makeText(this, "请填写邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		// The email is already trimmed, so the space check rejects only spaces inside the address.
		if (!yUtils.isEmailFormat(email) || email.contains(" ")) {
			Toast.makeText(this, "请输入正确的邮箱格式", Toast.LENGTH_SHORT).show();
			return;
		}
		submitData(email, content);
	}

	private void submitData(String email, String content) {
		showProgressDialog();
		// Sends, in this order: email, content, the platform string, the device serial from
		// yUtils, msgType, the client version string and Build.MODEL.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.statistics_feedback, email, content,
				getString(R.string.client_platform), yUtils.readTelephoneSerialNum(this), msgType,
				getString(R.string.client_ver), android.os.Build.MODEL);
		requestBean.pageName = "FeedbackActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				// The reply is a Boolean. On true the page closes through backPage; on false the
				// entered text stays for another try.
				Boolean result = (Boolean) params[0];
				yLog.i(TAG, "feedback result:" + result);
				if (result) {
					Toast.makeText(FeedbackActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
					backPage();
				} else {
					Toast.makeText(FeedbackActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
