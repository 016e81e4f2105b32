/*
 * Builds one dialog row per entry of the bean's sizes list. getCount, getItem and getView all read
 * that list directly, so a change to it shows on the next refresh. Rows are never reused; each
 * call inflates a fresh one.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.SecondKillDetailBean;

/**
 * 秒杀商品详情 购买按钮点击后的 商品尺寸的适配
 */
public class KillDetailChoiceListAdapter extends BaseAdapter {

	private Context mContext;
	private SecondKillDetailBean secondKillDetailBean;
	private LayoutInflater mInflater;

	public KillDetailChoiceListAdapter(Context context,
			SecondKillDetailBean secondKillDetailBean) {
		this.mContext = context;
		this.secondKillDetailBean = secondKillDetailBean;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return secondKillDetailBean.sizes.size();
	}

	@Override
	public Object getItem(int position) {
		return secondKillDetailBean.sizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call inflates and binds a new row.
		View view = mInflater.inflate(R.layout.detail_size_item_dialog, parent,
				false);
		TextView textItem = (TextView) view.findViewById(R.id.textItem);
		// Concatenating with an empty string turns a non-string size, such as a number, into its
		// text form.
		textItem.setText("" + secondKillDetailBean.sizes.get(position).size);
		return view;
	}

}
