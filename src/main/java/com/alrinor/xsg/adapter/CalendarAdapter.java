/*
 * Supplies the month views to a Gallery by position from one in-memory list, whose order is the
 * on-screen order. addViewAtLeft inserts at index 0, so every month already present moves up one
 * position: the month that was at 0 is at 1 after the call.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * 签到日历的月份列表，每一项是一个月的 AlrinorCalendarView.CalendarImage，按时间从左到右排列
 */
public class CalendarAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<View> views = new ArrayList<View>();

	public CalendarAdapter(Context context) {
		this.mContext = context;
	}

	/** 在右边（较晚的月份）加一个月 */
	public void addView(View view) {
		views.add(view);
	}

	/** 在左边（较早的月份）加一个月 */
	public void addViewAtLeft(View view) {
		views.add(0, view);
	}

	public int getCount() {
		return views.size();
	}

	public Object getItem(int position) {
		return views.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used. Each position returns its stored view, and that view gets
		// full-size params only if it has none yet.
		View view = views.get(position);
		// 每个月占满整个 Gallery
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
		}
		return view;
	}
}
