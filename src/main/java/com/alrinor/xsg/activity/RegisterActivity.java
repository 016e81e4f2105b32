/*
 * Registration chooser with two rows: one opens SMS registration and the other opens email
 * registration, each by activity name through BaseActivity's startActivity(Intent, String,
 * boolean). There is no business logic, so processBiz and refresh are empty.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrinor.xsg.R;

public class RegisterActivity extends BaseActivity {
	
	private RelativeLayout relMessage;
	private RelativeLayout relEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		// findViewById must run before setListener, because the listeners are attached to the rows
		// it looks up.
		findViewById();
		processBiz();
		setListener();
	}
	@Override
	protected void findViewById() {
		relEmail = (RelativeLayout)findViewById(R.id.relEmail);
		relMessage = (RelativeLayout)findViewById(R.id.relMessage);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.register);
	}

	@Override
	protected void processBiz() {

	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected void setListener() {
		relMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// An empty Intent is enough, because the target screen is chosen by the name
				// string, not by the Intent.
				startActivity(intent, "SmsRegisterActivity", true);
			}
		});
		relEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				startActivity(intent, "RegisterEmailActivity", true);
			}
		});
		
	}
	
}
