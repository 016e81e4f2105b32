/*
 * Feeds a caller-supplied list of ImageBean entries into a list view as large product images. A
 * recycled view is reused when one is passed in, and its single ImageView is found through a
 * ViewHolder kept in the view's tag. Each bind asks the shared yLogicProcess instance to load that
 * entry's image with a 284x284 placeholder.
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

/**
 * 大图查看垂直通用的adapter
 * 
 * 
 */
public class ProductBigPicVerticalAdapter extends BaseAdapter {
	private Context context;
	private ImageBean imageBean;
	private yLogicProcess logicProcess;
	private ArrayList<ImageBean> imageListBean;

	public ProductBigPicVerticalAdapter(Context context,
			ArrayList<ImageBean> imageListBean) {
		this.context = context;
		this.imageListBean = imageListBean;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount() {
		return imageListBean.size();
	}

	public Object getItem(int pos) {
		return imageListBean.get(pos);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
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
		imageBean = imageListBean.get(pos);
		// Unlike the colour adapter, this density-scaled size has no upper bound: density 1.5
		// yields 426, so the string passed on is "426/q80/".
		int size = (int) (284 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity) context,
				holder.imaProductBig, imageBean.imagePath, imageBean.imageName,
				R.drawable.default_284x284, size + "/q80/");

		return convertView;
	}

	class ViewHolder {
		ImageView imaProductBig;
	}
}
