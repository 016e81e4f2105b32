/*
 * Signs the user in as soon as the page opens, shows the server's result, then pages through the
 * sign-in history into both a list and the calendar. processBiz reads the userId and calls
 * checkin(), and only after its reply is shown does getCheckinHistory() ask for page 1. Later
 * pages are fetched either when the list is scrolled onto its footer row or when the calendar asks
 * through respondCalendar(). Both paths rely on hasMore, which getCheckinHistory clears before
 * sending and setHistory sets again from the reply, so a second page request is not started while
 * one is pending. historyList and signinDays grow together, one entry per record.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.CheckinHistoryAdapter;
import com.alrinor.xsg.bean.CheckinBean;
import com.alrinor.xsg.bean.CheckinHistoryBean;
import com.alrinor.xsg.bean.CheckinHistoryDetailBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.AlrinorCalendarView;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;

/**
 * 每日签到：进入即签到，显示签到结果；下面是签到日历（已签到的日子打标记）和分页的签到记录
 */
public class CheckinActivity extends BaseActivity implements View.OnClickListener, AlrinorCalendarView.onCalendarRequest {
	private static final String TAG = "CheckinActivity";

	private RelativeLayout btnRule;
	private TextView tvCheckinSucc, tvCheckinSucc2, tvCheckinComNoData;
	private AlrinorCalendarView calendarView;
	private ListView listCheckinHistory;
	private View loadView;
	private CheckinHistoryAdapter historyAdapter;
	/** 记录列表每行的文字 */
	private ArrayList<String> historyList = new ArrayList<String>();
	/** 已签到的日期 "yyyy/MM/dd"，从新到旧，交给日历 */
	private ArrayList<String> signinDays = new ArrayList<String>();
	/**
	 * Read from shared preferences in processBiz and sent with every request; the default is an
	 * empty string.
	 */
	private String userId = "";
	/** 已加载到的记录页 */
	private int currentPage = 0;
	/** 还有下一页且没有正在请求时为 true */
	private boolean hasMore = false;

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
		setContentView(R.layout.checkin);
	}

	@Override
	protected void findViewById() {
		btnRule = (RelativeLayout) findViewById(R.id.btnRule);
		tvCheckinSucc = (TextView) findViewById(R.id.tvCheckinSucc);
		tvCheckinSucc2 = (TextView) findViewById(R.id.tvCheckinSucc2);
		tvCheckinComNoData = (TextView) findViewById(R.id.tvCheckinComNoData);
		calendarView = (AlrinorCalendarView) findViewById(R.id.calendarView);
		listCheckinHistory = (ListView) findViewById(R.id.listCheckinHistory);
		loadView = getLayoutInflater().inflate(R.layout.loading, null);
	}

	@Override
	protected void setListener() {
		btnRule.setOnClickListener(this);
		calendarView.setOnCalendarRequest(this);
		listCheckinHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滚到底部加载行时取下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
					getCheckinHistory();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		userId = ShareFileUtils.getString("userId", "");
		checkin();
	}

	@Override
	public void refresh(Object... param) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRule:
			startActivity(new Intent(), "CheckinRuleActivity", true);
			break;
		}
	}

	/**
	 * 日历翻到已加载的记录之前时要更早的记录（只在还有下一页时被调用）。日历只请求一次、不等待，
	 * getCheckinHistory 置 hasMore 为 false 以免重复请求，数据到了再重新布局
	 */
	public void respondCalendar() {
		getCheckinHistory();
	}

	/**
	 * 签到，显示结果，然后取第一页签到记录
	 */
	private void checkin() {
		showProgressDialog();
		// requestBean is an inherited field that is overwritten for each request.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.checkin, userId);
		requestBean.pageName = "CheckinActivity";
		// The progress dialog stays open after the reply and is closed by the callback itself,
		// once the result text is set.
		requestBean.isAutoCloseDialog = false;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				CheckinBean checkinBean = (CheckinBean) params[0];
				yLog.i(TAG, "签到结果=" + checkinBean.status + checkinBean.statusName);
				tvCheckinSucc.setText(checkinBean.statusName);
				// 状态 "2" 时先是礼品卡及说明，其余是签到结果
				StringBuilder info = new StringBuilder();
				if ("2".equals(checkinBean.status)) {
					info.append(checkinBean.getCard).append("\n").append(checkinBean.cardInfo);
				} else {
					info.append(checkinBean.checkinResult);
				}
				for (String s : checkinBean.infoList) {
					info.append("\n").append(s);
				}
				tvCheckinSucc2.setText(info.toString());
				// 积分可能变了
				Constant.isRefreshMyAlrinor = true;
				closeProgressDialog();
				// The history is requested only after the sign-in reply, so the first page is
				// loaded after the sign-in has been handled.
				getCheckinHistory();
			}
		});
	}

	/**
	 * 取下一页签到记录，加到列表和日历
	 */
	private void getCheckinHistory() {
		// Both the scroll listener and the calendar are shut out before the request goes out, and
		// they are reopened only in setHistory.
		hasMore = false;
		calendarView.setWaiting(true);
		calendarView.setHasMore(false);
		// The page number is one past the last page loaded, with a page size of "10"; on the first
		// call currentPage is 0, so page "1" is asked for.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.checkinHistory, userId, String.valueOf(currentPage + 1), "10");
		requestBean.pageName = "CheckinActivity";
		requestBean.dialogProcessType = 2;
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			public void processData(Object... params) {
				CheckinHistoryBean historyBean = (CheckinHistoryBean) params[0];
				// The page number comes from the reply rather than from a local count. For
				// example, a reply of page 2 of 5 leaves hasMore true, and page 5 of 5 sets it
				// false. A non-numeric value throws NumberFormatException.
				currentPage = Integer.parseInt(historyBean.currentPage);
				hasMore = currentPage < Integer.parseInt(historyBean.totalPages);
				for (CheckinHistoryDetailBean detail : historyBean.checkinHistoryDetail) {
					historyList.add(detail.signinTime + "  " + detail.signinName);
					// "2013-05-23 10:00:00" -> "2013/05/23"
					signinDays.add(detail.signinTime.substring(0, 10).replace('-', '/'));
				}
				setHistory();
			}
		});
	}

	private void setHistory() {
		// The footer is added at most once, and only while more pages remain; the check further
		// down removes it after the last page.
		if (listCheckinHistory.getFooterViewsCount() == 0 && hasMore) {
			listCheckinHistory.addFooterView(loadView);
		}
		// The adapter is built once on historyList, and later pages append to that same list, so
		// after that a notify is enough.
		if (historyAdapter == null) {
			historyAdapter = new CheckinHistoryAdapter(this, historyList);
			listCheckinHistory.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		if (!hasMore && listCheckinHistory.getFooterViewsCount() != 0) {
			listCheckinHistory.removeFooterView(loadView);
		}
		// The no-data text shows only when no record at all has been loaded.
		tvCheckinComNoData.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);

		// The whole accumulated day list is handed over on every page, not just the new days.
		calendarView.setInfoList(signinDays);
		calendarView.setHasMore(hasMore);
		calendarView.setWaiting(false);
		// 重新布局时日历会按新的记录补上更早的月份
		calendarView.requestLayout();
	}
}
