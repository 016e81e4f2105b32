/*
 * Turns the tracking records from the intent into a list, falling back to the no-data text when
 * the list is absent or empty. setListener is empty because rows have no actions.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.LogisticsInfoAdapter;
import com.alrinor.xsg.bean.OrderTackingInfo;
import com.alrinor.xsg.frame.yLog;

import java.util.ArrayList;

/**
 * 物流信息：订单详情或订单列表通过 extra "OrderTackingInfo" 传来配送记录，本页只显示，不再请求
 */
public class LogisticsInfoActivity extends BaseActivity {
	private static final String TAG = "LogisticsInfoActivity";

	private ListView listLogistics;
	private TextView textNoData;
	private ArrayList<OrderTackingInfo> orderTackingInfoLists;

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
		setContentView(R.layout.logistics_info);
	}

	@Override
	protected void findViewById() {
		listLogistics = (ListView) findViewById(R.id.listLogistics);
		textNoData = (TextView) findViewById(R.id.textNoData);
	}

	@Override
	protected void setListener() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processBiz() {
		// The extra is a serialized list, and the cast is unchecked, so entries are assumed to be
		// OrderTackingInfo. A missing extra comes back null and is handled like an empty list
		// below.
		orderTackingInfoLists = (ArrayList<OrderTackingInfo>) getIntent().getSerializableExtra("OrderTackingInfo");
		yLog.i(TAG, "物流信息=" + orderTackingInfoLists);
		// 没有配送记录时显示提示
		if (orderTackingInfoLists == null || orderTackingInfoLists.size() == 0) {
			listLogistics.setVisibility(View.GONE);
			textNoData.setVisibility(View.VISIBLE);
		} else {
			listLogistics.setAdapter(new LogisticsInfoAdapter(this, orderTackingInfoLists));
		}
	}

	@Override
	public void refresh(Object... param) {
	}
}
