/*
 * Displays one part of a split order passed in by the previous screen. It reads a cart item list
 * under "orderListItemData" and an AccountsCenterOrderBean under "accountsCenterOrderBean".
 * processBiz then binds the items to a ShopcarAdapter and fills in the warehouse name and the
 * delivery time text. refresh only re-notifies the adapter.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.ShopcarAdapter;
import com.alrinor.xsg.bean.AccountsCenterOrderBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
import com.alrinor.xsg.custom.CustomListView;
import com.alrinor.xsg.frame.yUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拆单页
 */
public class SplitOrderActivity extends BaseActivity {

    /** 装购物车Bean的集合 */
    private ArrayList<ShopcarLocalBean> orderListItemData;
    /** 结算中心订单信息Bean */
    private AccountsCenterOrderBean accountsCenterOrderBean;
    /** 购物车Adapter */
    private ShopcarAdapter shopcarAdapter;

    /** 订单仓库名称 */
    private TextView txtOrderStorage;

    /** 订单时间 */
    private TextView txtOrderTime;

    /** 购物车列表 */
    private CustomListView shopcarListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        processBiz();
        setListener();

    }

    @Override
    protected void findViewById() {
        // 仓库
        txtOrderStorage = (TextView) findViewById(R.id.txtOrderStorage);
        // 订单时间
        txtOrderTime = (TextView) findViewById(R.id.txtOrderTime);

        // 商品列表
        shopcarListView = (CustomListView) findViewById(R.id.shopcarListView);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.split_order);

    }

    @Override
    protected void processBiz() {
        Serializable objPrePage = getIntent().getSerializableExtra("orderListItemData");
        // When the list extra is absent nothing is bound and every view keeps its layout default;
        // the order bean is read only when the list is present.
        if (objPrePage != null) {
            accountsCenterOrderBean = (AccountsCenterOrderBean) getIntent()
                    .getSerializableExtra("accountsCenterOrderBean");
            orderListItemData = (ArrayList<ShopcarLocalBean>) objPrePage;
            shopcarAdapter = new ShopcarAdapter(this, orderListItemData, false,
                    true);

            // The list is given a fixed size of 100 dp per item, converted to pixels with the
            // screen density. For example, 3 items at density 2.0 give 600 px, and the width is
            // the full screen width.
            shopcarListView.height = (int) (orderListItemData.size() * 100 * displayMetrics.density);
            shopcarListView.width = displayMetrics.widthPixels;
            shopcarListView.setAdapter(shopcarAdapter);

            // 订单的仓库
            txtOrderStorage.setText(accountsCenterOrderBean.storeHouse);

            // A range is shown only when minDay differs from maxDay and minDay is not "0". For
            // example, min 2 and max 5 give "2-5天内送达", while min 5 and max 5, or min 0 and max 5,
            // both give "5天内送达".
            if (!(yUtils.getEmptyString(accountsCenterOrderBean.minDay).equals(accountsCenterOrderBean.maxDay) || "0"
                    .equals(accountsCenterOrderBean.minDay))) {
                // 订单时间
                txtOrderTime.setText(accountsCenterOrderBean.minDay + "-"
                        + accountsCenterOrderBean.maxDay + "天内送达");
            } else {
                txtOrderTime.setText(accountsCenterOrderBean.maxDay + "天内送达");
            }

        }

    }

    @Override
    public void refresh(Object... param) {
        // Null until processBiz has bound a list, so refresh does nothing when no order data
        // arrived.
        if (shopcarAdapter != null) {
            shopcarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListener() {

    }
}
