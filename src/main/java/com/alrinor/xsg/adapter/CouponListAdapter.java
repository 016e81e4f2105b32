/*
 * Shows coupon cards. The caller builds the adapter with a Context and hands it a CouponBean list
 * through setList, and getView fills five labelled TextViews per row from the bean at that
 * position. Recycled rows are reused through a holder stored in the view tag. setList must come
 * before the list view first asks for getCount, because list starts null.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.bean.CouponBean;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter
{
	private ArrayList<CouponBean> list;
	private Context mContext;
	
	public CouponListAdapter(Context context)
	{
		mContext = context;
	}
	
	/**
	 * Only the reference is stored, so the caller must call notifyDataSetChanged after replacing
	 * or changing the list for the rows to refresh.
	 */
	public void setList(ArrayList<CouponBean> list)
	{
		this.list = list;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 *  cardNo 卡号
		cardPwd 密码
		expireTime 有效期
		status 状态
		remarks 备注　

	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView hodlerView;
		if(convertView == null){
			hodlerView = new HodlerView();
			
			// Inflated with a null parent, so the layout_* attributes on the item's root are not
			// resolved against the list at inflation time.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, null);
			hodlerView.cardNo = (TextView)convertView.findViewById(R.id.textCouponNo);
			hodlerView.cardPwd = (TextView)convertView.findViewById(R.id.textCouponPwd);
			hodlerView.expireTime = (TextView)convertView.findViewById(R.id.textExpireTime);
			hodlerView.status = (TextView)convertView.findViewById(R.id.textStatus);
			hodlerView.remarks = (TextView)convertView.findViewById(R.id.textRemarks);
			
			convertView.setTag(hodlerView);
		}else{
			hodlerView = (HodlerView)convertView.getTag();
		}
		// Each text is a fixed label followed by the bean field, and the bean is looked up again
		// by position for each of the five fields.
		hodlerView.cardNo.setText("卡　号：" + list.get(position).cardNo);
		hodlerView.cardPwd.setText("密　码：" + list.get(position).cardPwd);
		hodlerView.expireTime.setText("有效期：" + list.get(position).expireTime);
		hodlerView.status.setText("状　态：" + list.get(position).status);
		hodlerView.remarks.setText("备　注：" + list.get(position).remarks);
		return convertView;
	}
	class HodlerView{
		public TextView cardNo;
		public TextView cardPwd;
		public TextView expireTime;
		public TextView status;
		public TextView remarks;
	}
	
}
