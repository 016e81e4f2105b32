/*
 * Lists group-buy products page by page with a live countdown on each row. loadNetData fetches
 * page currentPage with a size of "10". processInit stores the server-clock offset, totalPages and
 * the rule link, appends both the groups and their flattened products, and restarts a one-second
 * Handler loop. Each tick, resetCountDown recomputes the day, hour, minute and second fields of
 * every product from the offset-corrected clock, and refresh redraws the list. Scrolling to the
 * bottom advances currentPage while canfresh shows that no request is pending; onDestroy stops the
 * loop.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.GroupBuyAdapter;
import com.alrinor.xsg.bean.GroupBuyBean;
import com.alrinor.xsg.bean.GroupBuyListBean;
import com.alrinor.xsg.bean.GroupBuyProductBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 团购列表：分页加载，每行显示倒计时，点击进入团购详情
 */
public class GroupBuyActivity extends BaseActivity {
	private static final String TAG = "GroupBuyActivity";
	private ListView listGroupBuy;
	private TextView textTitle;
	private RelativeLayout relLogo, btnRule;
	private GroupBuyAdapter groupBuyAdapter;
	// 已加载的团购和平铺后的团购商品（适配器的数据）
	private ArrayList<GroupBuyListBean> groupBuyList = new ArrayList<GroupBuyListBean>();
	private ArrayList<GroupBuyProductBean> groupBuyProductList = new ArrayList<GroupBuyProductBean>();
	private String tuanRule = "";
	/**
	 * currentPage starts at 1, and totalPages stays 0 until the first reply, so no scroll load
	 * happens before then.
	 */
	private int currentPage = 1, totalPages;
	// 有请求在途时不再翻页
	private boolean canfresh = true;
	// 服务器时间减本机时间（毫秒）
	private long diffTime = 0L;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Handler mHandler = new Handler();
	// 每秒刷新一次倒计时
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			resetCountDown();
			refresh();
			// Re-posts itself on every run, so the loop continues until removeCallbacks is called.
			mHandler.postDelayed(this, 1000);
		}
	};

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
		setContentView(R.layout.group_buy);
	}

	@Override
	protected void findViewById() {
		listGroupBuy = (ListView) findViewById(R.id.listGroupBuy);
		textTitle = (TextView) findViewById(R.id.textTitle);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		btnRule = (RelativeLayout) findViewById(R.id.btnRule);
	}

	@Override
	protected void setListener() {
		// 团购规则是一个网页地址
		btnRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tuanRule != null && tuanRule.length() > 0) {
					Intent intent = new Intent();
					intent.putExtra("url", tuanRule);
					startActivity(intent, "WebViewActivity", true);
				}
			}
		});
		listGroupBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This list has no footer, so the position maps straight onto groupBuyProductList.
				GroupBuyProductBean product = groupBuyProductList.get(position);
				Intent intent = new Intent();
				intent.putExtra("productcode", product.productId);
				intent.putExtra("groupid", getTuanId(product));
				startActivity(intent, "GroupBuyDetailActivity", true);
			}
		});
		listGroupBuy.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滑到底部且还有下一页时加载下一页
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& currentPage < totalPages && canfresh) {
					// Incremented before the request, and canfresh is cleared in loadNetData to
					// block a second load.
					currentPage++;
					loadNetData();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		String title = getIntent().getStringExtra("title");
		if (title != null && !"".equals(title)) {
			textTitle.setText(title);
		}
		groupBuyAdapter = new GroupBuyAdapter(groupBuyProductList, this);
		// The adapter is created once on groupBuyProductList; later pages append to that list, so
		// a notify is enough.
		listGroupBuy.setAdapter(groupBuyAdapter);
		loadNetData();
	}

	private void loadNetData() {
		// Set back to true only when a non-null reply arrives.
		canfresh = false;
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuying_list, "10", String.valueOf(currentPage));
		requestBean.pageName = "GroupBuyActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						GroupBuyBean groupBuyBean = (GroupBuyBean) params[0];
						if (groupBuyBean != null) {
							processInit(groupBuyBean);
							canfresh = true;
						}
					}
				});
	}

	private void processInit(GroupBuyBean groupBuyBean) {
		try {
			// For example, a server time of 10:00:05 against a device time of 10:00:00 gives a
			// diffTime of 5000. On a parse failure diffTime keeps its previous value, which starts
			// at 0.
			diffTime = simpleDateFormat.parse(groupBuyBean.sysTime).getTime()
					- new Date().getTime();
		} catch (ParseException e) {
			yLog.i(TAG, "sysTime error: " + groupBuyBean.sysTime);
		}
		try {
			totalPages = Integer.parseInt(groupBuyBean.totalPages);
		} catch (NumberFormatException e) {
			// A non-numeric totalPages stops paging.
			totalPages = 0;
		}
		tuanRule = groupBuyBean.tuanRule;
		groupBuyList.addAll(groupBuyBean.groupBuyList);
		groupBuyProductList.addAll(groupBuyBean.groupBuyProductList);
		resetCountDown();
		refresh();
		relLogo.setVisibility(View.GONE);
		// Removed before posting so that each page load leaves only one loop running.
		mHandler.removeCallbacks(countDownRunnable);
		mHandler.postDelayed(countDownRunnable, 1000);
	}

	/**
	 * 商品所属团购的 id
	 */
	private String getTuanId(GroupBuyProductBean product) {
		for (int i = 0; i < groupBuyList.size(); i++) {
			// Finds the group whose product list contains this product, using the bean's equals;
			// "" is returned when no group matches.
			if (groupBuyList.get(i).groupBuyProductList.contains(product)) {
				return groupBuyList.get(i).tuanId;
			}
		}
		return "";
	}

	/**
	 * 已开始的团购（timeType 1）算离结束的时间，未开始的（timeType 0）算离开始的时间
	 */
	private void resetCountDown() {
		long now = new Date().getTime() + diffTime;
		for (int i = 0; i < groupBuyProductList.size(); i++) {
			GroupBuyProductBean product = groupBuyProductList.get(i);
			try {
				long begin = simpleDateFormat.parse(product.beginTime).getTime();
				long end = simpleDateFormat.parse(product.endTime).getTime();
				product.timeType = now >= begin ? 1 : 0;
				// For example, 90061 seconds left gives 1 day, 1 hour, 1 minute and 1 second. A
				// time already passed is clamped to 0.
				long left = ((product.timeType == 1 ? end : begin) - now) / 1000;
				if (left < 0) {
					left = 0;
				}
				product.day = left / 86400;
				product.hour = left % 86400 / 3600;
				product.minute = left % 3600 / 60;
				product.second = left % 60;
			} catch (ParseException e) {
				// A product whose times fail to parse keeps its previous countdown values.
				yLog.i(TAG, "time error: " + product.beginTime + " " + product.endTime);
			}
		}
	}

	@Override
	public void refresh(Object... param) {
		if (groupBuyAdapter != null) {
			groupBuyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes any pending tick so that no update runs after the activity is destroyed.
		mHandler.removeCallbacks(countDownRunnable);
		super.onDestroy();
	}
}
