/*
 * Reports zero items, so a list bound to it draws no rows; getItem and getView return null.
 */
package com.alrinor.xsg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 热门分类列表的适配器。热门分类现在由 KeywordsFlow 显示，CategoryActivity 只保留了这个类型的字段
 */
public class CategoryListHotAdapter extends BaseAdapter {

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
