/*
 * Shows one ranking type of products in a grid, 18 per page, and appends further pages as the user
 * scrolls to the bottom. canRefresh gates paging: it is false until a page arrives and is cleared
 * before each next request, so onScroll, which fires repeatedly, starts at most one request at a
 * time. The first page blocks with the shared progress dialog. Later pages show the inline loading
 * view and send failures to requestExceptionProcessBiz, which undoes the page step. Tapping a cell
 * opens the product detail by id and name.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.HomeNineGridBrowseAdapter;
import com.alrinor.xsg.bean.HomeNinelGridBrowseBean;
import com.alrinor.xsg.bean.RankListDetailBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;

/**
 * 首页九宫格浏览（新品推荐、特卖商品）：按排行类型 label 分页显示商品，点商品进详情。
 */
public class HomeNineBrowseActivity extends BaseActivity {
	private static final String TAG = "HomeNineBrowseActivity";
	private TextView textClass, textNo;
	private GridView gridSmall;
	private RelativeLayout relLogo, relLoading;

	private HomeNineGridBrowseAdapter adapter;
	/** 适配器的数据，分页追加 */
	private ArrayList<RankListDetailBean> productList = new ArrayList<RankListDetailBean>();
	private String title;
	/** 排行类型（rankingtype） */
	private String label;
	private int currentPage = 1;
	/** 还有下一页且没有请求在途时为 true */
	private boolean canRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		processBiz();
		setListener();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.home_nine_grid_browse);
	}

	@Override
	protected void findViewById() {
		textClass = (TextView) findViewById(R.id.textClass);
		textNo = (TextView) findViewById(R.id.textNo);
		gridSmall = (GridView) findViewById(R.id.gridSmall);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		relLoading = (RelativeLayout) findViewById(R.id.relLoading);
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		label = yUtils.getEmptyString(intent.getStringExtra("label"));
		if (title != null && title.length() > 0) {
			textClass.setText(title);
		}
		// productList is handed to the adapter here; the item click and the empty check read it by
		// grid position.
		adapter = new HomeNineGridBrowseAdapter(productList, this);
		gridSmall.setAdapter(adapter);
		loadNetData();
	}

	@Override
	protected void setListener() {
		gridSmall.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滑到底部且还有下一页时请求下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount && canRefresh) {
					// Cleared before the request so that scroll callbacks during loading do not
					// ask for the same page again.
					canRefresh = false;
					currentPage++;
					relLoading.setVisibility(View.VISIBLE);
					loadNetData();
				}
			}
		});
		gridSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("productId", productList.get(position).product_id);
				intent.putExtra("productName", productList.get(position).product_name);
				startActivity(intent, "ProductDetailActivity", true);
			}
		});
	}

	private void loadNetData() {
		// Asks for 18 items per page, with the page number taken from currentPage.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.salesvolume_rankingproductlist, "2", label, "", "18",
				String.valueOf(currentPage));
		requestBean.pageName = "HomeNineBrowseActivity" + label;
		if (currentPage == 1) {
			super.showProgressDialog();
		} else {
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				HomeNinelGridBrowseBean browseBean = (HomeNinelGridBrowseBean) params[0];
				// A null bean changes nothing: canRefresh stays false, so no further page is
				// requested.
				if (browseBean != null) {
					yLog.i(TAG, "page " + browseBean.currentPage + "/" + browseBean.totalPages);
					adapter.addData(browseBean.rankList);
					adapter.notifyDataSetChanged();
					// 当前页等于总页数，或本页为空时不再翻页
					canRefresh = browseBean.rankList.size() > 0
							&& !yUtils.getEmptyString(browseBean.currentPage).equals(browseBean.totalPages);
					relLogo.setVisibility(View.GONE);
					relLoading.setVisibility(View.GONE);
					// Only the first page can leave the list empty, since an empty page stops
					// paging; that case swaps the grid for the no-data text.
					if (productList.size() == 0) {
						textNo.setVisibility(View.VISIBLE);
						gridSmall.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 只有翻页请求关掉了公共异常对话框：翻页失败时退回页码、提示，下次滚到底部时重取这一页
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {
		// Example: scrolling asked for page 3 and it failed. currentPage returns to 2, and the
		// next bottom scroll raises it to 3 again.
		currentPage--;
		canRefresh = true;
		relLoading.setVisibility(View.GONE);
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void refresh(Object... param) {
		// adapter is null until processBiz runs, so an earlier call does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
