/*
 * Builds a paged list screen. getCommonView inflates the layout, attaches the shared adapter and
 * registers this object as the scroll listener. setListAdapter later fills the adapter and
 * switches between the list and the error text. onScroll marks when the last row is visible, and
 * the next idle scroll state turns that into a RefreshData callback: a request for the next page,
 * a one-time end-of-data call, or a loading hint. The owner keeps totalPages, currPage and
 * isLoading up to date, and getCommonView must run before setListAdapter because that method uses
 * listview directly.
 */
package com.alrinor.xsg.homepages.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.HomeNewAdapter;
import com.alrinor.xsg.bean.HomeNewTopicsBean;
import com.alrinor.xsg.utils.Tools;

import java.util.ArrayList;

/**
 * @description 闪购馆列表页面视图
 */
public class HomeCommonView implements AbsListView.OnScrollListener {
	
	private Activity activity = null;
	private View viewCom = null;
	
	private TextView txt_error = null;
	private ListView listview = null;
	
	private HomeNewAdapter homeNewAdapter = null;
	
	/**
	 * Set by onScroll when the last row is on screen and cleared by onScrollStateChanged after it
	 * acts, so one stop at the bottom triggers at most one callback.
	 */
	private boolean isLastRow = false;
	private int totalPages = 0;
	private int currPage = 1;
	
	/**
	 * Lets the end-of-data callback fire only once for this view; nothing here sets it back to
	 * true.
	 */
	private boolean isRepeat = true;
	
	
	/**
	 * 滑动加载标识
	 */
	private boolean isLoading = true;
	
	
	/**
	 * 数据刷新接口
	 */
	private RefreshData<Boolean, Integer> refresData = null;
	
	/**
	 * @param activity
	 */
	public HomeCommonView(Activity activity) {
		this.activity = activity;
		
		homeNewAdapter = new HomeNewAdapter(activity);
	}
	
	
	/**
	 * @return listview
	 */
	public ListView getListview() {
		return listview;
	}
	
	
	
	/**
	 * 绑定接口
	 * 
	 * @param refresData
	 */
	public void setRefresDataListener(RefreshData<Boolean, Integer> refresData) {
		this.refresData = refresData;
	}
	
	
	/**
	 * 设置 滑动加载标识
	 * 
	 * @param isLoading
	 */
	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}
	
	
	/**
	 * 调用数据刷新接口
	 * 
	 * @param isNot
	 * @param currPage
	 */
	private void onRefresData(boolean isNot, int currPage) {
		if (refresData != null) {
			refresData.refreshNextPage(isNot, currPage);
		}
	}
	
	
	/*
	 * 加载提示
	 */
	private void onLoadingHint(boolean isLoading) {
		if (refresData != null) {
			refresData.loadingHint(isLoading);
		}
	}
	
	
	/**
	 * @return homeNewAdapter
	 */
	public HomeNewAdapter getHomeNewAdapter() {
		return homeNewAdapter;
	}
	
	
	/**
	 * @return isLastRow
	 */
	public boolean isLastRow() {
		return isLastRow;
	}
	
	
	/**
	 * @param totalPages totalPages
	 */
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	
	
	/**
	 * @param currPage   currPage
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}
	
	
	/**
	 * @param isLastRow isLastRow
	 */
	public void setLastRow(boolean isLastRow) {
		this.isLastRow = isLastRow;
	}
	
	
	/**
	 * @param ishide ishide
	 */
	public void setTxtError(int ishide) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE, and does nothing
		// before getCommonView has inflated the layout.
		if (txt_error != null) {
			txt_error.setVisibility(ishide);
		}
	}
	
	
	/**
	 * @return childCounts
	 */
	public int getListCounts() {
		// Counts the child views currently laid out, which are the visible rows rather than all
		// adapter items, and returns 0 before the layout exists.
		return (listview != null) ? listview.getChildCount() : 0;
	}
	
	
	
	/**
	 * 首次加载数据
	 * @param homeChild
	 */
	public void setListAdapter(ArrayList<HomeNewTopicsBean> homeChild) {
		
		if (homeNewAdapter != null) {
			
			homeNewAdapter.setHomeList(homeChild);
			homeNewAdapter.notifyDataSetChanged();
			
			// An empty adapter (count 0) hides the list and shows the error text; any data
			// reverses this.
			if (homeNewAdapter.getCount() == 0) {
				setTxtError(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}else {
				setTxtError(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	/**
	 * @return View 加载页面布局
	 */
	public View getCommonView() {
		
		// 加载布局
		viewCom = LayoutInflater.from(activity).inflate(R.layout.home_list_main, null);
		
		
		txt_error = (TextView) viewCom.findViewById(R.id.home_list_main_txt_error);
		listview  = (ListView) viewCom.findViewById(R.id.home_list_main_display);
		listview.setOnScrollListener(this);
		listview.setAdapter(homeNewAdapter);
		listview.setSelection(0);  // 加载首列
		
		return viewCom;
	}
	
	
	
	/*
	 * 网络是否可用
	 */
	private boolean isComNetworkAvailable() {
		return Tools.isNetworkAvailable(activity);
	}

	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Example with totalPages 3 and currPage 1: stopping at the bottom raises currPage to 2
		// and calls refreshNextPage(true, 2). Once currPage equals 3, refreshNextPage(false, 3) is
		// sent just once, because isRepeat is then cleared.
		if (isLastRow && scrollState == SCROLL_STATE_IDLE) {
			if (totalPages == currPage) {      // 若总页数和加载的页数一致
				currPage = totalPages;
				if (isRepeat) {
					onRefresData(false, currPage); 
					isRepeat = false;
				}
			}else if (isLoading && isComNetworkAvailable()){
				currPage ++;
				onRefresData(true, currPage);
			}else if (isComNetworkAvailable()){
				onLoadingHint(isLoading);
			}
			isLastRow = false;
		}
	}
	
	
	/*
	 * 滚动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Example: first visible 10 plus 5 visible equals 15 total, so the last row is on screen.
		// The total > 0 check keeps an empty list (0 + 0 == 0) from counting as the bottom.
		if (( firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
			isLastRow = true;  // 滚动至最后一行，设置为true
		}
	}

	
	
	/**
	 * 接口
	 *
	 * @param <T>
	 */
	public static interface RefreshData<T, V> {
		
		/**
		 * In this view's use, T carries the more-pages flag and V carries the page number.
		 */
		public abstract void refreshNextPage(T isNot, V value); /* 刷新数据 */
		
		public abstract void loadingHint(T isNot);              /* 加载提示 */
	}

}
