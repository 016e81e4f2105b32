/*
 * Lets a user register by sending an SMS from the device's own messaging app. The channel number
 * and the message code prefix are read from ShareFileUtils storage, with string resources used
 * whenever a stored value is empty, and both are shown on screen. Tapping the button trims the
 * typed password and checks its length. A valid password is appended to the prefix and handed to
 * the messaging app through an ACTION_SENDTO intent. Request code 400 returning to
 * onActivityResult closes this screen, and onCreate runs processBiz before setListener so imm is
 * set before any tap.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 短信注册
 */
public class SmsRegisterActivity extends BaseActivity {
    private Button btnRegeisterMessage;
    private MyEditText editMessagePaassword;
    /**
     * Obtained in processBiz; the button handler uses it to close the keyboard before validating.
     */
    private InputMethodManager imm;
    /**
     * 用户输入的密码
     */
    private String userPassword;
    private TextView smsCode;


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
        setContentView(R.layout.register_message);
    }

    @Override
    protected void findViewById() {
        btnRegeisterMessage = (Button) findViewById(R.id.btnRegisterMessage);
        editMessagePaassword = (MyEditText) findViewById(R.id.editMessagePassword);
        // A stored channel number takes priority over the bundled resource; the empty-string
        // default means a missing key also falls back to the resource.
        if (ShareFileUtils.getString("sms_register_channel_no", "").length() > 0) {

            btnRegeisterMessage.setText(ShareFileUtils.getString("sms_register_channel_no", ""));
        } else {
            btnRegeisterMessage.setText(getString(R.string.sms_chnnel_no));
        }

        // 通道代码
        smsCode = (TextView) findViewById(R.id.smsCode);
        // Same stored-or-resource choice for the code prefix, so the hint matches the body that
        // sendMessage builds.
        if (ShareFileUtils.getString("sms_register_code", "").length() > 0) {
            smsCode.setText("发送代码为：" + ShareFileUtils.getString("sms_register_code", "") + " + 您输入的密码");
        } else {
            smsCode.setText("发送代码为：" + getString(R.string.sms_code) + " + 您输入的密码");
        }

    }

    @Override
    protected void setListener() {
        btnRegeisterMessage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                initData();
            }
        });

        // 监听限制输入空格
        editMessagePaassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                int count) {
                String string = s.toString();
                // Clearing spaces calls setText, which fires this watcher again; that second pass
                // finds no space and does nothing, so it cannot loop. The cursor is then put after
                // the last remaining character.
                if (string.contains(" ")) {
                    Toast.makeText(SmsRegisterActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                    editMessagePaassword.setText(string.replace(" ", ""));
                    editMessagePaassword.setSelection(string.replace(" ", "").length());
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initData() {
        // Trimming happens before the length check, so "  abc123  " counts as 6 characters and
        // passes.
        userPassword = editMessagePaassword.getText().toString().trim();
        if (userPassword.length() != 0) {
            // Both bounds are inclusive: 5 characters is rejected, 6 and 16 are accepted, 17 is
            // rejected.
            if (userPassword.length() >= 6 && userPassword.length() <= 16) {
                sendMessage();
            } else {
                Toast.makeText(this, "正确的密码长度为6-16位", Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Repeats the stored-or-resource fallback from findViewById for both recipient and body, so
     * what is sent matches what was shown. The body is the prefix immediately followed by the
     * password with no separator: prefix "ZC" and password "abc123" give "ZCabc123".
     */
    public void sendMessage() {
        Uri smsToUri = null;

        // 号码
        if (ShareFileUtils.getString("sms_register_channel_no", "").length() == 0) {
            smsToUri = Uri.parse("smsto:" + getString(R.string.sms_chnnel_no));
        } else {
            smsToUri = Uri.parse("smsto:" + ShareFileUtils.getString("sms_register_channel_no", ""));
        }
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,
            smsToUri);
        // 短信内容
        if (ShareFileUtils.getString("sms_register_code", "").length() == 0) {

            mIntent.putExtra("sms_body", getString(R.string.sms_code) + userPassword);
        } else {

            mIntent.putExtra("sms_body", ShareFileUtils.getString("sms_register_code", "") + userPassword);
        }
        // 400 is the request code onActivityResult matches on; the password field is cleared right
        // after launching the messaging app.
        startActivityForResult(mIntent, 400);
        editMessagePaassword.setText("");
    }

    @Override
    protected void processBiz() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is compared, not the result code, so any return from the messaging
        // app pops the stack and leaves this screen.
        if (requestCode == 400) {
            ActivityStack.popStack();
            backPage();
        }
    }
}
