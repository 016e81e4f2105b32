/*
 * Shows a product's question-and-answer entries. getView copies the asker, question text, time,
 * admin name and answer of the QuestionItemBean at each position into five TextViews. It uses the
 * holder-on-tag reuse, so question_list_item is inflated only for new rows. The caller owns the
 * list, and the adapter keeps the reference passed in.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.QuestionItemBean;

import java.util.ArrayList;

public class DetailQuestionAdapter extends BaseAdapter
{
	private ArrayList<QuestionItemBean> questionItemBeans;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public DetailQuestionAdapter(ArrayList<QuestionItemBean> questionItemBeans, Context mContext)
	{
		this.questionItemBeans = questionItemBeans;
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return questionItemBeans.size();
	}

	public Object getItem(int position)
	{
		return questionItemBeans.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Holds the five row TextViews; its fields are private but the outer class can reach them
	 * because this is an inner class.
	 */
	class HodlerView
	{
		private TextView textAdminName;
		private TextView textContent, textTime, textNameAndTitle;
		private TextView textAnswer;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView hodlerView;
		if(convertView == null)
		{
			hodlerView = new HodlerView();
			// Passing parent with attachToRoot false gives the row layout params sized for the
			// list without adding it, since the list view adds the row itself.
			convertView = mInflater.inflate(R.layout.question_list_item, parent, false);
			hodlerView.textAdminName = (TextView) convertView.findViewById(R.id.textAdminName);
			hodlerView.textContent = (TextView) convertView.findViewById(R.id.textContent);
			hodlerView.textTime = (TextView) convertView.findViewById(R.id.textTime);
			hodlerView.textNameAndTitle = (TextView) convertView.findViewById(R.id.textNameAndTitle);
			hodlerView.textAnswer = (TextView) convertView.findViewById(R.id.textAnswer);
			convertView.setTag(hodlerView);
		}else
		{
			hodlerView = (HodlerView) convertView.getTag();
		}
		
		// textNameAndTitle receives only customerName; no title text is added here.
		hodlerView.textNameAndTitle.setText(questionItemBeans.get(position).customerName);
		hodlerView.textContent.setText(questionItemBeans.get(position).questionContent);
		hodlerView.textTime.setText(questionItemBeans.get(position).questionTime);
		hodlerView.textAdminName.setText(questionItemBeans.get(position).adminName);
		hodlerView.textAnswer.setText(questionItemBeans.get(position).answer);
		
		return convertView;
	}

}
