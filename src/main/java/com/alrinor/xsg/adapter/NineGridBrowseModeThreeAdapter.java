/*
 * Binds product rows for the single large-image layout nine_grid_single_item from nine-grid beans,
 * search results or rank entries, as the constructor picks. The int isFromWhere set at
 * construction steers getCount, getItem and getView: 1 for search, 0 for nine-grid, any other
 * value for rank. getView reuses rows through a ViewHodler stored in the view tag. It fills name,
 * prices and a size-capped image through setData, and handles the new/bargain label and the
 * search-only belong-type badge inline.
 */
package com.alrinor.xsg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.BaseActivity;
import com.alrinor.xsg.bean.NineGridBean;
import com.alrinor.xsg.bean.RankListDetailBean;
import com.alrinor.xsg.bean.SearchResultItemBean;
import com.alrinor.xsg.frame.yImageCache;
import com.alrinor.xsg.frame.yLogicProcess;

import java.util.ArrayList;

public class NineGridBrowseModeThreeAdapter extends BaseAdapter {
	/**
	 * Mode chosen by the constructor: 0 nine-grid, 1 search, anything else rank. Only the matching
	 * list is set; the others stay null.
	 */
	private int isFromWhere =0;
	private Context mContext;
	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	private ArrayList<SearchResultItemBean> searchResultList;
	private ArrayList<RankListDetailBean> rankList;
	/**
	 * These hold the item bound by the latest getView call and are overwritten on every call.
	 */
	private NineGridBean nineGridBean;
	private RankListDetailBean rankItem;
	private SearchResultItemBean searchItem;
	private yLogicProcess logicProcess;

	public NineGridBrowseModeThreeAdapter(ArrayList<NineGridBean> nineGridBrowseBeanList_arg,
			Context mContext) {
		nineGridBrowseBeanList = nineGridBrowseBeanList_arg;
		this.mContext = mContext;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = 0;
		// Sets the static yImageCache.MAX_BMP_NUM to 5. This overwrites the 20 that
		// NineGridBrowseModeOneAdapter's nine-grid constructor sets, and the reverse is also true.
		// The search and rank constructors here leave it alone.
		yImageCache.MAX_BMP_NUM=5;
	}
	
	/**
	 * The int argument becomes the mode unchanged, so only 1 routes later calls to
	 * searchResultList, the one list this constructor sets.
	 */
	public NineGridBrowseModeThreeAdapter(ArrayList<SearchResultItemBean> searchResultList_arg, Context mContext, int isFromSearche) {
		searchResultList = searchResultList_arg;
		this.mContext = mContext;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = isFromSearche;
	}
	
	/**
	 * The Boolean argument is not read; the mode is always 2, the rank branch.
	 */
	public NineGridBrowseModeThreeAdapter(ArrayList<RankListDetailBean> rankList_arg, Context mContext, Boolean isFromHome) {
		rankList = rankList_arg;
		this.mContext = mContext;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = 2;
	}

	@Override
	public int getCount() {
		return isFromWhere == 1 ? searchResultList.size() : (isFromWhere == 0 ? nineGridBrowseBeanList.size() : rankList.size());
	}

