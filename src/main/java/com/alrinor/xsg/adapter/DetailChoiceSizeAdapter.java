/*
 * Renders size buttons and highlights the chosen one from two sources: the position passed in at
 * construction and the static ChoiceSizeDetailDataBridge.userChoiceSize. The value of
 * userChoiceSize at construction is kept in mInitialChoice. Each getView compares the current
 * static value with that snapshot, so the highlight follows choices made elsewhere once the
 * adapter redraws. Recycled rows keep the TextView itself as their tag.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.SizeBean;
import com.alrinor.xsg.info.ChoiceSizeDetailDataBridge;

import java.util.ArrayList;

public class DetailChoiceSizeAdapter extends BaseAdapter
{
	private ArrayList<SizeBean> sizeList;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mSizePosition;
	/**
	 * Snapshot of userChoiceSize, used only to detect that it has since changed.
	 */
	private int mInitialChoice;

	public DetailChoiceSizeAdapter(ArrayList<SizeBean> sizeList, int sizePosition, Context mContext)
	{
		this.sizeList = sizeList;
		this.mContext = mContext;
		mSizePosition = sizePosition;
		mInitialChoice = ChoiceSizeDetailDataBridge.userChoiceSize;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return sizeList.size();
	}

	public Object getItem(int position)
	{
		return sizeList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView;
		if(convertView == null)
		{
			convertView = mInflater.inflate(R.layout.detail_change_size_button, parent, false);
			textView = (TextView) convertView.findViewById(R.id.btnSize);
			convertView.setTag(textView);
		}else
		{
			textView = (TextView) convertView.getTag();
		}
		
		// The initial position stays highlighted until the stored choice changes, then it is cleared
		// to -1, so after that only ChoiceSizeDetailDataBridge.userChoiceSize decides.
		if(ChoiceSizeDetailDataBridge.userChoiceSize != mInitialChoice)
		{
			// The reset is one-way: even if userChoiceSize later returns to mInitialChoice,
			// mSizePosition stays -1.
			mSizePosition = -1;
		}
		// Until the first change, two rows can be lit at once: sizePosition 2 with userChoiceSize
		// 3 at construction highlights both rows 2 and 3.
		if(ChoiceSizeDetailDataBridge.userChoiceSize == position || mSizePosition == position)
		{
			textView.setBackgroundResource(R.drawable.button_on);
			textView.setTextColor(Color.parseColor("#ffffff"));
		}else
		{
			textView.setBackgroundResource(R.drawable.button);
			textView.setTextColor(Color.parseColor("#666666"));
		}
		textView.setText(sizeList.get(position).size);
		return convertView;
	}

}
