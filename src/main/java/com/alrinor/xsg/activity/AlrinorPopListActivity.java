/*
 * Lists promotions taken from the "vanclhot" extra or, when that extra is absent, from a network
 * request. The list field is shared by the adapter and the click handler. A tap opens
 * AlrinorPopDetailActivity with the tapped item's title, content and creation time as extras.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.PopListAdapter;
import com.alrinor.xsg.bean.HomeAlrinorHotBean;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AlrinorPopListActivity extends BaseActivity {
	private ListView listPopList; // 列表
	private ArrayList<HomeAlrinorHotBean> homeAlrinorHotList; //最新优惠对应的bean

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		// processBiz runs before setListener, but on the network path the list arrives later,
		// which the click handler's null check covers.
		processBiz();
		setListener();
	}

	@Override
	protected void findViewById() {
		listPopList = (ListView) this.findViewById(R.id.listPopList);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.pop_list);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processBiz() {
		Intent intent = this.getIntent();
		// The extra is expected to be an ArrayList of HomeAlrinorHotBean and is cast unchecked.
		Serializable ser = intent.getSerializableExtra("vanclhot"); // 得到最新优惠
		// 如果传递来的数据是空，获取网络数据
		if (ser == null) {
			loadNetData();
		} else {
			homeAlrinorHotList = (ArrayList<HomeAlrinorHotBean>) ser;
			initData(homeAlrinorHotList);
		}
	}

	@Override
	protected void setListener() {
		listPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Clicks made before the network list arrives are ignored while homeAlrinorHotList
				// is null. The click position indexes homeAlrinorHotList directly, the same list the
				// adapter was given.
				if (homeAlrinorHotList != null) {
					HomeAlrinorHotBean pop = homeAlrinorHotList.get(arg2);
					// 传递数据到详细页
					Intent i = new Intent();
					i.putExtra("title", pop.title);
					i.putExtra("content", pop.content);
					i.putExtra("createTime", pop.create_time);
					
					startActivity(i, "AlrinorPopDetailActivity", true);
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		// Only moves focus to the list; no data is reloaded.
		listPopList.requestFocus();
	}

	// 加载网络数据
	private void loadNetData() {
		super.showProgressDialog();
		// The request uses R.string.crm_basecrm_tiplist with argument "4", and its response is
		// also saved to storage.
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_tiplist,"4");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "AlrinorPopListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@SuppressWarnings("unchecked")
			public void processData(Object... params) {
				// The callback's first value becomes both the click handler's list and the
				// adapter's data.
				homeAlrinorHotList = (ArrayList<HomeAlrinorHotBean>) params[0];
				initData(homeAlrinorHotList); // 数据
				Log.i("gy","homeAlrinorHotList");
			}
		});
	}

	/**
	 * 数据
	 * 
	 * @param homeAlrinorHotList
	 *            AlrinorPop数据
	 */
	private void initData(ArrayList<HomeAlrinorHotBean> homeAlrinorHotList) {
		// 设置适配器
		listPopList.setAdapter(new PopListAdapter(this, homeAlrinorHotList));
	}
}
