/*
 * Shows hot search keywords, one text row per HotKeyWordsBean. Every getView ignores convertView,
 * inflates a fresh search_item layout from the Activity's inflater, and sets the keyword's name.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.HotKeyWordsBean;

import java.util.ArrayList;

/**
 * 热搜词的Adapter
 * 
 */
public class SearchAdapter extends BaseAdapter {

	private ArrayList<HotKeyWordsBean> keyWordList;
	private Activity context;

	public SearchAdapter(Context context,
			ArrayList<HotKeyWordsBean> categoryTwoBean) {
		// Only an Activity works here; any other Context fails this cast when the adapter is
		// constructed.
		this.context = (Activity) context;
		this.keyWordList = categoryTwoBean;
	}

	public int getCount() {
		return keyWordList.size();
	}

	public Object getItem(int position) {
		return keyWordList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against the parent without attaching keeps the layout's parameters and leaves
		// attachment to the list.
		RelativeLayout relLayout = (RelativeLayout) context
				.getLayoutInflater().inflate(R.layout.search_item, parent,
						false);
		TextView txtKeyWord = (TextView) relLayout
				.findViewById(R.id.txtKeyWord);
		txtKeyWord.setText(keyWordList.get(position).name);
		return relLayout;
	}
}
