/*
 * Supplies a fixed number of rows for a choice dialog, labelled 1 through countList, with a
 * divider line under every row except the last. No data list backs it; getItem and getItemId both
 * return the position.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.custom.CustomLineView;

public class GroupDetailChoiceListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The row count is fixed at construction; zero gives an empty list.
	 */
	private int countList;
	
	public GroupDetailChoiceListAdapter(Context mContext,int countList)
	{
		this.mContext = mContext;
		this.countList = countList;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() 
	{
		return countList;
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView hodlerView = null;
		// Reused rows keep their holder in the tag, so only a fresh inflate looks up the children.
		if(convertView == null)
		{
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.detail_size_item_dialog, parent, false);
			hodlerView.textItem = (TextView) convertView.findViewById(R.id.textItem);
			hodlerView.textChoice = (TextView) convertView.findViewById(R.id.textChoice);
			hodlerView.customLineView = (CustomLineView) convertView.findViewById(R.id.customLineView);
			convertView.setTag(hodlerView);	
		}
		else
		{
			hodlerView = (HodlerView) convertView.getTag();
		}
		hodlerView.textItem.setText(String.valueOf(position + 1));
		// Visibility is set in both branches because a recycled row may move between the last
		// position and any other. With countList 3, rows "1" and "2" show the line and row "3"
		// hides it.
		if(position == getCount() - 1)
		{
			hodlerView.customLineView.setVisibility(View.GONE);
		}
		else
		{
			hodlerView.customLineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	class HodlerView
	{
		TextView textItem;
		TextView textChoice;
		CustomLineView customLineView;
	}
	
}
