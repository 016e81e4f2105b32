/*
 * Shows one message-center image at full size. processBiz reads the imgUrl extra and has the
 * yLogicProcess singleton load it into bigImg, with a 320x320 placeholder and size tag. refresh
 * repeats the load when the URL is non-empty, and tapping the back row calls backPage.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLogicProcess;

/**
 * 消息中心单张图片的显示Activity
 *
 */
public class MsgBigImageActivity extends BaseActivity implements View.OnClickListener {
	private ImageView bigImg;
	private String imageUrl="";
	private RelativeLayout relBackIcon;
	private yLogicProcess ylogicProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		// Here setListener runs before processBiz, unlike the other screens; neither step depends
		// on the other, because both use only views assigned in findViewById.
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		relBackIcon = (RelativeLayout) findViewById(R.id.relBackIcon);
		bigImg = (ImageView)findViewById(R.id.bigImg);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.msg_bigimage);
	}

	@Override
	protected void processBiz() {
		ylogicProcess = yLogicProcess.getInstanceofLogic();
		imageUrl = getIntent().getStringExtra("imgUrl");
		// Without the extra, getStringExtra returns null and replaces the empty-string default, so
		// no load is requested; refresh also checks for null before using the URL.
		if(imageUrl!=null){
			ylogicProcess.setImageView(MsgBigImageActivity.this,bigImg, imageUrl, R.drawable.default_320x320,"320x320");
		}
	}

	@Override
	public void refresh(Object... param) {
		if(imageUrl!=null && imageUrl.length()>0){
			ylogicProcess.setImageView(MsgBigImageActivity.this,bigImg, imageUrl, R.drawable.default_320x320,"320x320");
		}
	}

	@Override
	protected void setListener() {
		relBackIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == relBackIcon){
			backPage();
		}
	}

}
