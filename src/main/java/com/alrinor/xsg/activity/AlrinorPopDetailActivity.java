/*
 * Shows the title and content passed in the intent extras. Carriage returns are stripped from the
 * content before it is shown, so a "\r\n" break appears as a single newline.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.xsg.R;

/**
 * Shows one promotion's title and content, received as extras from AlrinorPopListActivity.
 */
public class AlrinorPopDetailActivity extends BaseActivity {
	private TextView textTitle; // 标题
	private TextView textContent; // 内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the views are looked up, and processBiz fills them only after
		// that.
		loadLayout();
		findViewById();
		processBiz();
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) this
				.findViewById(R.id.textTitle);
		textContent = (TextView) this
				.findViewById(R.id.textContent);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.pop_detail);
	}

	@Override
	protected void processBiz() {
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("title");
		String content = intent.getStringExtra("content");
		String createTime = intent.getStringExtra("createTime");
		textTitle.setText(title);
		// For example "a\r\nb" becomes "a\nb".
		String result=content.replace("\r", "");
		textContent.setText(result);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void refresh(Object... param) {

	}
}
