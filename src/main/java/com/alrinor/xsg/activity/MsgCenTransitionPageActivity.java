/*
 * Shows one system push message passed in as a serialized bean. It displays the title, the
 * content, the add time formatted as a date, and an optional image that opens a larger version
 * when tapped. processBiz fills everything once; refresh only reloads the image.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.pullinfo.bean.NewPublicMessageBean;

import java.util.Calendar;

/**
 * 消息中转页：skipflag 为 "1" 的系统推送消息不跳转目标页面，在这里显示标题、时间、内容和图片；点图片看大图
 */
public class MsgCenTransitionPageActivity extends BaseActivity implements View.OnClickListener {
	private TextView title;
	private TextView time;
	private TextView content;
	private ImageView contentImage;
	private NewPublicMessageBean bean;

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
		setContentView(R.layout.msgcen_systeminfo_transition_page);
	}

	@Override
	protected void findViewById() {
		title = (TextView) findViewById(R.id.system_info_title);
		time = (TextView) findViewById(R.id.system_info_time);
		content = (TextView) findViewById(R.id.system_info_content);
		contentImage = (ImageView) findViewById(R.id.transition_content_image);
	}

	@Override
	protected void setListener() {
		contentImage.setOnClickListener(this);
	}

	@Override
	protected void processBiz() {
		// Callers must pass this extra, because bean is used below without a null check.
		bean = (NewPublicMessageBean) getIntent().getSerializableExtra("newpublicmessage");
		title.setText(bean.getTitle());
		content.setText(bean.getContent());
		// addTime 为毫秒
		Calendar c = Calendar.getInstance();
		// Long.parseLong throws NumberFormatException if addTime is not a plain number.
		c.setTimeInMillis(Long.parseLong(bean.getAddTime()));
		time.setText(yUtils.getStringDate(c.getTime()));
		// 没有图片时不显示
		String photoUrl = bean.getContentphotourl();
		if (photoUrl != null && photoUrl.length() > 0) {
			contentImage.setVisibility(View.VISIBLE);
			yLogicProcess.getInstanceofLogic().setImageView(this, contentImage, photoUrl, R.drawable.default_320x320, "");
		} else {
			contentImage.setVisibility(View.GONE);
		}
	}

	@Override
	public void refresh(Object... param) {
		// Same guard as processBiz, so an empty url leaves the image view hidden and unloaded.
		String photoUrl = bean.getContentphotourl();
		if (photoUrl != null && photoUrl.length() > 0) {
			yLogicProcess.getInstanceofLogic().setImageView(this, contentImage, photoUrl, R.drawable.default_320x320, "");
		}
	}

	@Override
	public void onClick(View v) {
		// 点击图片，查看大图
		if (v == contentImage) {
			Intent intent = new Intent();
			// The big image comes from a separate url field, contentBigphotourl, not the one shown
			// on this page.
			intent.putExtra("imgUrl", bean.contentBigphotourl);
			startActivity(intent, "MsgBigImageActivity", true);
		}
	}
}
