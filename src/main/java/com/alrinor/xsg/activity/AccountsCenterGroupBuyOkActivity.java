/*
 * Shows the confirmation screen after the user joins a group buy, filled from strings passed in
 * the launching Intent. onCreate runs four steps in a fixed order: set the layout, look up and
 * relabel views, fill them from the Intent extras, then attach click handlers. The order matters
 * because the fill step uses the views found in the previous step. The "groupType" extra decides
 * which follow-up button is shown: the order button for "0" and the my-group button for "1". Each
 * button pops the activity stack before opening the next screen. Starting the screen also sets a
 * shared flag that asks for the personal account data to be reloaded.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.zhifubao.ZhiFuBaoProcess;

public class AccountsCenterGroupBuyOkActivity extends BaseActivity {
	private LinearLayout linContentLayout;
	private Button btnPayment;
	private TextView textAddressHead;
	private TextView textSendType;
	private TextView textSendTime;
	private View view;
	private TextView textTitleMessage;
	private TextView textOrderNumber;
	private TextView textOrderName;
	private TextView textPaymentAmount;
	private TextView textAddress;
	private TextView textShppingMethod;
	private TextView textDeliverytime;
	private TextView textOrderNumberHead;
	private TextView textOrderPriceHead;
	/** 正常订单 */
	private LinearLayout linNormalMessage;
	/** 返回首页 */
	private Button btnBackIndex;
	/** 我的团 */
	private Button btnMyGroupBuy;
	/** 我的订单 / 立即支付 */
	private Button btnMyOrder;
	private ZhiFuBaoProcess zhiFuBaoProcess;
	private String preGroupType;
	private String cashtype;
	private String delivery;
	private String addressName;
	private String productName;
	private String preBuyConut;
	private String time;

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
		linContentLayout = (LinearLayout) findViewById(R.id.linContentLayout);

		btnPayment = (Button) findViewById(R.id.btnPayment);
		
		btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
		btnMyGroupBuy = (Button) findViewById(R.id.btnMyGroupBuy);
		btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
		linNormalMessage = (LinearLayout) findViewById(R.id.linNormalMessage);
		linNormalMessage.setVisibility(View.GONE);

		textTitleMessage = (TextView) findViewById(R.id.textTitleMessage);
		textTitleMessage.setText("恭喜，参团成功");
		// The order detail row is inflated with no parent. It is only added to linContentLayout at
		// the end of processBiz, once its text has been filled.
		view = LayoutInflater.from(this).inflate(
				R.layout.accounts_center_ok_item, null);
		textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
		textOrderName = (TextView) view.findViewById(R.id.textOrderName);
		textPaymentAmount = (TextView) view
				.findViewById(R.id.textPaymentAmount);
		textAddress = (TextView) view.findViewById(R.id.textAddress);
		textShppingMethod = (TextView) view.findViewById(R.id.textShippingMethod);
		textDeliverytime = (TextView) view.findViewById(R.id.textDeliverytime);
		textOrderNumberHead = (TextView) view.findViewById(R.id.textOrderNumberHead);
		textOrderPriceHead = (TextView) view.findViewById(R.id.textOrderPriceHead);
		textAddressHead = (TextView) view.findViewById(R.id.textAddressHead);
		textSendType = (TextView) view.findViewById(R.id.textSendType);
		textSendTime = (TextView) view.findViewById(R.id.textSendTime);
		// The reused order-detail headings are relabeled for a group buy. The value views below
		// therefore show product name, delivery method, quantity, recipient and join time instead
		// of the order fields their ids suggest.
		textOrderNumberHead.setText("商品名称:");
		textOrderPriceHead.setText("送货方式:");
		textAddressHead.setText("购买数量:");
		textSendType.setText("收货人:");
		textSendTime.setText("参团时间:");
	}

	@Override
	protected void loadLayout() {
			setContentView(R.layout.accounts_center_ok);
	}


	@Override
	protected void processBiz() {
		Intent intent = getIntent();
		preGroupType = intent.getStringExtra("groupType");
		cashtype = intent.getStringExtra("cashtype");
		delivery = intent.getStringExtra("delivery");
		addressName = intent.getStringExtra("addressName");
		preBuyConut = intent.getStringExtra("preBuyConut");
		productName = intent.getStringExtra("productName");
		time = intent.getStringExtra("time");
		btnPayment.setVisibility(View.GONE);
		// 首页
		btnBackIndex.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams btnBackIndexLayoutParams = (LinearLayout.LayoutParams) btnBackIndex
				.getLayoutParams();
		// Sizes are scaled by scaledDensity. For example, with scaledDensity 2.0 the button
		// becomes 288 by 76 pixels.
		btnBackIndexLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
		btnBackIndexLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
		btnBackIndex.setLayoutParams(btnBackIndexLayoutParams);
		// A "groupType" value other than "0" or "1" leaves the visibility of both follow-up
		// buttons as the layout defines it. A missing value is treated the same way.
		if ("0".equals(preGroupType)) {
			btnMyGroupBuy.setVisibility(View.GONE);
			btnMyOrder.setVisibility(View.VISIBLE);
			// When groupType is "0", the cashtype extra must be present, because equals is called
			// on it directly. Values "1" or "2" label the button as my orders, and "3" or "4"
			// label it as pay now. Any other value keeps the layout's own text.
			if (cashtype.equals("1") || cashtype.equals("2")) {
				btnMyOrder.setText("我的订单");
			} else if (cashtype.equals("3") || cashtype.equals("4")) {
				btnMyOrder.setText("立即支付");
			}
			// 订单
			LinearLayout.LayoutParams btnMyOrderLayoutParams = (LinearLayout.LayoutParams) btnMyOrder
					.getLayoutParams();
			btnMyOrderLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
			btnMyOrderLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
			btnMyOrder.setLayoutParams(btnMyOrderLayoutParams);
		} else if ("1".equals(preGroupType)) {
			btnMyGroupBuy.setVisibility(View.VISIBLE);
			btnMyOrder.setVisibility(View.GONE);
			// 我的团
			LinearLayout.LayoutParams btnMyGroupBuyLayoutParams = (LinearLayout.LayoutParams) btnMyGroupBuy
					.getLayoutParams();
			btnMyGroupBuyLayoutParams.width = (int) (144 * displayMetrics.scaledDensity);
			btnMyGroupBuyLayoutParams.height = (int) (38 * displayMetrics.scaledDensity);
			btnMyGroupBuy.setLayoutParams(btnMyGroupBuyLayoutParams);
		}
		textOrderNumber.setText(productName);
		// The order-name field is hidden because the product name already appears in
		// textOrderNumber.
		textOrderName.setVisibility(View.GONE);
		textPaymentAmount.setText(delivery);
		textAddress.setText(preBuyConut);
		textShppingMethod.setText(addressName);
		textDeliverytime.setText(time);
		Constant.isRefreshMyAlrinor = true;// 标记需刷新个人账户信息

		linContentLayout.addView(view);
	}


	@Override
	public void refresh(Object... param) {
	}


	@Override
	protected void setListener() {
		// One Intent is shared by all three click handlers. An extra added by one handler
		// therefore stays on it for any later click.
		final Intent intent = new Intent();
		//返回首页
		btnBackIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.popStack();
				startActivity(intent, "HomeActivity", false);
			}
		});
		// 我的团
		btnMyGroupBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.popStack();
				startActivity(intent, "MyGroupBuyActivity", true);
			}
		});
		// 我的订单
		btnMyOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStack.popStack();
				// Only the order-list path sets "alreadyScanned" to "1" before starting that
				// screen.
				intent.putExtra("alreadyScanned", "1");
				startActivity(intent, "MyOrderListActivity", true);
			}
		});
		
	}
}
