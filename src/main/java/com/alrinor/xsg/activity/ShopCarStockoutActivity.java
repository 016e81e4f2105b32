/*
 * Lists the out-of-stock cart items passed in under "orderListItemData" and removes them from the
 * local cart database by SKU. processBiz does all the work when the activity opens. If the extra
 * is absent, nothing is shown and nothing is deleted.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.ShopcarAdapter;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.custom.CustomListView;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.yLog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 缺货商品页
 * 列出购物车或结算中心传来的缺货商品，并从本地购物车中删除它们(服务器端由购物车页删除)。
 */
public class ShopCarStockoutActivity extends BaseActivity {

	private static final String TAG = "ShopCarStockoutActivity";

	/** 缺货商品 */
	private ArrayList<ShopcarLocalBean> orderListItemData;
	private ShopcarAdapter shopcarAdapter;
	private CustomListView shopcarListView;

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
		setContentView(R.layout.shopcar_stockout_list);
	}

	@Override
	protected void findViewById() {
		shopcarListView = (CustomListView) findViewById(R.id.shopcarListView);
	}

	@Override
	protected void setListener() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processBiz() {
		Serializable objPrePage = getIntent().getSerializableExtra("orderListItemData");
		if (objPrePage != null) {
			// Unchecked cast: the caller must put an ArrayList<ShopcarLocalBean> under this key.
			orderListItemData = (ArrayList<ShopcarLocalBean>) objPrePage;
			yLog.i(TAG, "缺货商品个数=" + orderListItemData.size());
			shopcarAdapter = new ShopcarAdapter(this, orderListItemData, false, true);
			// Sizes the list at 100 dp per row. Example: 3 items at density 2.0 give 600 px. The
			// size fields are set before setAdapter.
			shopcarListView.height = (int) (orderListItemData.size() * 100 * displayMetrics.density);
			shopcarListView.width = displayMetrics.widthPixels;
			shopcarListView.setAdapter(shopcarAdapter);

			// 缺货商品从本地购物车删除
			DbAdapter.getInstance(this).deleteShopCarDataBySku(orderListItemData);
		}
	}

	@Override
	public void refresh(Object... param) {
		if (shopcarAdapter != null) {
			shopcarAdapter.notifyDataSetChanged();
		}
	}
}
