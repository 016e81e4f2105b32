/*
 * Supplies zoomable full-size product images, one per ImageBean, laid out with Gallery layout
 * params. The constructor raises the shared yImageCache.MAX_BMP_NUM to 20 and measures the 320x320
 * placeholder once. Every getView then builds a fresh ZoomImageView, starts loading the image
 * through yLogicProcess, and centres the view using the stored placeholder dimensions.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.ImageBean;
import com.alrinor.xsg.custom.ZoomImageView;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class ProductZoomPicAdapter extends BaseAdapter {

	private ArrayList<ImageBean> imgs = null;
	private Context mContext = null;
	private yLogicProcess logicProcess;
	private int bmpwidth, bmpHeight;

	public ProductZoomPicAdapter(ArrayList<ImageBean> imgs, Context context) {
		this.imgs = imgs;
		this.mContext = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
		yImageCache.MAX_BMP_NUM = 20;
		//使用统一的bmpwidth, bmpHeight
		final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.default_320x320);
		// Only the width and height of the decoded placeholder are kept; the bitmap is recycled
		// right after so its pixels are released.
		bmpwidth = bmp.getWidth();
		bmpHeight = bmp.getHeight();
		bmp.recycle();
	}

	public int getCount() {
		return imgs.size();
	}

	public Object getItem(int position) {
		return imgs.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each position gets a new view and no zoom state carries over
		// between pages.
		final ZoomImageView zoom = new ZoomImageView(mContext, 300, 300);
		// -1 for both dimensions is MATCH_PARENT, so each page fills its container.
		zoom.setLayoutParams(new Gallery.LayoutParams(-1, -1));

		int size = (int) (320 * BaseActivity.displayMetrics.density);
		logicProcess.setBigImageView((BaseActivity) mContext, zoom, imgs
				.get(position).imagePath, imgs.get(position).imageName,
				R.drawable.default_320x320, size + "/q80/");

		zoom.layoutToCenter(bmpwidth, bmpHeight);
		return zoom;
	}

}
