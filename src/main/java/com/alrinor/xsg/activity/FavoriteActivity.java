/*
 * Lists the user's favourite products page by page, opens a product on tap and deletes one on long
 * press after confirmation. getFavoriteList loads every page: page "1" replaces favoriteList and
 * builds a new adapter, and later pages append. Each reply also decides whether the footer loading
 * row stays and whether refresh allows the next scroll-triggered load. favoriteBean keeps the last
 * page reply, which both the scroll listener and deleteFavorite read. A successful delete removes
 * the item from the local list and, when pages remain unloaded, reloads from page 1.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.FavoriteAdapter;
import com.alrinor.xsg.bean.FavoriteBean;
import com.alrinor.xsg.bean.FavoriteItemBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 我的收藏：分页列表，点击看商品详情，长按删除
 */
public class FavoriteActivity extends BaseActivity {
	private static final String TAG = "FavoriteActivity";

	private ListView listFavorite;
	private TextView textNoData;
	private RelativeLayout relLogo;
	private View loadView;
	private FavoriteAdapter favoriteAdapter;
	private FavoriteBean favoriteBean;
	private ArrayList<FavoriteItemBean> favoriteList = new ArrayList<FavoriteItemBean>();
	/**
	 * Filled from shared preferences in processBiz and sent with the list and delete requests.
	 */
	private String userId = "";
	/**
	 * 还有下一页且没有正在请求时为 true
	 */
	private boolean refresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.favorite);
	}

	@Override
	protected void findViewById() {
		listFavorite = (ListView) findViewById(R.id.listFavorite);
		textNoData = (TextView) findViewById(R.id.textNoData);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		listFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 底部加载行不是商品
				if (position < favoriteList.size()) {
					Intent intent = new Intent();
					intent.putExtra("productId", favoriteList.get(position).id);
					startActivity(intent, "ProductDetailActivity", true);
				}
			}
		});
		listFavorite.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < favoriteList.size()) {
					showDeleteDialog(favoriteList.get(position));
				}
				// Returning true consumes the long press, so no item click follows it, even on the
				// footer row.
				return true;
			}
		});
		listFavorite.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滚到底部加载行时取下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount && refresh) {
					// Cleared before the request so that further onScroll calls do not send the
					// same page twice.
					refresh = false;
					// The next page is one past the last reply's page, for example "2" becomes
					// "3".
					getFavoriteList(String.valueOf(Integer.parseInt(favoriteBean.currntPage) + 1));
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		userId = ShareFileUtils.getString("userId", "");
		getFavoriteList("1");
	}

	@Override
	public void refresh(Object... param) {
		if (favoriteAdapter != null) {
			favoriteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取收藏列表的一页，第一页替换列表，以后的页追加
	 */
	private void getFavoriteList(final String pageIndex) {
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_list, userId, pageIndex, "10");
		if ("1".equals(pageIndex)) {
			showProgressDialog();
		} else {
			// 翻页加载时不显示进度框
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}
		requestBean.pageName = "FavoriteActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				favoriteBean = (FavoriteBean) params[0];
				yLog.i(TAG, "收藏数据=" + favoriteBean);
				// The footer is added before setAdapter on page 1, and at most once.
				if (listFavorite.getFooterViewsCount() == 0) {
					listFavorite.addFooterView(loadView);
				}
				// Compares the page strings directly: "2" and "3" allow another load, while "3"
				// and "3" stop paging.
				refresh = !favoriteBean.currntPage.equals(favoriteBean.totalPages);
				if ("1".equals(pageIndex)) {
					// favoriteList becomes the reply's list, and the click handlers index into it.
					favoriteList = favoriteBean.favoriteItemList;
					favoriteAdapter = new FavoriteAdapter(FavoriteActivity.this, favoriteList);
					listFavorite.setAdapter(favoriteAdapter);
				} else {
					favoriteList.addAll(favoriteBean.favoriteItemList);
					favoriteAdapter.notifyDataSetChanged();
				}
				if (!refresh && listFavorite.getFooterViewsCount() != 0) {
					listFavorite.removeFooterView(loadView);
				}
				// Hides the relLogo placeholder and shows either the list or textNoData.
				showListOrEmpty();
			}
		});
	}

	/**
	 * 只有翻页请求关掉了公共异常对话框：翻页失败时提示，并让下次滚到底部时重取这一页
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		refresh = true;
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

	private void showListOrEmpty() {
		relLogo.setVisibility(View.GONE);
		if (favoriteList.size() > 0) {
			listFavorite.setVisibility(View.VISIBLE);
			textNoData.setVisibility(View.GONE);
		} else {
			listFavorite.setVisibility(View.GONE);
			textNoData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 删除确认框
	 */
	private void showDeleteDialog(final FavoriteItemBean item) {
		// item is captured as final, so confirming deletes the same object that was long-pressed.
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定删除收藏的商品？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
				deleteFavorite(item);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 删除一件收藏，成功后从列表中去掉
	 */
	private void deleteFavorite(final FavoriteItemBean item) {
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.user_favorites_delete, userId, item.id);
		requestBean.pageName = "FavoriteActivity";
		// 出错时只提示，不关闭本页
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				// Only the string "true" counts as success; any other reply shows the failure
				// toast and leaves the list untouched.
				if ("true".equals(params[0])) {
					favoriteList.remove(item);
					// 我的账户页的收藏数随之更新
					Constant.isRefreshMyAlrinor = true;
					favoriteAdapter.notifyDataSetChanged();
					showListOrEmpty();
					Toast.makeText(FavoriteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					// 还有未加载的页时，服务器分页已前移，从第一页重新加载
					if (!favoriteBean.currntPage.equals(favoriteBean.totalPages)) {
						// Cleared so that scrolling cannot start a second load while page 1 is
						// reloading.
						refresh = false;
						getFavoriteList("1");
					}
				} else {
					Toast.makeText(FavoriteActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
