/*
 * Shows the title of each HelpDetailBean as a single text row. getItem returns that title string
 * rather than the bean. The list passed in is kept by reference, not copied.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.HelpDetailBean;

import java.util.ArrayList;

public class HelpAdapter extends BaseAdapter
{

	private ArrayList<HelpDetailBean> helpDetailList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public HelpAdapter(ArrayList<HelpDetailBean> helpItemList,Context mContext)
	{
		helpDetailList = helpItemList;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() 
	{
		return helpDetailList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return helpDetailList.get(position).title;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textHelpInfo = null;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.help_list_item, parent, false);
			
			textHelpInfo = (TextView)convertView.findViewById(R.id.textHelpInfo);
			
			// The tag holds the TextView itself instead of a holder object, since this is the only
			// child view a row updates. getView reads it back when the row is reused.
			convertView.setTag(textHelpInfo);
		}
		else
		{
			textHelpInfo = (TextView)convertView.getTag();
		}
		textHelpInfo.setText(helpDetailList.get(position).title);
		return convertView;
	}

}
