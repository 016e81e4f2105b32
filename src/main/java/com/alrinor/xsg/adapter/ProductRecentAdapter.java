/*
 * Shows recently browsed products as rows of a thumbnail and a price. getView inflates
 * detail_bowse_item against the parent without attaching it and caches both child views in a
 * HoldView tag. It then trims trailing zeros from the price through subZeroAndDot, logs the image
 * location, and passes the path and name to the shared yLogicProcess instance to load at a
 * density-scaled 70-pixel size.
 */
package com.alrinor.xsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.ProductRecommendBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class ProductRecentAdapter extends BaseAdapter {
	private ArrayList<ProductRecommendBean> productRecommendBeans;
	private Activity mContext;
	private String LOG = "ProductRecentAdapter";
	private yLogicProcess logicProcess;

	public ProductRecentAdapter(Context context,
			ArrayList<ProductRecommendBean> prbList) {
		// The context must be an Activity, because rows are inflated with its layout inflater; any
		// other Context fails this cast at construction.
		mContext = (Activity) context;
		productRecommendBeans = prbList;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount() {
		return productRecommendBeans.size();
	}

	public Object getItem(int position) {
		return productRecommendBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	static class HoldView {
		ImageView imgNewGoods;
		TextView textRecommendPrice;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holder;
		if (convertView == null) {
			holder = new HoldView();
			convertView = (LinearLayout) mContext.getLayoutInflater().inflate(
					R.layout.detail_bowse_item, parent, false);
			holder.imgNewGoods = (ImageView) convertView
					.findViewById(R.id.imgNewGoods);
			holder.textRecommendPrice = (TextView) convertView
					.findViewById(R.id.textRecommendPrice);
			// Set once when the row is created, so recycled rows keep FIT_CENTER without resetting
			// it on every bind.
			holder.imgNewGoods.setScaleType(ImageView.ScaleType.FIT_CENTER);
			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}
		holder.textRecommendPrice.setText("￥"
				+ subZeroAndDot(productRecommendBeans.get(position).price));
		int size = (int) (70 * BaseActivity.displayMetrics.density);
		yLog.i(LOG, "图片地址=="
				+ productRecommendBeans.get(position).image_path
				+ productRecommendBeans.get(position).image_name);
		logicProcess.setImageView((BaseActivity) mContext,
				holder.imgNewGoods,
				productRecommendBeans.get(position).image_path,
				productRecommendBeans.get(position).image_name,
				R.drawable.default_70x70, size + "/q80/");
		return convertView;
	}

	/**
	 * 去除所有小数末尾多余的零
	 * 
	 * @param s
	 * @return
	 */
	private static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are trimmed. "12.50" becomes "12.5",
		// and "12.00" loses both zeros and then the dot, giving "12". "100" has no dot, so its
		// zeros stay.
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}
}
