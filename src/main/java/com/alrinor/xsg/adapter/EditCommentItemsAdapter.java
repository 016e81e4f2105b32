/*
 * Lists comment rating items, each row showing the item's name and its default rating, which is
 * the last entry of its value list. Every getView inflates a fresh row without recycling
 * convertView. It tags the row with a CommentItemSubmitBean built from the item's id and location
 * plus that default value, so the row view carries the values to submit for it.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CommentItemBean;
import com.alrinor.xsg.bean.CommentItemSubmitBean;
import com.alrinor.xsg.bean.CommentItemValueBean;

import java.util.ArrayList;
import java.util.List;

public class EditCommentItemsAdapter extends BaseAdapter
{
	private Context context;
	private List<CommentItemBean> itemsList;
	private LayoutInflater layoutInfalter;
	public EditCommentItemsAdapter(Context context ,List<CommentItemBean> itemsList)
	{
		this.context = context;
		this.itemsList = itemsList;
		layoutInfalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount()
	{
		return itemsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return itemsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so each call costs one inflation, and no row's tag can carry
		// over from another item.
		View view = layoutInfalter.inflate(R.layout.comment_items_layout, parent, false);
		TextView textItemName = (TextView) view.findViewById(R.id.textItemName);
		TextView textvalue = (TextView) view.findViewById(R.id.textvalue);
		
		CommentItemBean tempb = itemsList.get(position);
		textItemName.setText(tempb.name);
		CommentItemValueBean tempv = getDefaultRate(tempb);
		textvalue.setText(tempv.itemName);

		CommentItemSubmitBean tagbean = new CommentItemSubmitBean();
		tagbean.submitId = tempb.id;
		tagbean.submitLocation = tempb.location;
		tagbean.submitValue = tempv.itemValue;
		view.setTag(tagbean);
		return view;
	}
	
	/**
	 * 获得默认的评分（评分列表的最后一项）
	 * @param tempb 评分项
	 * @return 默认评分值
	 */
	private CommentItemValueBean getDefaultRate(CommentItemBean tempb)
	{
		// itemValuebeanList must have at least one entry, since an empty list makes l.get(-1)
		// throw IndexOutOfBoundsException. With three values, index 2 is returned.
		ArrayList<CommentItemValueBean> l = tempb.itemValuebeanList;
		return l.get(l.size() - 1);
	}

}
