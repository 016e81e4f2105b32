/*
 * Lists a product's color choices. Each row shows the color name, a sold-out suffix when needed, a
 * marker on the selected position and a thumbnail, and the last row hides its divider line. The
 * selected index comes from the constructor and can be moved with setColorPositon, after which the
 * caller needs notifyDataSetChanged for the rows to redraw. Thumbnails go through the shared
 * yLogicProcess instance.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.ColorBean;
import com.alrinor.xsg.custom.CustomLineView;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class DetailChoiceColorAdapter extends BaseAdapter
{
	private ArrayList<ColorBean> colorList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Index of the row that shows textChoice; any value outside 0..count-1 marks no row.
	 */
	private int mColorPositioin;
	private yLogicProcess logicProcess;
	
	public DetailChoiceColorAdapter(Context mContext, ArrayList<ColorBean> colorList, int colorPositioin)
	{
		this.mContext = mContext;
		this.colorList = colorList;
		this.mColorPositioin = colorPositioin;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount()
	{
		return colorList.size();
	}

	public Object getItem(int position)
	{
		return colorList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	class HodlerView
	{
		TextView textItem;
		TextView textChoice;
		ImageView imgColor;
		CustomLineView customLineView;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView hodlerView;
		if (convertView == null)
		{
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.detail_color_choice_item, parent, false);
			hodlerView.textItem = (TextView) convertView.findViewById(R.id.textItem);
			hodlerView.textChoice = (TextView) convertView.findViewById(R.id.textChoice);
			hodlerView.imgColor = (ImageView) convertView.findViewById(R.id.imgColor);
			hodlerView.customLineView = (CustomLineView) convertView.findViewById(R.id.customLineView);
			convertView.setTag(hodlerView);
		} else
		{
			hodlerView = (HodlerView) convertView.getTag();
		}
		
		String colorName = colorList.get(position).colorName;
		String productState = "(已售完)";
		// A sellOff of exactly "1" marks the color sold out, and sellOff must be non-null. Names
		// longer than 6 characters are cut to their first 5 before the suffix is added, so a
		// 7-character name shows 5 characters plus the suffix, while a 6-character name stays
		// whole.
		if(colorList.get(position).sellOff.equals("1")){
		    if(colorName.length() > 6){
				colorName = colorName.substring(0, 5);
			}
			hodlerView.textItem.setText(colorName + productState);
		}else{
			hodlerView.textItem.setText(colorName);
		}
		
		if(position == mColorPositioin)
		{
			hodlerView.textChoice.setVisibility(View.VISIBLE);
		}else
		{
			hodlerView.textChoice.setVisibility(View.GONE);
		}
		// Hiding the line on the last row leaves no divider under the final entry.
		if(position == getCount()-1)
		{
			hodlerView.customLineView.setVisibility(View.GONE);
		}else
		{
			hodlerView.customLineView.setVisibility(View.VISIBLE);
		}
		
		String url = colorList.get(position).colorUrl;
		// The cast throws ClassCastException unless the adapter was built with a BaseActivity as
		// its context.
		logicProcess.setImageView((BaseActivity)mContext, hodlerView.imgColor, url, R.drawable.default_50x50, "50x50");
		return convertView;
	}

	public void setColorPositon(int positon)
	{
		mColorPositioin = positon;
	}
}
