/*
 * Shows product comments. getView fills the title, content, user name and date TextViews from the
 * CommentBean at each position. It inflates comment_list_item only when no recycled view is given,
 * and otherwise reuses the holder stored on that view's tag. The comment list is held by
 * reference, so changes to it show after notifyDataSetChanged.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CommentBean;

import java.util.ArrayList;

public class DetailCommentAdapter extends BaseAdapter
{
	private ArrayList<CommentBean> comments;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public DetailCommentAdapter(ArrayList<CommentBean> comments, Context mContext)
	{
		this.comments = comments;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return comments.size();
	}

	public Object getItem(int position)
	{
		return comments.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Caches the four TextViews so that a recycled row skips findViewById. It must be the tag of
	 * every view this adapter inflates, since reused rows are cast back to it.
	 */
	class HodlerView
	{
		private TextView textTitle;
		private TextView textContent;
		private TextView textUsrName;
		private TextView textDate;
		
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView hodlerView;
		if (convertView == null)
		{
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.comment_list_item, parent, false);
			hodlerView.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
			hodlerView.textContent = (TextView) convertView.findViewById(R.id.textContent);
			hodlerView.textUsrName = (TextView) convertView.findViewById(R.id.textUsrName);
			hodlerView.textDate = (TextView) convertView.findViewById(R.id.textDate);
			convertView.setTag(hodlerView);
		} else
		{
			hodlerView = (HodlerView) convertView.getTag();
		}
		
		// Only the title gets a label prefix, joined from two literals before the text; the other
		// three fields are shown bare.
		hodlerView.textTitle.setText("标题" + ":" + comments.get(position).commentTitle);
		hodlerView.textContent.setText(comments.get(position).commentContent);
		hodlerView.textUsrName.setText(comments.get(position).commentUsrName);
		hodlerView.textDate.setText(comments.get(position).commentDate);
		
		return convertView;
	}

}
