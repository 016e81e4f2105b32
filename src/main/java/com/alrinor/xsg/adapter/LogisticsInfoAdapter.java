/*
 * Shows a shipment's tracking entries, with each row pairing an entry's time and its information
 * text. Rows are inflated once and their two TextViews are kept in a HodlerView tag. On reuse they
 * are rebound from the list passed to the constructor.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.OrderTackingInfo;

import java.util.ArrayList;

public class LogisticsInfoAdapter extends BaseAdapter {

	private ArrayList<OrderTackingInfo> orderTackingInfoLists;
	private Context mContext;
	/**
	 * The starting instance is only a placeholder. getView overwrites this field with the entry it
	 * binds, so it holds the last entry bound.
	 */
	private OrderTackingInfo logisticsBean = new OrderTackingInfo();
	private LayoutInflater mInflater;

	public LogisticsInfoAdapter(Context context, ArrayList<OrderTackingInfo> items) {

		mContext = context;
		orderTackingInfoLists = items;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderTackingInfoLists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry, so getItem yields an Integer and a caller
		// must index the list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.logistics_item, parent, false);
			hodlerView.textContent = (TextView) convertView.findViewById(R.id.textContent);
			hodlerView.textDate = (TextView) convertView.findViewById(R.id.textDate);

			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}
		logisticsBean = orderTackingInfoLists.get(position);

		String tempTime = logisticsBean.time;
		String tempInfo = logisticsBean.information;

		// Both texts are set on every bind, replacing whatever a recycled row showed before.
		hodlerView.textDate.setText(tempTime);
		hodlerView.textContent.setText(tempInfo);

		return convertView;
	}

	class HodlerView {
		TextView textDate, textContent;
	}

}
