/*
 * Feeds a list of full-size product images, taken from the imageList of one
 * ProductDetailColorBean, into a list view. Each row inflates product_big_pic_list_item once and
 * keeps its ImageView in a ViewHolder stored as the row's tag. Every bind passes the current
 * ImageBean's path and name to the shared yLogicProcess instance, along with a 320x320 placeholder
 * and a size string.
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
import com.alrinor.xsg.bean.ProductDetailColorBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

/**
 * 大图查看所有所有款式的大图通用的adapter
 * 
 * 
 */
public class ProductBigPicColorAdapter extends BaseAdapter {
	private Context context;
	private ImageBean imageBean;
	private yLogicProcess logicProcess;
	private ArrayList<ImageBean> galleryImageListBean;

	public ProductBigPicColorAdapter(Context context,
			ProductDetailColorBean pdcBean) {
		this.context = context;
		// The bean's list is held by reference, so the row count follows whatever that list
		// contains when the view asks.
		galleryImageListBean = pdcBean.imageList;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount() {
		return galleryImageListBean.size();
	}

	public Object getItem(int pos) {
		return galleryImageListBean.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_big_pic_list_item, null);
			holder.imaProductBig = (ImageView) convertView
					.findViewById(R.id.imaProductBig);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageBean = galleryImageListBean.get(pos);
		// Scales 320 by screen density, then caps it at 320. At density 2.0 this gives 640, which
		// is cut to 320; at 0.75 it gives 240 and stays.
		int size = (int) (320 * BaseActivity.displayMetrics.density);
		if (size > 320) {
			size = 320;
		}
		logicProcess.setBigImageView((BaseActivity) context,
				holder.imaProductBig, imageBean.imagePath, imageBean.imageName,
				R.drawable.default_320x320, size + "/q80/");

		return convertView;
	}

	class ViewHolder {
		ImageView imaProductBig;
	}
}
