/*
 * Drives a side list that mixes plain text rows with image rows. Positions registered through
 * addImagesItem report the image view type, use the two-view layout and must hold a
 * RecentBrowseBean; every other position shows its item's string form. getItemViewType and
 * getViewTypeCount declare the two types, so a row is only recycled into a row with the same
 * layout. That lets the holder's null checks pick the right binding.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.RecentBrowseBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;
import java.util.TreeSet;

public class LeftSiderAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * Positions are stored here rather than items, so inserting or removing list items does not
	 * move the marks.
	 */
	private TreeSet<Integer> mImagesSet = new TreeSet<Integer>(); // 非文字Item
																	// 所做的特殊处理

	private ArrayList<?> itemList = null;

	// 表示分别有两种不同的Item-->Item中没有图片，有图片
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_IMAGES_ITEM = 1;
	private static final int TYPE_MAX_COUNT = TYPE_IMAGES_ITEM + 1;

	private yLogicProcess logicProcess;
	
	public LeftSiderAdapter(Context context, ArrayList<?> list) {
		
		this.itemList = list;
		this.context = context;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	/**
	 * 对于非文字item进行特殊处理
	 */
	public void addImagesItem(int item) {
		// The set ignores duplicates, so marking a position twice has no extra effect; the new
		// type only shows after the adapter is refreshed.
		mImagesSet.add(item);
	}

	/**
	 * Returns the live set, so a caller can add or clear marks directly.
	 */
	public TreeSet<Integer> getmImagesSet() {
		return mImagesSet;
	}

	@Override
	public int getItemViewType(int position) {

		return mImagesSet.contains(position) ? TYPE_IMAGES_ITEM : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return itemList != null ? itemList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.left_list_item_one, null);
				holder.left_one_txt = (TextView) convertView
						.findViewById(R.id.left_list_item_one_txt);
				break;
			case TYPE_IMAGES_ITEM:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.left_list_item_two, null);
				holder.left_two_txt = (TextView) convertView
						.findViewById(R.id.left_list_item_two_txt);
				holder.left_two_img = (ImageView) convertView
						.findViewById(R.id.left_list_item_two_img);
				break;
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only text-layout holders fill this field and only image-layout holders fill the next
		// two, so at most one branch runs for a row.
		if (null != holder.left_one_txt) {
			holder.left_one_txt.setText(itemList.get(position) + "");
		}
		if (null != holder.left_two_txt && null != holder.left_two_img) {
			RecentBrowseBean urlInfoBean = (RecentBrowseBean) itemList.get(position);
			holder.left_two_txt.setText(urlInfoBean.productName);
			// A base of 104 scaled by density and cut to an int; at density 1.5 this gives 156,
			// passed as "156/q80/".
			int density =(int) (104.0F * BaseActivity.displayMetrics.density);
			logicProcess.setImageView((BaseActivity) context, holder.left_two_img, urlInfoBean.imagePath, urlInfoBean.imageName, R.drawable.default_104x104,density+"/q80/");
		}
		return convertView;

	}

	private class ViewHolder {

		public TextView left_one_txt = null;
		public TextView left_two_txt = null;
		public ImageView left_two_img = null;

	}

}
