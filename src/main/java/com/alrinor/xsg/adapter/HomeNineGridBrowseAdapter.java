/*
 * Feeds a grid of ranked products. Each cell is inflated once from the grid item layout and its
 * views are cached in a HodlerView tag. On every bind the cell gets the item's price text, its
 * market price and a network image. The list given to the constructor is the same one that addData
 * extends, so the caller and the adapter share one instance.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.RankListDetailBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class HomeNineGridBrowseAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<RankListDetailBean> rankDetailList;
	private yLogicProcess logicProcess;
	private LayoutInflater mInflater;

	/**
	 * Appends to the held list but does not notify the grid; the caller must call
	 * notifyDataSetChanged before the new rows appear.
	 */
	public void addData(ArrayList<RankListDetailBean> list) {
		rankDetailList.addAll(list);
	}

	public HomeNineGridBrowseAdapter(ArrayList<RankListDetailBean> rankDetailList, Context mContext) {
		this.rankDetailList = rankDetailList;
		this.mContext = mContext;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return rankDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView hodlerView;
		if (convertView == null) {
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.home_nine_grid_browse_item, parent,
					false);
			hodlerView.imgProductImageView = (ImageView) convertView.findViewById(R.id.imgProduct);
			hodlerView.textAlrinorPrice = (TextView) convertView.findViewById(R.id.textAlrinorPrice);
			hodlerView.textShopPrice = (TextView) convertView.findViewById(R.id.textShopPrice);
			convertView.setTag(hodlerView);
		} else {
			hodlerView = (HodlerView) convertView.getTag();
		}

		String alrinorPrice = "售价:￥" + rankDetailList.get(position).price;

		// Replacing the image here removes the previous item's picture from a recycled cell before
		// the new image request starts.
		hodlerView.imgProductImageView.setImageResource(R.drawable.icon);
		hodlerView.textAlrinorPrice.setText(alrinorPrice);
		// The paint flags are set again on every bind because a recycled cell keeps whatever flags
		// its paint had before.
		TextPaint tPaint = hodlerView.textShopPrice.getPaint();
		tPaint.setFakeBoldText(false);
		tPaint.setAntiAlias(true);
		hodlerView.textShopPrice.setText(rankDetailList.get(position).sMarketPrice);
		// Image edge in pixels is a base of 116 scaled by screen density and cut to an int. At
		// density 2.0 this gives 232 and the size argument "232/q80/"; at 1.5 it gives 174.
		int size =(int) (116.0F * BaseActivity.displayMetrics.density);
		yLog.i("image", size+"@@@@");
		logicProcess.setImageView((BaseActivity)mContext, hodlerView.imgProductImageView, rankDetailList.get(position).imagePath,rankDetailList.get(position).image_name, R.drawable.default_116x116, size+"/q80/");
		return convertView;

	}

	/**
	 * Holds the child views found once per inflated cell, so later binds skip findViewById.
	 */
	class HodlerView {
		public ImageView imgProductImageView;
		public TextView textAlrinorPrice;
		public TextView textShopPrice;
		public TextView textShopHead;
	}

}
