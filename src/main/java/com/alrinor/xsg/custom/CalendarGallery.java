/*
 * Changes the Gallery's key handling only for calls whose event is null; real key events reach the
 * Gallery unchanged.
 */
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
		// 按钮翻月时 event 为 null：直接选中前一个或后一个月
		if (event == null) {
			// LEFT on the first month, or RIGHT on the last month, moves nothing and returns
			// false. Any other key code with a null event also returns false.
			int position = getSelectedItemPosition();
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position > 0) {
				setSelection(position - 1);
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position < getCount() - 1) {
				setSelection(position + 1);
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
