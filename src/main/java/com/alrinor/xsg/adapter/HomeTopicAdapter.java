/*
 * Supplies stretched, fill-parent ImageViews for a Gallery of topic banners, one per HomeTopicBean
 * cover. Each bind builds a key from the activity's local class name, "@@@" and the cover, and
 * looks it up in a shared bitmap cache. The result is recorded in the bean's isLoadImageOk before
 * the image is requested.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.HomeTopicBean;
import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yLogicProcess;
import com.alrinor.xsg.info.Constant;

import java.util.ArrayList;

public class HomeTopicAdapter extends BaseAdapter {
	private FrameBaseActivity context;
	private ArrayList<HomeTopicBean> homeTopicList;
	/**
	 * Captured once in the constructor, so later changes to the list do not update it, while
	 * getCount reads the live size.
	 */
	private int gallerySize;

	private yLogicProcess logicProcess;

	public HomeTopicAdapter(Context context, ArrayList<HomeTopicBean> topic_list) {
		this.context = (FrameBaseActivity) context;
		this.homeTopicList = topic_list;
		gallerySize = topic_list.size();
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	@Override
	public int getCount() {
		return homeTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView != null)
			imageView = (ImageView) convertView;
		else {
			imageView = new ImageView(context);
		}
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A negative position is mapped to gallerySize, and the modulo below turns that into index
		// 0. With 5 topics, -1 becomes 5 and 5 % 5 = 0; a position past the end wraps the same
		// way, so 7 % 5 = 2.
		if (position < 0) {
			position = gallerySize;
		}
		HomeTopicBean homeTopicBean = homeTopicList.get(position % gallerySize);
		// mark whether the cover image is already cached
		if (yImageCache.sTempHardBitmapCache.containsKey((context.getLocalClassNameBySelf()+"@@@"+homeTopicBean.cover))){
			homeTopicBean.isLoadImageOk = true;
			// A cache hit also writes 4000 into the static Constant.AUTO_SHOW_TIME, a change that
			// reaches beyond this adapter.
			Constant.AUTO_SHOW_TIME = 4000;
		}else{
			homeTopicBean.isLoadImageOk = false;
		}
		// The context is cast to FrameBaseActivity in the constructor and to BaseActivity here, so
		// it must be an instance of both types.
		logicProcess.setImageView((BaseActivity) context, imageView, homeTopicBean.cover, R.drawable.default_320x117, "320x117");
		return imageView;
	}

}
