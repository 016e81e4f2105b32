/*
 * Lists the user's group-buy orders. Each row shows product name, consignee, quantity, join date,
 * a product image and a cancel button. The button carries its row position as a tag and sends
 * touches to the context, which must implement View.OnTouchListener and extend BaseActivity. Rows
 * are inflated once and their views are kept in a ViewHolder tag.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.MyGroupItemBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class MyGroupBuyAdapter extends BaseAdapter {

	/**
	 * The constructor keeps the caller's list itself, so a change the caller makes to it shows
	 * after a refresh.
	 */
	private ArrayList<MyGroupItemBean> myGroupList;
	private MyGroupItemBean myGroupItemBean;
	
	private yLogicProcess logicProcess;
	private Context context;
	
	class ViewHolder{
		TextView textProductName;
		TextView textProductConsignee;
		TextView textBuyNumber;
		TextView textTime;
		Button btnCancelGroup;
		ImageView imgGroupProductIcon;
	}
	
	
	public MyGroupBuyAdapter(Context context, ArrayList<MyGroupItemBean> myGroupList) {
		
		this.myGroupList = myGroupList;
		
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.context = context;
		
		this.myGroupList = myGroupList;
	
	}
	
	private void entityDataSource(ArrayList<MyGroupItemBean> myGroupList){
		
		if (myGroupList!=null) 
		
		{
			int mTotal = myGroupList.size();
			for (int i = 0; i < mTotal; i++) {
				
				if (myGroupList.get(i) != null 
						&& !"0".equals(myGroupList.get(i).orderState))
				{
					myGroupList.remove(i);
				}
			}
			
		}
	}

	@Override
	public int getCount() {
		return myGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return myGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_group_buy_item, null);
			
			holder.textProductName = (TextView)convertView.findViewById(R.id.textProductName);
			holder.textProductConsignee= (TextView)convertView.findViewById(R.id.textProductConsignee);
			holder.textBuyNumber = (TextView)convertView.findViewById(R.id.textBuyNumber);
			holder.textTime = (TextView)convertView.findViewById(R.id.textTime);
			holder.btnCancelGroup = (Button)convertView.findViewById(R.id.btnCancelGroup);
			holder.imgGroupProductIcon = (ImageView)convertView.findViewById(R.id.imgGroupProductIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The current entry is stored in a field before binding, so the field holds the last entry
		// bound.
		myGroupItemBean = myGroupList.get(position);
		
		holder.textProductName.setText(myGroupItemBean.productName);
		
		holder.textProductConsignee.setText("收货人:"+myGroupItemBean.receiveName);
		holder.textBuyNumber.setText("购物数量:"+myGroupItemBean.buyCount+"件");
		
		try {
			
			// Keeps only the text before the first space in addTime. With no space, indexOf
			// returns -1 and substring throws, so the catch shows the full value; a null addTime
			// also lands in the catch and shows "null".
			holder.textTime.setText("参团时间:"+myGroupItemBean.addTime.substring(0, myGroupItemBean.addTime.indexOf(" ")));
			
		} catch (Exception e) {
			holder.textTime.setText("参团时间:"+myGroupItemBean.addTime);
		}
			
		// The position is set on every bind, so a recycled button carries its current row rather
		// than an old one.
		holder.btnCancelGroup.setTag(position);
		holder.btnCancelGroup.setOnTouchListener((View.OnTouchListener)context);
		
		convertView.setTag(holder);
		// A base of 70 scaled by density and cut to an int; at density 3.0 this gives 210, passed
		// as "210/q80/".
		int density =(int) (70.0F * BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity)context, holder.imgGroupProductIcon, myGroupItemBean.imagePath,
				myGroupItemBean.imageName, R.drawable.default_70x70,density+"/q80/");
		return convertView;
		
		
	}

}
