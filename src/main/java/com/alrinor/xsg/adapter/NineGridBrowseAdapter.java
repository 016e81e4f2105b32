/*
 * Fills a grid of products from NineGridBean entries, one cell per entry, reusing recycled cells
 * through the HodlerView kept in the view tag. Each cell shows the sale price, the market price,
 * an optional badge and the product image. The shared yLogicProcess loads that image at a size
 * scaled by screen density.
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
import com.alrinor.xsg.bean.NineGridBean;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class NineGridBrowseAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private yLogicProcess logicProcess;
	
	/** 九宫格商品列表*/
	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	
	private LayoutInflater mInflater;
	
	public NineGridBrowseAdapter(ArrayList<NineGridBean> nineGridBrowse,Context context){
		
		this.nineGridBrowseBeanList = nineGridBrowse;
		this.mContext = context;		
		/** 获取xml布局文件*/
		mInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化该对象
		logicProcess = yLogicProcess.getInstanceofLogic();
		/**
		ImageCache最大图片数修改
		*/
		yImageCache.MAX_BMP_NUM = 20;
	}
	
	@Override
	public int getCount() {
		return nineGridBrowseBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return nineGridBrowseBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HodlerView item = null;
		
		if (convertView == null) {
			
			item = new HodlerView();
			
			/** 打气之后，生成view*/
			convertView = mInflater.inflate(R.layout.nine_grid_browse_item, parent, false);
			
			// 图片
			item.imgProductImageView = (ImageView) convertView.findViewById(R.id.imgProduct);
			
			//新品或派/特卖
			item.textIsNew = (TextView) convertView.findViewById(R.id.textIsNew);
			
			// 价格
			item.textAlrinorPrice = (TextView) convertView.findViewById(R.id.textAlrinorPrice);
			// 市场价
			item.textShopPrice = (TextView) convertView.findViewById(R.id.textShopPrice);		
			
			convertView.setTag(item);
			
		} else {
			item = (HodlerView) convertView.getTag();
		}
		
		String alrinorPrice = "售价:￥"+nineGridBrowseBeanList.get(position).alrinorPrice;
		
		// The placeholder replaces whatever image a recycled cell still holds before the new image
		// is requested.
		item.imgProductImageView.setImageResource(R.drawable.icon);//默认图片
		item.textAlrinorPrice.setText(alrinorPrice);	
		
		
		// The paint belongs to the view, so these settings stay with a recycled cell; setting them
		// on each bind keeps every cell alike.
		TextPaint paint = item.textShopPrice.getPaint();
		paint.setFakeBoldText(false);
		paint.setAntiAlias(true);
		
		
		/** 设置市场价格的方法*/
		item.textShopPrice.setText(nineGridBrowseBeanList.get(position).sMarketPrice);
		
		
		// The string "false" means no badge. Any other value both shows the badge and becomes its
		// text, and a null type throws.
		if(!nineGridBrowseBeanList.get(position).type.equals("false")){
			item.textIsNew.setVisibility(View.VISIBLE);
			item.textIsNew.setText(nineGridBrowseBeanList.get(position).type);
		}else{
			item.textIsNew.setVisibility(View.GONE);
		}
			
		/** 按屏幕密度计算图片尺寸*/
		int templateValue =   (int)(BaseActivity.displayMetrics.density * 116);
		
		yLog.i("image",templateValue+"@@@@");
		
		// 设置异步加载图片
		logicProcess.setImageView(((BaseActivity)mContext), item.imgProductImageView,
				nineGridBrowseBeanList.get(position).imagePath, nineGridBrowseBeanList.get(position).imageName, R.drawable.default_116x116,templateValue+"/"+"q80/" );
		
		return convertView;
	}

	
	/**
	 * Widgets of one grid cell, looked up once when the cell is first inflated.
	 */
	class HodlerView {
		//图片
		public ImageView imgProductImageView;
		//新品或派->特卖
		public TextView textIsNew;
		
		// 售价
		public TextView textAlrinorPrice;
		// 市场价
		public TextView textShopPrice;
		
		/** 未使用*/
		public TextView textShopHead;

	}
}
