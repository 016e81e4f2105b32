/*
 * Binds product rows for the nine_grid_browse_item_one layout from one of three sources picked by
 * the constructor: nine-grid beans, search results or rank entries. The constructor stores the
 * list and an int mode in isFromWhere, and getCount, getItem and getView all branch on it: 1 for
 * search, 0 for nine-grid, anything else for rank. getView reuses rows through a HolderView kept
 * in the view tag, then fills text and icon through setData, which hands image loading to
 * yLogicProcess. Search rows also set the imgBelongType badge, and search and nine-grid rows show
 * or hide the textIsNew label through setDiscountMessage.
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

public class NineGridBrowseModeOneAdapter extends BaseAdapter {

	/**
	 * Selects the data source: 0 reads nineGridBrowseBeanList, 1 reads searchResultList, any other
	 * value reads rankList. Only the list that matches the chosen constructor is set; the other
	 * two stay null.
	 */
	private int isFromWhere =0;

	/**
	 * These three hold the item bound by the latest getView call; each call overwrites them and
	 * reads them only within that call.
	 */
	private NineGridBean nineGridBean;
	private RankListDetailBean rankItem;
	private SearchResultItemBean searchItem;
	private ArrayList<NineGridBean> nineGridBrowseBeanList;
	private ArrayList<SearchResultItemBean> searchResultList;
	private ArrayList<RankListDetailBean> rankList;
	private Context mContext;
	private yLogicProcess logicProcess;

	public NineGridBrowseModeOneAdapter(
			ArrayList<NineGridBean> nineGridBrowseBeanList_arg, Context mContext) {
		nineGridBrowseBeanList = nineGridBrowseBeanList_arg;
		this.mContext = mContext;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = 0;
		// Sets the static yImageCache.MAX_BMP_NUM, which every user of that class shares.
		// NineGridBrowseModeThreeAdapter's nine-grid constructor sets it to 5, so whichever of the
		// two ran last decides the value. The search and rank constructors leave it as it is.
		yImageCache.MAX_BMP_NUM = 20;
	}
	
	/**
	 * The int argument becomes the mode unchanged, so only 1 makes later calls read
	 * searchResultList. A 0 or any other value would read a list that this constructor leaves
	 * null.
	 */
	public NineGridBrowseModeOneAdapter(
			ArrayList<SearchResultItemBean> searchResultList_arg, Context mContext, int isFromSearche) {
		searchResultList = searchResultList_arg;
		this.mContext = mContext;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = isFromSearche;
	}
	
	/**
	 * The Boolean argument is not read; this constructor always sets mode 2, the rank branch.
	 */
	public NineGridBrowseModeOneAdapter(
			ArrayList<RankListDetailBean> rankList_arg, Context mContext, Boolean isFromHome) {
		rankList = rankList_arg;
		this.mContext = mContext;
		logicProcess = yLogicProcess.getInstanceofLogic();
		isFromWhere = 2;
	}

	@Override
	public int getCount() {
		return isFromWhere==1 ? searchResultList.size() : (isFromWhere==0 ? nineGridBrowseBeanList.size() : rankList.size());
	}

	@Override
	public Object getItem(int position) {
		return isFromWhere==1 ? searchResultList.get(position) : (isFromWhere==0 ? nineGridBrowseBeanList.get(position) : rankList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HolderView hodlerView;

		// A new row inflates the layout and caches its six child views in a HolderView tag. A
		// recycled row takes the holder back from getTag, so findViewById runs once per row view.
		if (convertView == null) {

			hodlerView = new HolderView();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.nine_grid_browse_item_one, null);

			hodlerView.textProductMarketPrice = (TextView) convertView.findViewById(R.id.textProductMarketPrice);
			hodlerView.textProductName = (TextView) convertView.findViewById(R.id.textProductName);
			hodlerView.textProductPrice = (TextView) convertView.findViewById(R.id.textProductPrice);
			hodlerView.imgProductIcon = (ImageView) convertView.findViewById(R.id.imgProductIcon);
			hodlerView.textIsNew = (TextView) convertView.findViewById(R.id.textIsNew);
			hodlerView.imgBelongType = (ImageView) convertView.findViewById(R.id.imgBelongType);

			convertView.setTag(hodlerView);
		}
		else  {
			hodlerView = (HolderView) convertView.getTag();
		}

		// Each branch sets the text views and the label it uses, because a recycled row may still
		// show another item's values.
		if(isFromWhere == 1) {
			searchItem = searchResultList.get(position);
			setDataSearch(searchItem.sMarketPrice, searchItem.market_price, searchItem.price,searchItem.product_name, hodlerView,searchItem.image_path, searchItem.image_name ,searchItem.belonged_type);
			setDiscountMessage(searchItem.type, hodlerView,searchItem.is_bargain,searchItem.is_new_product);
		}else if(isFromWhere == 0){
			nineGridBean = nineGridBrowseBeanList.get(position);
			setData(nineGridBean.sMarketPrice, nineGridBean.marketPrice, nineGridBean.alrinorPrice,nineGridBean.productName, hodlerView,nineGridBean.imagePath, nineGridBean.imageName );
			setDiscountMessage(nineGridBean.type, hodlerView,nineGridBean.isBargain,nineGridBean.isNewProduct);
		}else {
			rankItem = rankList.get(position);
			setData(rankItem.sMarketPrice, rankItem.marketPrice, rankItem.price, rankItem.product_name, hodlerView, rankItem.imagePath, rankItem.image_name);
			// Rank beans carry no bargain or new flags, so the label is hidden here instead of
			// going through setDiscountMessage.
			hodlerView.textIsNew.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Shows the label with the type text when isBargain or isNew equals exactly "true",
	 * case-sensitive; any other string hides it. Both flags must be non-null, since equals is
	 * called on them.
	 */
	private void setDiscountMessage(String type,
			HolderView holder,String isBargain, String isNew) {
		if(isBargain.equals("true") || isNew.equals("true")){
			holder.textIsNew.setVisibility(View.VISIBLE);
			holder.textIsNew.setText(type);
		}else{
			holder.textIsNew.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the prebuilt market price spannable, the sale price after the "售价:￥" (sale price)
	 * prefix, and the name. It then asks logicProcess to load the icon with the default_70x70
	 * placeholder.
	 */
	private void setData(SpannableString sMarketPrice, String marketPrice,
			String alrinorPrice, String productName, HolderView holderView,
			String imagePath, String imageName) {

		holderView.textProductMarketPrice.setText(sMarketPrice);
		holderView.textProductPrice.setText("售价:￥" + alrinorPrice);
		holderView.textProductName.setText(productName);

		// Pixel size of a 70dp image. For example, density 2.0 gives 140, which is sent as the
		// size string "140/q80/".
		int bmpSize = (int) (BaseActivity.displayMetrics.density * 70f);
		// mContext must be a BaseActivity, because it is cast here.
		logicProcess.setImageView((BaseActivity) mContext, holderView.imgProductIcon, imagePath, imageName,
				R.drawable.default_70x70, bmpSize + "/q80/");
	}
	
	private void setDataSearch(SpannableString sMarketPrice, String marketPrice,
			String alrinorPrice, String productName, HolderView holderView,
			String imagePath, String imageName,String belongType) {
		
		// Search rows share the common text and icon binding, then add the belonged-type badge
		// below.
		setData(sMarketPrice, marketPrice, alrinorPrice, productName, holderView, imagePath, imageName);
		
		// belongType must be non-null. A value other than "1" or "2" hides imgBelongType.
		if(belongType.equals("0"))
			holderView.imgBelongType.setVisibility(View.GONE);
		else if(belongType.equals("1")){
			holderView.imgBelongType.setVisibility(View.VISIBLE);
			holderView.imgBelongType.setImageResource(R.drawable.list_v);
		}else if(belongType.equals("2")){
			holderView.imgBelongType.setVisibility(View.VISIBLE);
			holderView.imgBelongType.setImageResource(R.drawable.list_xian);
		}else
			holderView.imgBelongType.setVisibility(View.GONE);

	}

	class HolderView {
		TextView textProductMarketPrice = null;
		TextView textProductPrice = null;
		TextView textProductName = null;
		TextView textIsNew = null;
		ImageView imgProductIcon = null;
		ImageView imgBelongType = null;
	}

}
