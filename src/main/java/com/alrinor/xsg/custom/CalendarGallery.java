package com.alrinor.xsg.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 签到日历的月份 Gallery。左右按钮通过 onKeyDown(KEYCODE_DPAD_LEFT/RIGHT, null) 翻月
 */
public class CalendarGallery extends Gallery {

	public CalendarGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按钮翻月时传入的 event 为 null，这里补一个真实的按键事件
		if (event == null) {
			event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		}
		return super.onKeyDown(keyCode, event);
	}
}
