/*
 * Hands the caller's list of page views to a ViewPager. instantiateItem attaches the view for a
 * position and returns that same view as the page key. That is why isViewFromObject compares by
 * identity and destroyItem can cast the key back to a View and detach it.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 首页左右滑动的页面，每一页是传入列表中的一个 View
 */
public class HomePageAdapter extends PagerAdapter {
	private ArrayList<View> views;
	private Context mContext;

	public HomePageAdapter(ArrayList<View> views, Context context) {
		this.views = views;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
