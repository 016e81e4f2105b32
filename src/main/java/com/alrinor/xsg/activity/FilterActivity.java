/*
 * Lets the user narrow a product search by category and attributes, then returns the choice to the
 * list page. processBiz reads cateid, keyword and filterquery from the intent and calls
 * loadNetData, which fetches the filter options and the product count for those conditions. Each
 * pick in the adapter replaces cateid and filterquery and fetches again, building a new adapter.
 * The filterquery buffer is shared with the adapter, which edits it directly, so whatever it holds
 * when the confirm button is pressed is what gets written to ProductListFilterBridge.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.FilterListAdapter;
import com.alrinor.xsg.bean.FilterBean;
import com.alrinor.xsg.databridge.ProductListFilterBridge;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

/**
 * 商品筛选页：按分类和属性缩小商品列表。每次选择后重新请求筛选项和商品数，
 * 点确定后通过 ProductListFilterBridge（resultCode 100）把条件带回商品列表页。
 */
public class FilterActivity extends BaseActivity {
	private static final String TAG = "FilterActivity";
	private ExpandableListView listFilter;
	private TextView productNum;
	private Button btnSure;
	private RelativeLayout relLogo;

	private String cateid;
	private String keyword;
	/** 逗号分隔的 key:value，由适配器直接修改 */
	private StringBuffer filterquery;
	private FilterBean filterBean;
	private FilterListAdapter filterListAdapter;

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
		setContentView(R.layout.filter);
	}

	@Override
	protected void findViewById() {
		listFilter = (ExpandableListView) findViewById(R.id.listFilter);
		productNum = (TextView) findViewById(R.id.productNum);
		btnSure = (Button) findViewById(R.id.btnSure);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
	}

	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		cateid = yUtils.getEmptyString(intent.getStringExtra("cateid"));
		keyword = yUtils.getEmptyString(intent.getStringExtra("keyword"));
		String tempQuery = yUtils.getEmptyString(intent.getStringExtra("filterquery"));
		// 适配器按“key:value,”追加条件，已有条件后补一个逗号
		filterquery = new StringBuffer(tempQuery);
		// For example, "a:1" becomes "a:1,", while "" and "a:1," are left as they are.
		if (tempQuery.length() > 0 && !tempQuery.endsWith(",")) {
			filterquery.append(",");
		}
		loadNetData();
	}

	@Override
	protected void setListener() {
		// 分类、属性两个小标题没有展开内容
		listFilter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes clicks on groups 0 and 2 so they never expand; every
				// other group expands normally.
				return groupPosition == 0 || groupPosition == 2;
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These static fields are read by the list page after backPage.
				ProductListFilterBridge.cateid = cateid;
				ProductListFilterBridge.keyword = keyword;
				ProductListFilterBridge.filterquery = filterquery.toString();
				ProductListFilterBridge.resultCode = 100;
				backPage();
			}
		});
	}

	/**
	 * 请求当前条件下的筛选项和商品数
	 */
	private void loadNetData() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.search_result,
				keyword, cateid, filterquery.toString(), "1");
		requestBean.pageName = "FilterActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				filterBean = (FilterBean) params[0];
				// A null reply keeps the previous count and adapter.
				if (filterBean != null) {
					productNum.setText("共" + filterBean.totalCount + "件商品");
					filterListAdapter = new FilterListAdapter(FilterActivity.this, filterBean,
							keyword, filterquery);
					filterListAdapter.setOnAttrsItemClickListener(
							new FilterListAdapter.OnAttrsItemClickListener() {
								@Override
								public void onAttrsItemClick(String itemKey, String itemValue) {
									// 选中分类或属性后按新条件重新请求
									yLog.i(TAG, "cateid:" + itemKey + " filterquery:" + itemValue);
									cateid = yUtils.getEmptyString(itemKey);
									String tempValue = yUtils.getEmptyString(itemValue);
									// The buffer is emptied and refilled in place, so the adapters
									// keep pointing at the same StringBuffer object.
									filterquery.delete(0, filterquery.length());
									filterquery.append(tempValue);
									loadNetData();
								}
							});
					listFilter.setAdapter(filterListAdapter);
					relLogo.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void refresh(Object... param) {
		if (filterListAdapter != null) {
			filterListAdapter.notifyDataSetChanged();
		}
	}
}
