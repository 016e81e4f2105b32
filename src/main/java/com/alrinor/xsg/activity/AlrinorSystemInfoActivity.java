/*
 * Shows a system message's title, content and time, all taken from intent extras. The time text is
 * parsed as a long, turned into a Date through a Calendar, and formatted by yUtils.getStringDate
 * before it is shown.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 系统信息
 */
public class AlrinorSystemInfoActivity extends BaseActivity {
	private TextView title;
	private TextView content;
	private TextView time;
	private RelativeLayout rel;
	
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
		setContentView(R.layout.system_info);
	}
	
	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.system_info_title);
		content = (TextView) findViewById(R.id.system_info_content);
		time = (TextView) findViewById(R.id.system_info_time);
		rel = (RelativeLayout) findViewById(R.id.system_info);
	}
	
	@Override
	protected void processBiz() {
		Intent intent = this.getIntent();
		String tempTitle = intent.getStringExtra("title");
		String tempContent = intent.getStringExtra("content");
		String tempTime = intent.getStringExtra("time");
		Date date=null;
		title.setText(tempTitle);
		content.setText(tempContent);
		Calendar c=Calendar.getInstance();
		// The time extra is epoch milliseconds in decimal text. AlrinorAnswerActivity sends
		// bean.addTime, for example "1000" for one second past the epoch.
		c.setTimeInMillis(Long.parseLong(tempTime));
		date=c.getTime();
		// The formatted string replaces the raw millisecond text before display.
		tempTime=yUtils.getStringDate(date);
		time.setText(tempTime);
	}
	
	@Override
	public void refresh(Object... param) {
		
	}
	
	@Override
	protected void setListener() {
		// Setting a listener makes the layout clickable, so taps on it are consumed even though
		// the handler does nothing.
		rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
}
