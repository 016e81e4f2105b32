/*
 * Lists recently browsed products with a thumbnail, name, price and number of colours. getView
 * reuses a recycled row only when it carries a tag; otherwise it inflates recent_list_item into a
 * new ViewHolder. It then fills the text from the RecentBrowseBean and passes the image path and
 * name to the shared yLogicProcess instance with an extra true argument.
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
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class RecentListAdapter extends BaseAdapter {

	private ArrayList<RecentBrowseBean> recentBrowseList;
	private Context mContext;

	/**
	 * Kept as a field but reset at the start of every getView, so it only ever refers to the row
	 * being bound.
	 */
	private ViewHolder holder;
	private yLogicProcess logicProcess;

	private LayoutInflater mInflater;

	public RecentListAdapter(Context context,
			ArrayList<RecentBrowseBean> recentBrowseList) {
		super();
		this.recentBrowseList = recentBrowseList;
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount() {
		return recentBrowseList.size();
	}

	public Object getItem(int position) {
		return recentBrowseList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		// A recycled view without a tag is treated as unusable and replaced, so the cast in the
		// else branch never sees null.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.recent_list_item, parent,
					false);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.imageIcon);
			holder.textName = (TextView) convertView
					.findViewById(R.id.textName);
			holder.textPrice = (TextView) convertView
					.findViewById(R.id.textPrice);
			holder.textColor = (TextView) convertView
					.findViewById(R.id.textColor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecentBrowseBean temp = (RecentBrowseBean) recentBrowseList
				.get(position);
		holder.textName.setText(temp.productName);
		// A price of 59 shows as 售价:￥59元, and a colorCount of 3 shows as 颜色:3种.
		holder.textPrice.setText("售价:￥" + temp.price + "元");
		holder.textColor.setText("颜色:" + temp.colorCount + "种");
		yLog.d("d", temp.imagePath + "70/" + temp.imageName);
		// At density 1.5 this gives 105, so the image is requested with "105/q80/".
		int size = (int) (70 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity) mContext,holder.imageIcon, temp.imagePath,
				temp.imageName, R.drawable.default_70x70, size + "/q80/",true);

		return convertView;
	}

	private class ViewHolder {
		ImageView imageIcon;
		TextView textName, textPrice, textColor;
	}
}
