/*
 * Shows the user's gift cards in one of three lists and opens the card-check page. changeType sets
 * the static CURRENT_TYPE_GIFT, highlights the matching tab and reloads. getGiftCardList sends
 * that type with the userId and replaces the adapter on each reply. GiftCardDataBridge.resultCode
 * is reset to 0 in processBiz, and when onResume finds it at 1 it is reset again and the current
 * list is reloaded. The entry intent's fromeAccountsCenter flag decides whether the add button
 * forwards the checkout extras.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.GiftCardAdapter;
import com.alrinor.xsg.bean.GiftCardBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.GiftCardDataBridge;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 我的礼品卡
 * 可使用/已使用/已过期三个列表；验证礼品卡进入CheckingGiftCardActivity。
 * 从结算中心进入(fromeAccountsCenter)时，验证结果由CheckingGiftCardActivity直接带回结算中心。
 */
public class GiftCardActivity extends BaseActivity {

	private static final String TAG = "GiftCardActivity";

	/** 当前列表类型：1可使用 2已使用 3已过期，GiftCardAdapter据此显示状态 */
	public static int CURRENT_TYPE_GIFT = 1;

	private TextView textAddGiftCard;
	private TextView textCanUse, textUsed, textOutTime;
	private TextView textNoGiftCard;
	private ListView listGiftCard;

	private GiftCardAdapter giftCardAdapter;

	/** 是否从结算中心进入 */
	private boolean fromeAccountsCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	/**
	 * 验证礼品卡成功回来时重新拉取列表
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (GiftCardDataBridge.resultCode == 1) {
			// Reset before reloading so that later resumes do not reload again.
			GiftCardDataBridge.resultCode = 0;
			getGiftCardList();
		}
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.gift_card);
	}

	@Override
	protected void findViewById() {
		textAddGiftCard = (TextView) findViewById(R.id.textAddGiftCard);
		textCanUse = (TextView) findViewById(R.id.textCanUse);
		textUsed = (TextView) findViewById(R.id.textUsed);
		textOutTime = (TextView) findViewById(R.id.textOutTime);
		textNoGiftCard = (TextView) findViewById(R.id.textNoGiftCard);
		listGiftCard = (ListView) findViewById(R.id.listGiftCard);
	}

	@Override
	protected void setListener() {
		textAddGiftCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (fromeAccountsCenter) {
					// 从结算中心来：验证页直接返回结算中心
					Intent prevIntent = getIntent();
					intent.putExtra("fromeAccountsCenter", true);
					intent.putExtra("sku", prevIntent.getStringExtra("sku"));
					intent.putExtra("addressid", prevIntent.getStringExtra("addressid"));
					intent.putExtra("isusebalance", prevIntent.getStringExtra("isusebalance"));
					// Only on this path is ActivityStack.popStack called before the check page
					// starts.
					ActivityStack.popStack();
				}
				startActivity(intent, "CheckingGiftCardActivity", true);
			}
		});
		textCanUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(1);
			}
		});
		textUsed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(2);
			}
		});
		textOutTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeType(3);
			}
		});
	}

	@Override
	protected void processBiz() {
		fromeAccountsCenter = getIntent().getBooleanExtra("fromeAccountsCenter", false);
		// Cleared at startup so that a 1 left by an earlier visit does not trigger an extra reload
		// in onResume.
		GiftCardDataBridge.resultCode = 0;
		changeType(1);
	}

	@Override
	public void refresh(Object... param) {
		if (giftCardAdapter != null) {
			giftCardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 切换列表类型并重新拉取
	 */
	private void changeType(int type) {
		CURRENT_TYPE_GIFT = type;
		// The active tab gets the first colour and the other two tabs get the second.
		textCanUse.setTextColor(type == 1 ? 0xFFC21513 : 0xFF666666);
		textUsed.setTextColor(type == 2 ? 0xFFC21513 : 0xFF666666);
		textOutTime.setTextColor(type == 3 ? 0xFFC21513 : 0xFF666666);
		getGiftCardList();
	}

	/**
	 * 获取当前类型的礼品卡列表
	 */
	private void getGiftCardList() {
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.public_usablegiftcardlist,
				ShareFileUtils.getString("userId", ""), String.valueOf(CURRENT_TYPE_GIFT));
		requestBean.pageName = "GiftCardActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				GiftCardBean giftCardBean = (GiftCardBean) params[0];
				yLog.i(TAG, "礼品卡个数=" + giftCardBean.giftCardBeans.size());
				// An empty reply shows textNoGiftCard; the adapter is still replaced below.
				if (giftCardBean.giftCardBeans.size() == 0) {
					textNoGiftCard.setVisibility(View.VISIBLE);
					listGiftCard.setVisibility(View.GONE);
				} else {
					textNoGiftCard.setVisibility(View.GONE);
					listGiftCard.setVisibility(View.VISIBLE);
				}
				// A new adapter is built on every reply, so the previous list is dropped.
				giftCardAdapter = new GiftCardAdapter(giftCardBean.giftCardBeans, GiftCardActivity.this);
				listGiftCard.setAdapter(giftCardAdapter);
			}
		});
	}
}
