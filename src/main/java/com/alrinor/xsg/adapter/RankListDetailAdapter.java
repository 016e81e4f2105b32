/*
 * Renders ranked product rows, each with a 1-based rank number, name, comment count, selling
 * price, a struck-through market price, a star rating and a thumbnail. getView inflates
 * rank_list_detail_item once per recycled view and keeps its seven child views in a RankViewHolder
 * tag. It then fills them from the RankListDetailBean at that position and asks the shared
 * yLogicProcess instance to load the image at a density-scaled 70-pixel size.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.RankListDetailBean;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class RankListDetailAdapter extends BaseAdapter {
	private ArrayList<RankListDetailBean> rankDetailList;
	private Context context;
	/**
	 * These scratch fields are overwritten by each getView call and hold only the row most
	 * recently bound.
	 */
	private RankListDetailBean rankListBean;
	private SpannableString spannable;
	private yLogicProcess logicProcess;

	public RankListDetailAdapter(Context context,
			ArrayList<RankListDetailBean> rankDetailList) {
		this.context = context;
		this.rankDetailList = rankDetailList;
		logicProcess = yLogicProcess.getInstanceofLogic();
	}
	@Override
	public int getCount() {
		return rankDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RankViewHolder rankViewHolder;
		if (convertView == null) {
			rankViewHolder = new RankViewHolder();
			// Inflated without a parent; the returned row is attached by the list that called
			// getView.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.rank_list_detail_item, null);
			rankViewHolder.textRankProductMarketPrice = (TextView) convertView
					.findViewById(R.id.textRankProductMarketPrice);
			rankViewHolder.textRankProductName = (TextView) convertView
					.findViewById(R.id.textRankProductName);
			rankViewHolder.textContentNumber = (TextView) convertView
					.findViewById(R.id.textContentNumber);
			rankViewHolder.textRankProductPrice = (TextView) convertView
					.findViewById(R.id.textRankProductPrice);
			rankViewHolder.textListItemNumber = (TextView) convertView
					.findViewById(R.id.textListItemNumber);
			rankViewHolder.productRatingBar = (RatingBar) convertView
					.findViewById(R.id.productRatingBar);
			rankViewHolder.imgRankProductIcon = (ImageView) convertView
					.findViewById(R.id.imgRankProductIcon);
			convertView.setTag(rankViewHolder);
		} else {
			rankViewHolder = (RankViewHolder) convertView.getTag();
		}
		rankListBean = rankDetailList.get(position);
		// The strike-through span runs from 0 to the full length, so the label text is crossed out
		// along with the amount.
		spannable = new SpannableString("市场价:￥" + rankListBean.marketPrice);
		spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rankViewHolder.textRankProductMarketPrice.setText(spannable);
		rankViewHolder.textRankProductName.setText(rankListBean.product_name);
		rankViewHolder.textContentNumber.setText(rankListBean.commentCount);
		rankViewHolder.textRankProductPrice.setText("售价:￥"
				+ rankListBean.price);
		// Positions are zero-based, so the first row shows "1".
		rankViewHolder.textListItemNumber
				.setText(String.valueOf(position + 1));
		// Starts at 5.0, so a score that is not a number, such as "abc", shows full stars instead
		// of failing the row; "3.5" sets a rating of 3.5.
		Float f = 5.0f;
		try {
			f = Float.parseFloat(rankListBean.colligtionScore);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		rankViewHolder.productRatingBar.setRating(f);
		// At density 2.0 the requested size is 140, sent as "140/q80/".
		int size= (int) (70 * BaseActivity.displayMetrics.density);
		logicProcess.setImageView((BaseActivity)context,rankViewHolder.imgRankProductIcon,rankListBean.imagePath,rankListBean.image_name,R.drawable.default_70x70,size+"/q80/");
	
		return convertView;
	}

	class RankViewHolder {
		TextView textRankProductMarketPrice;
		// 商品名称
		TextView textRankProductName;
		// 评论数量
		TextView textContentNumber;
		// 售价
		TextView textRankProductPrice;
		// 列表序号
		TextView textListItemNumber;
		// 星级评价
		RatingBar productRatingBar;
		// 图标
		ImageView imgRankProductIcon;
	}
}