	@Override
	public Object getItem(int position) {
		return isFromWhere == 1 ? searchResultList.get(position) : (isFromWhere == 0 ? nineGridBrowseBeanList.get(position) : rankList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		// A new row inflates the layout and caches its child views in the tag. A recycled row
		// reads the holder back and skips findViewById.
		if(convertView==null)
		{
			holder=new ViewHodler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.nine_grid_single_item, null);
			holder.textSingleName=(TextView) convertView.findViewById(R.id.textSingleName);
			holder.textSingleSellPrice=(TextView) convertView.findViewById(R.id.textSingleSellPrice);
			holder.textSinglePrice=(TextView) convertView.findViewById(R.id.textSinglePrice);
			holder.imgSingle=(ImageView) convertView.findViewById(R.id.imgSingle);
			holder.textSingleNew=(TextView) convertView.findViewById(R.id.textSingleNew);
			holder.imgBelongType=(ImageView) convertView.findViewById(R.id.imgBelongType);
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHodler) convertView.getTag();
		}
		if (isFromWhere == 1) {
			searchItem = searchResultList.get(position);
			// The label is hidden first, and setDiscountMessage just below shows it again when the
			// item is a bargain or new.
			holder.textSingleNew.setVisibility(View.GONE);
			setData(searchItem.sMarketPrice, searchItem.price, searchItem.market_price, searchItem.product_name, searchItem.image_path,searchItem.image_name,holder);
			setDiscountMessage(searchItem.type, holder,searchItem.is_bargain,searchItem.is_new_product);
			// belonged_type must be non-null. Values other than "1" or "2" hide imgBelongType;
			// the other modes never touch it.
			if(searchItem.belonged_type.equals("0"))
				holder.imgBelongType.setVisibility(View.GONE);
			else if(searchItem.belonged_type.equals("1")){
				holder.imgBelongType.setVisibility(View.VISIBLE);
				holder.imgBelongType.setImageResource(R.drawable.list_v);
			}else if(searchItem.belonged_type.equals("2")){
				holder.imgBelongType.setVisibility(View.VISIBLE);
				holder.imgBelongType.setImageResource(R.drawable.list_xian);
			}else
				holder.imgBelongType.setVisibility(View.GONE);
		} else if (isFromWhere == 0) {
			nineGridBean = nineGridBrowseBeanList.get(position);
			setData(nineGridBean.sMarketPrice, nineGridBean.alrinorPrice,
					nineGridBean.marketPrice, nineGridBean.productName,
					nineGridBean.imagePath, nineGridBean.imageName,holder);
			// setDiscountMessage sets the label's visibility either way, so this branch needs no
			// reset first.
			setDiscountMessage(nineGridBean.type, holder,nineGridBean.isBargain,nineGridBean.isNewProduct);
		} else {
			// Rank beans carry no bargain or new flags, so the label stays hidden for these rows.
			rankItem = rankList.get(position);
			holder.textSingleNew.setVisibility(View.GONE);
			setData(rankItem.sMarketPrice, rankItem.price, rankItem.marketPrice,
					rankItem.product_name, rankItem.imagePath,
					rankItem.image_name,holder);
			holder.textSingleNew.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * The label shows the type text only when isBargain or isNew equals exactly "true". Both must
	 * be non-null, because equals is called on them.
	 */
	private void setDiscountMessage(String type,
			ViewHodler holder,String isBargain, String isNew) {
		if(isBargain.equals("true") || isNew.equals("true")){
			holder.textSingleNew.setVisibility(View.VISIBLE);
			holder.textSingleNew.setText(type);
		}else{
			holder.textSingleNew.setVisibility(View.GONE);
		}
	}

	/**
	 * The argument order differs from the first adapter's setData: sale price comes before market
	 * price, and the holder comes last. The plain price string goes into textSingleSellPrice with
	 * no prefix, and the spannable market price goes into textSinglePrice.
	 */
	private void setData(SpannableString sMarketPrice, String price,
			String marketPrice, String productName, String imagePath,
			String imageName, ViewHodler hodlerView) {

		hodlerView.textSingleName.setText(productName);
		hodlerView.textSingleSellPrice.setText(price);
		hodlerView.textSinglePrice.setText(sMarketPrice);

		// A 284dp size scaled by density and capped at 284 pixels. For example, density 1.5 gives
		// 426, which is cut to 284, while density 0.75 gives 213, which is kept. The result forms
		// a size string such as "284/q80/".
		int bmpSize = (int) (BaseActivity.displayMetrics.density * 284f);
		if (bmpSize>284) {
			bmpSize = 284;
		}
		// mContext must be a BaseActivity because of this cast. Large images go through
		// setBigImageView, not setImageView.
		logicProcess.setBigImageView((BaseActivity) mContext, hodlerView.imgSingle,
				imagePath, imageName, R.drawable.default_284x284, bmpSize
						+ "/q80/");
	}

	class ViewHodler {
		ImageView imgSingle = null;
		TextView textSingleNew = null;
		TextView textSingleName = null;
		TextView textSingleSellPrice = null;
		TextView textSinglePrice = null;
		ImageView imgBelongType=null;
	}

}
