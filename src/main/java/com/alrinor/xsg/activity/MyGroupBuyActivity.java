/*
 * Lists the user's group buys under two tabs, in progress (type "1") and ended (type "2"), ten per
 * page. changeTab resets the list, picks the adapter for the tab and loads page 1. loadNetData
 * sends one page request, and processInit appends the rows and updates the empty text. The scroll
 * listener advances currentPage and loads again while pages remain and canfresh shows no request
 * in flight. onTouch reads a view's tag as a row index and asks to cancel that group buy. A
 * confirmed cancel is posted, and on success the current tab reloads.
 */
package com.alrinor.xsg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.MyGroupBuyAdapter;
import com.alrinor.xsg.adapter.MyGroupBuyEndAdapter;
import com.alrinor.xsg.bean.ChangePasswordBean;
import com.alrinor.xsg.bean.MyGroupBean;
import com.alrinor.xsg.bean.MyGroupItemBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 我的团购：进行中（type 1，可取消）和已结束（type 2）两个列表，分页加载
 */
public class MyGroupBuyActivity extends BaseActivity implements View.OnTouchListener {
	private TextView textGroupIng, textGroupEnd, textNoData;
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * Filled page by page and cleared on each tab switch; the adapter of the current tab is built
	 * on this list.
	 */
	private ArrayList<MyGroupItemBean> myGroupList = new ArrayList<MyGroupItemBean>();
	// 当前标签："1" 进行中，"2" 已结束
	private String type = "1";
	/**
	 * totalPages stays 0 until a response with data arrives, which blocks paging until then.
	 */
	private int currentPage = 1, totalPages;
	// 有请求在途时不再翻页
	private boolean canfresh = true;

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
		setContentView(R.layout.my_group_buy);
	}

	@Override
	protected void findViewById() {
		textGroupIng = (TextView) findViewById(R.id.textGroupIng);
		textGroupEnd = (TextView) findViewById(R.id.textGroupEnd);
		textNoData = (TextView) findViewById(R.id.textNoData);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void setListener() {
		textGroupIng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab("1");
			}
		});
		textGroupEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTab("2");
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滑到底部且还有下一页时加载下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& currentPage < totalPages && canfresh) {
					// currentPage is advanced before the request, so loadNetData asks for the next
					// page.
					currentPage++;
					loadNetData();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		changeTab("1");
	}

	/**
	 * 切换标签：清空列表，换适配器，从第一页重新加载
	 */
	private void changeTab(String tabType) {
		type = tabType;
		// The active tab uses the red color from resources; the other uses dark gray.
		textGroupIng.setTextColor("1".equals(type) ? getResources().getColor(R.color.red_xh) : Color.parseColor("#333333"));
		textGroupEnd.setTextColor("2".equals(type) ? getResources().getColor(R.color.red_xh) : Color.parseColor("#333333"));
		myGroupList.clear();
		if ("1".equals(type)) {
			adapter = new MyGroupBuyAdapter(this, myGroupList);
		} else {
			adapter = new MyGroupBuyEndAdapter(this, myGroupList);
		}
		listView.setAdapter(adapter);
		textNoData.setVisibility(View.GONE);
		currentPage = 1;
		// Reset to 0 so the scroll listener cannot page until page 1 has reported its total.
		totalPages = 0;
		loadNetData();
	}

	private void loadNetData() {
		// Cleared before sending. It is set again only when a non-null response for the same tab
		// comes back.
		canfresh = false;
		super.showProgressDialog();
		// 注意参数顺序：type 在前，userid 在后
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuying_getgrouplist, type,
				ShareFileUtils.getString("userId", ""),
				String.valueOf(currentPage), "10");
		requestBean.pageName = "MyGroupBuyActivity";
		// The tab at send time, compared with type once the response arrives.
		final String requestType = type;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						MyGroupBean myGroupBean = (MyGroupBean) params[0];
						// 已切换到另一个标签时丢弃这一页
						if (myGroupBean != null && requestType.equals(type)) {
							processInit(myGroupBean);
							canfresh = true;
						}
					}
				});
	}

	private void processInit(MyGroupBean myGroupBean) {
		// 空列表时 hasData 为 false
		if (myGroupBean.hasData) {
			try {
				// A total that is not a number falls back to 0, which stops paging.
				totalPages = Integer.parseInt(myGroupBean.totalPages);
			} catch (NumberFormatException e) {
				totalPages = 0;
			}
			myGroupList.addAll(myGroupBean.myGroupItem);
		}
		adapter.notifyDataSetChanged();
		// The empty text shows only when no rows are loaded at all, for example when page 1 has
		// hasData false.
		textNoData.setVisibility(myGroupList.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 进行中列表的“取消团购”按钮（按钮的 tag 是行号）
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The tag must be an Integer row index within myGroupList.
			int position = (Integer) v.getTag();
			showCancelDialog(myGroupList.get(position));
		}
		// Returns false, so the touch still goes on to the view's own handling.
		return false;
	}

	private void showCancelDialog(final MyGroupItemBean myGroupItemBean) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("确定取消该团购吗？");
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The dialog closes before the request; the row's tuanOrderId identifies the group
				// buy.
				cancelGroup(myGroupItemBean.tuanOrderId);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void cancelGroup(String tuanOrderId) {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuying_cancel, ShareFileUtils.getString("userId", ""),
				tuanOrderId);
		requestBean.pageName = "MyGroupBuyActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						ChangePasswordBean bean = (ChangePasswordBean) params[0];
						// The server's message is shown whether or not the cancel succeeded.
						Toast.makeText(MyGroupBuyActivity.this, bean.msg,
								Toast.LENGTH_SHORT).show();
						// 取消成功后重新加载当前标签
						if ("true".equals(bean.isSuccess)) {
							// Reloads the same tab from page 1 instead of removing one row.
							changeTab(type);
						}
					}
				});
	}

	@Override
	public void refresh(Object... param) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
