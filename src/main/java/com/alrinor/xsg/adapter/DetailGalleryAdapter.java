/*
 * Feeds product images to a list-type view. Each position inflates or reuses a row holding a
 * product ImageView and a type badge. The image path and name go to the shared yLogicProcess
 * together with a density-scaled size string. An optional belongedType chosen at construction
 * picks the badge drawable for every row alike, and the two-argument constructor leaves it empty
 * so no badge image is set.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class DetailGalleryAdapter extends BaseAdapter
{
	private ArrayList<ImageBean> imgs;
	private LayoutInflater mInflater;
	private Context mContext;
	private yLogicProcess logicProcess;
	/**
	 * getView checks this for null, so passing null to the three-argument constructor acts like
	 * "". Any value other than "1" or "2" sets no badge image and leaves the layout's own drawable
	 * in place.
	 */
	private String belongedType = ""; // "1" 和 "2" 显示对应的商品类型标记
	
	public static class HodlerView
	{
		public ImageView imgProduct;
		public ImageView img_belonged_type;	// 商品类型标记
	}

	public DetailGalleryAdapter(Context mContext, ArrayList<ImageBean> imgs)
	{
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imgs = imgs;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	
	public DetailGalleryAdapter(Context mContext, ArrayList<ImageBean> imgs, String belongedType)
	{
		this.mContext = mContext;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imgs = imgs;
		logicProcess = yLogicProcess.getInstanceofLogic();
		this.belongedType = belongedType;
	}

	public int getCount()
	{
		return imgs.size();
	}

	public Object getItem(int position)
	{
		return imgs.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		HodlerView hodlerView;
		if(convertView == null)
		{
			hodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.group_buy_detail_big_item, parent, false);
			hodlerView.imgProduct = (ImageView)convertView.findViewById(R.id.imgProduct);
			hodlerView.img_belonged_type = (ImageView)convertView.findViewById(R.id.img_belonged_type);
			convertView.setTag(hodlerView);
		}else
		{
			hodlerView = (HodlerView) convertView.getTag(); 
		}
		
		if(belongedType != null){
			if(belongedType.equals("1")){				
				hodlerView.img_belonged_type.setImageResource(R.drawable.detail_v);
			}else if(belongedType.equals("2")){
				hodlerView.img_belonged_type.setImageResource(R.drawable.detail_xian);	
			}		
		}
		
		// Pixel size for 150 density-independent units, truncated: density 2.0 gives 300 and the
		// string "300/q80/". BaseActivity.displayMetrics must be set before the first getView.
		int bmpSize = (int)(BaseActivity.displayMetrics.density*150);
		logicProcess.setImageView((BaseActivity)mContext, hodlerView.imgProduct,
				imgs.get(position).imagePath,
				imgs.get(position).imageName,
				R.drawable.default_146x146,bmpSize + "/q80/");
		
		return convertView;
	}
}
