/*
 * Lists the numbers 1 through countList. The adapter holds only a count, and getView inflates or
 * reuses a row and writes position+1 into its one TextView, caching that view in a holder on the
 * row's tag.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;

public class CountListAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Row count, and also what getItem returns for every position, since no per-row data is kept.
	 */
	private int countList;
	public CountListAdapter(int countList, Context mContext)
	{
		this.countList = countList;
		this.mContext = mContext;
		mInflater = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return countList;
	}

	public Object getItem(int position)
	{
		return countList;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		HoldView holdView;
		if (convertView == null)
		{
			holdView = new HoldView();
			convertView = mInflater.inflate(R.layout.color_list_item, parent, false);
			holdView.textColorName = (TextView) convertView.findViewById(R.id.textColorName);
			convertView.setTag(holdView);
		}else
		{
			holdView = (HoldView) convertView.getTag();
		}
		// The label is one-based: countList 3 gives rows "1", "2" and "3".
		holdView.textColorName.setText(String.valueOf(position+1));
		return convertView;
	}
	
	 class HoldView
	{
		 TextView textColorName;
	}
}
