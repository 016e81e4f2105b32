/*
 * Shows a category's sales ranking as a list that loads more pages as the user scrolls. processBiz
 * takes the title and category from the intent and, when a category is present, requests page 1
 * behind a progress dialog. When the scroll reaches the bottom and shouldRefresh allows it, the
 * next page is requested. Page 1 replaces the adapter data, and later pages are appended to
 * rankListBean's list. currentPage and shouldRefresh are shared by the scroll listener, the data
 * callback and requestExceptionProcessBiz; a failed page request is rolled back.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.RankListDetailAdapter;
import com.alrinor.xsg.bean.RankListBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

/**
 * 热销排行榜详细页面
 * 
 */
public class RankListDetailActivity extends BaseActivity
{

	private ListView				listRankDetail;
	private TextView				textRankTitle, textPromty;

	/**
	 * Raised before a page request is sent, and lowered again by requestExceptionProcessBiz when
	 * that request fails.
	 */
	private int						currentPage		= 1;
	private String					categorys;
	private RankListBean			rankListBean;
	private String					title;
	// 是否要刷新 的标记,如果 true 为要刷新
	private boolean					shouldRefresh	= false;
	private RankListDetailAdapter	rankListDetailAdapter;
	private RelativeLayout			relLogo;
	/** 加载更多是显示的一行字 */
	private View					loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 显示布局
		loadLayout();

		// 查找组件
		findViewById();

		// 业务逻辑处理
		processBiz();

		// 设置监听
		setListener();

	}

	@Override
	protected void findViewById()
	{
		listRankDetail = (ListView) findViewById(R.id.listRankDetail);
		textRankTitle = (TextView) findViewById(R.id.textRankTitle);
		textPromty = (TextView) findViewById(R.id.textPromty);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);

		loadView = getLayoutInflater().inflate(R.layout.loading, null);

	}

	@Override
	protected void loadLayout()
	{
		setContentView(R.layout.rank_list_detail);
	}

	@Override
	protected void processBiz()
	{
		// 获取从他界面传递过来的参数
		getDataFromIntent();
		// Without a category, no request is made and the list stays empty.
		if (categorys != null)
		{
			loadNetData("1");
		}

		if (title != null)
		{
			textRankTitle.setText(title);
		}
	}

	private void getDataFromIntent()
	{
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		categorys = intent.getStringExtra("categorys");
	}

	public void loadNetData(final String page)
	{
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.salesvolume_rankingproductlist, yUtils.getEmptyString(categorys), "2", "20", page);
		requestBean.pageName = "RankListDetailActivity" + yUtils.getEmptyString(categorys);

		// 第一次加载数据
		if (page.equals("1"))
		{
			// The first page blocks with a dialog. Because isAutoCloseDialog is false, the
			// callback must close it itself.
			showProgressDialog();
		}
		else
		{
			// 加载数据
			requestBean.dialogProcessType = 2;
			// 翻页失败不弹公共对话框（其“取消”不恢复翻页），交给 requestExceptionProcessBiz
			requestBean.isProcessException = false;
		}

		requestBean.isSaveDataToSD = false;
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback()
		{
			@Override
			public void processData(Object... params)
			{
				RankListBean temp = (RankListBean) params[0];
				// An empty later page leaves shouldRefresh false, since the scroll listener
				// cleared it, so paging simply stops. Only an empty first page switches to the
				// prompt text.
				if (temp.RankListDetailList.size() > 0)
				{
					updateRefreshFlag(temp);
					relLogo.setVisibility(View.GONE);
					if (page.equals("1"))
					{
						rankListBean = temp;
						setRankListDetailAdapter();
					}
					else
					{
						updateAdapter(temp);
					}
				}
				else if (currentPage == 1)
				{
					listRankDetail.setVisibility(View.GONE);
					textPromty.setVisibility(View.VISIBLE);
					relLogo.setVisibility(View.GONE);
				}
				String dataType = (String) params[1];
				// The dialog is closed only for data marked "net"; other data types leave it open.
				if ("net".equals(dataType))
				{
					closeProgressDialog();
				}
			}
		});

	}

	/*
	 * 底部提示加载更多的控件是否需要显示
	 * 
	 * @param rankListBean
	 */
	private void updateRefreshFlag(RankListBean rankListBean)
	{
		// The footer is added only once, on the first non-empty page, and only when more pages follow.
		if (listRankDetail.getFooterViewsCount() == 0 && !rankListBean.current_page.equals(rankListBean.total_pages))
		{
			listRankDetail.addFooterView(loadView);
		}
		// The last page (equal page values) ends paging.
		if (rankListBean.current_page.equals(rankListBean.total_pages))
		{
			// Equal values, for example 5 of 5, end paging. Any other pair lets the next bottom
			// scroll load more.
			shouldRefresh = false;
		}
		else
		{
			shouldRefresh = true;
		}
	}

	/**
	 * 只有翻页请求关掉了公共异常对话框：翻页失败时退回页码、提示，下次滚到底部时重取这一页
	 */
	@Override
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback)
	{
		// For example, if page 3 fails, currentPage goes back to 2 and paging is re-enabled, so
		// the next scroll to the bottom asks for page 3 again.
		currentPage -= 1;
		shouldRefresh = true;
		Toast.makeText(this, exMsg, Toast.LENGTH_SHORT).show();
	}

	private void updateAdapter(RankListBean temp)
	{
		if (rankListBean != null)
		{
			// Appends to the list the adapter already holds, so notifyDataSetChanged shows the new
			// rows without creating a new adapter.
			rankListBean.RankListDetailList.addAll(temp.RankListDetailList);
			if (rankListDetailAdapter != null)
			{
				rankListDetailAdapter.notifyDataSetChanged();
			}
			else
			{
				rankListDetailAdapter = new RankListDetailAdapter(RankListDetailActivity.this, rankListBean.RankListDetailList);
				listRankDetail.setAdapter(rankListDetailAdapter);
			}
		}

		if (!shouldRefresh)
		{
			// On the last page the loading footer is removed, if it is still attached.
			if (listRankDetail.getFooterViewsCount() != 0)
			{
				listRankDetail.removeFooterView(loadView);
			}
		}
	}

	public void setRankListDetailAdapter()
	{
		rankListDetailAdapter = new RankListDetailAdapter(RankListDetailActivity.this, rankListBean.RankListDetailList);
		listRankDetail.setAdapter(rankListDetailAdapter);
	}

	@Override
	protected void setListener()
	{

		listRankDetail.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

				// totalItemCount includes the footer, so this fires once the footer or the last
				// row comes into view.
				if ((firstVisibleItem + visibleItemCount == totalItemCount) && shouldRefresh)
				{
					shouldRefresh = false;
					currentPage += 1;
					loadNetData(String.valueOf(currentPage));

				}
			}
		});

		listRankDetail.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Taps on the loading footer are ignored. Other positions index rankListBean's
				// list directly, because the list has no header rows.
				if (view != loadView)
				{
					Intent intent = new Intent(RankListDetailActivity.this, ProductDetailActivity.class);
					intent.putExtra("productId", rankListBean.RankListDetailList.get(position).product_id);
					intent.putExtra("productName", rankListBean.RankListDetailList.get(position).product_name);
					startActivity(intent, "ProductDetailActivity", true);
				}
			}

		});

	}

	@Override
	public void refresh(Object... param)
	{
		// Only redraws the current rows; no data is reloaded.
		if (rankListDetailAdapter != null)
		{
			rankListDetailAdapter.notifyDataSetChanged();
		}
	}

}
