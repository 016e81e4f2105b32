/*
 * Settings screen with one row, relPushSet, which opens NotificationSetActivity through
 * BaseActivity's startActivity helper. onCreate calls processBiz before setListener, unlike the
 * pages above; processBiz is empty, so the order has no effect here.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrinor.xsg.R;

/**
 * 设置（更多 → 设置）：消息提醒设置
 */
public class SettingActivity extends BaseActivity {
	private RelativeLayout relPushSet;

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
		setContentView(R.layout.setting);
	}

	@Override
	protected void findViewById() {
		relPushSet = (RelativeLayout) findViewById(R.id.relPushSet);
	}

	@Override
	protected void setListener() {
		relPushSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Intent carries no extras; only the target page name is passed.
				startActivity(new Intent(), "NotificationSetActivity", true);
			}
		});
	}

	@Override
	protected void processBiz() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
