/*
 * Lists timed-sale products. Each row shows the name, the current price, the market price struck
 * through, a discount in 折 and a 70dp icon loaded through the yLogicProcess object. getView reuses
 * rows through a HolderView tag and gets the discount from getDiscount, which parses both prices
 * again from the item at that position.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.SearchResultItemBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 限时抢Adapter
 *
 */
public class XianShiBuyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Overwritten on each getView call, so it holds only the item bound last.
	 */
	private SearchResultItemBean searchItem;
	private ArrayList<SearchResultItemBean> searchResultList;
    private yLogicProcess logicProcess;

	public XianShiBuyAdapter(ArrayList<SearchResultItemBean> searchResultList,
			Context mContext) {
		super();
		this.searchResultList = searchResultList;
		this.mContext = mContext;
        logicProcess = yLogicProcess.getInstanceofLogic();
	}

	public int getCount() {
		return searchResultList.size();
	}

	public Object getItem(int position) {
		return searchResultList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView hodlerView;
		if (convertView == null) {
			hodlerView = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.xian_shi_bug_listitem, null);

			hodlerView.textProductMarketPrice = (TextView) convertView
					.findViewById(R.id.textProductMarketPrice);
			hodlerView.textProductName = (TextView) convertView
					.findViewById(R.id.textProductName);
			hodlerView.textProductPrice = (TextView) convertView
					.findViewById(R.id.textProductPrice);
			hodlerView.imgProductIcon = (ImageView) convertView
					.findViewById(R.id.imgProductIcon);
			hodlerView.textDiscount = (TextView) convertView
					.findViewById(R.id.textDiscount);
			convertView.setTag(hodlerView);
		} else {

			hodlerView = (HolderView) convertView.getTag();
		}

		searchItem = searchResultList.get(position);
		hodlerView.textProductMarketPrice.setText("￥" + searchItem.market_price);
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, and this
		// runs on every bind.
		hodlerView.textProductMarketPrice
				.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		hodlerView.textProductPrice.setText("￥" + searchItem.price);
		hodlerView.textProductName.setText(searchItem.product_name);
		hodlerView.textDiscount
				.setText("  (" + getDiscount(position) + "折)");
        // 异步下载
		int bmpSize = (int) (70 * BaseActivity.displayMetrics.density);
        // The size is 70dp in pixels, for example 105 at density 1.5, passed as "105/q80/".
        logicProcess.setImageView((BaseActivity) mContext, hodlerView.imgProductIcon, 
                searchItem.image_path, searchItem.image_name, R.drawable.default_70x70, 
                bmpSize + "/q80/");
        
		return convertView;
	}

	/**
	 * Returns price ÷ market price × 10 with at most two decimals and trailing zeros dropped: 59
	 * over 100 gives "5.9", 80 over 100 gives "8", and 33 over 99 gives "3.33". Double.valueOf
	 * throws on a null or non-numeric price.
	 */
	private String getDiscount(int position) {

		// 现价
		Double tempAlrinorPrice = Double
				.valueOf(searchResultList.get(position).price);

		// 市场价格
		Double tempShopPrice = Double
				.valueOf(searchResultList.get(position).market_price);

		// 格式化
		DecimalFormat myformat = new DecimalFormat("#####0.##");

		// 现价／市场价
		String discount = myformat.format(tempAlrinorPrice / tempShopPrice * 10);

		return discount;
	}

	class HolderView {

		TextView textProductName;
		TextView textProductMarketPrice;
		TextView textProductPrice;
		ImageView imgProductIcon;
		TextView textDiscount;
	}
}
