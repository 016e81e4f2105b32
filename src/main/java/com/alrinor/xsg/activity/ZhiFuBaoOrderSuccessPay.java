/*
 * Shows the orders just paid, taken from the orderList extra, in a list built by PaySuccessAdapter
 * together with the success text extra. Its two buttons each pop the activity stack and then open
 * either HomeActivity or MyOrderListActivity.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.PaySuccessAdapter;
import com.alrinor.xsg.bean.OrderBean;
import com.alrinor.xsg.utils.ActivityStack;

import java.util.ArrayList;

public class ZhiFuBaoOrderSuccessPay extends BaseActivity {
	    private ListView listSuccessOrderPay;
	    private PaySuccessAdapter zhifu;
	    private ArrayList<OrderBean> orderList;
	    private TextView  btnBackIndex,btnMyOrder;
	    private String  succesString;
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
			setContentView(R.layout.zhifubao_order_successpay);
		}

		@Override
		protected void findViewById() {
			listSuccessOrderPay =(ListView)findViewById(R.id.listSuccessOrderPay);
			btnBackIndex=(TextView)findViewById(R.id.btnBackIndex);
			btnMyOrder=(TextView)findViewById(R.id.btnMyOrder);

		}

		@Override
		protected void setListener() {
			// One empty intent, created once, is shared by both button listeners.
			final Intent intent=new Intent();
			btnBackIndex.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					ActivityStack.popStack();
					startActivity(intent, "HomeActivity", false);
				}
			});
			
			btnMyOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityStack.popStack();
					startActivity(intent, "MyOrderListActivity", true);
				}
			});
		}

		@Override
		protected void processBiz() {
			Intent intent=getIntent();
			// The list is the serializable extra put by
			// ZhiFuBaoMultiOrderPay.intentSuccessActivity, paired with its "success" text.
			orderList=(ArrayList<OrderBean>) intent.getSerializableExtra("orderList");
			succesString=intent.getStringExtra("success");
			zhifu=new PaySuccessAdapter(orderList, succesString, this);
			listSuccessOrderPay.setAdapter(zhifu);
		}

		@Override
		public void refresh(Object... param) {
			
		}

}
