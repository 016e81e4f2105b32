/*
 * Shows one group-buy product fetched by product code and group id, then walks the buyer through
 * choosing a size, then a quantity, and on to settlement or login. The server callback stores the
 * bean and calls processInit, which fills the views and starts a one-second countdown. Every later
 * step reads that bean, so the buy button does nothing until it has arrived. The countdown keeps
 * timeLeft current, and goAccountsCenter passes that text on with the chosen sku and count. The
 * two choice dialogs share the choiceDialog field, so only the most recent one can be cancelled
 * through it.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.DetailGalleryAdapter;
import com.alrinor.xsg.adapter.GroupDetailChoiceListAdapter;
import com.alrinor.xsg.bean.GroupBuyDetailBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 团购详情：参团时先选尺码再选数量，然后进入团购结算页（未登录先登录）
 */
public class GroupBuyDetailActivity extends BaseActivity {
	private static final String TAG = "GroupBuyDetailActivity";
	private TextView textName, textTuanPrice, textNormalPrice, textGroupPeoples,
			textGroupTime, textProductCount;
	private Gallery galleryGroupDetail;
	private Button btnJustBuy;
	private String productCode, groupId;
	private GroupBuyDetailBean groupBuyDetailBean;
	// 服务器时间减本机时间（毫秒）
	private long diffTime = 0L;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// 剩余时间文字，带到结算页
	private String timeLeft = "";
	private CustomDialog choiceDialog;
	private Handler mHandler = new Handler();
	// 每秒刷新一次剩余时间
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			showTimeLeft();
			// Reposts itself, so the tick keeps running until onDestroy or processInit removes it.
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
		setContentView(R.layout.group_buy_detail);
	}

	@Override
	protected void findViewById() {
		textName = (TextView) findViewById(R.id.textName);
		textTuanPrice = (TextView) findViewById(R.id.textTuanPrice);
		textNormalPrice = (TextView) findViewById(R.id.textNormalPrice);
		textGroupPeoples = (TextView) findViewById(R.id.textGroupPeoples);
		textGroupTime = (TextView) findViewById(R.id.textGroupTime);
		textProductCount = (TextView) findViewById(R.id.textProductCount);
		galleryGroupDetail = (Gallery) findViewById(R.id.galleryGroupDetail);
		btnJustBuy = (Button) findViewById(R.id.btnJustBuy);
	}

	@Override
	protected void setListener() {
		btnJustBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean arrives asynchronously; taps before it is loaded are ignored.
				if (groupBuyDetailBean == null) {
					return;
				}
				// status 1 为团购进行中，其他状态提示状态名
				if ("1".equals(groupBuyDetailBean.status)) {
					showSizeDialog();
				} else {
					Toast.makeText(GroupBuyDetailActivity.this,
							groupBuyDetailBean.statusName, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void processBiz() {
		productCode = getIntent().getStringExtra("productcode");
		groupId = getIntent().getStringExtra("groupid");
		loadNetData();
	}

	private void loadNetData() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.groupbuying_detail, yUtils.getEmptyString(productCode),
				yUtils.getEmptyString(groupId));
		requestBean.pageName = "GroupBuyDetailActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						groupBuyDetailBean = (GroupBuyDetailBean) params[0];
						processInit();
					}
				});
	}

	private void processInit() {
		try {
			// Example: the server says 10:00:05 while the phone reads 10:00:00, so diffTime is
			// 5000 ms. If sysTime cannot be parsed, diffTime stays 0 and the countdown uses the
			// phone clock as it is.
			diffTime = simpleDateFormat.parse(groupBuyDetailBean.sysTime).getTime()
					- new Date().getTime();
		} catch (ParseException e) {
			yLog.i(TAG, "sysTime error: " + groupBuyDetailBean.sysTime);
		}
		textName.setText(groupBuyDetailBean.productName);
		textTuanPrice.setText("团购价:￥" + yUtils.getMoneyString(groupBuyDetailBean.tuanPrice));
		// 原价整行加删除线
		SpannableString ssNormalPrice = new SpannableString("原价:￥"
				+ yUtils.getMoneyString(groupBuyDetailBean.price));
		ssNormalPrice.setSpan(new StrikethroughSpan(), 0,
				ssNormalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textNormalPrice.setText(ssNormalPrice);
		textGroupPeoples.setText(yUtils.getDefaultValue(groupBuyDetailBean.joinPersons) + "人已参团");
		textProductCount.setText("剩余件数:" + yUtils.getDefaultValue(groupBuyDetailBean.storage)
				+ "件  每人限购" + yUtils.getDefaultValue(groupBuyDetailBean.buyLimit) + "件");
		btnJustBuy.setText("1".equals(groupBuyDetailBean.status) ? "参团购买"
				: groupBuyDetailBean.statusName);
		galleryGroupDetail.setAdapter(new DetailGalleryAdapter(this,
				groupBuyDetailBean.imageList));
		showTimeLeft();
		// Removing first keeps a repeated processInit from leaving two runnables posted, which
		// would tick twice a second.
		mHandler.removeCallbacks(countDownRunnable);
		mHandler.postDelayed(countDownRunnable, 1000);
	}

	private void showTimeLeft() {
		try {
			// endTime minus (local now plus diffTime) is the time left by the server clock, in
			// whole seconds. Example: 90061 s gives 1天1时1分1秒. Past the end it is clamped to 0, so
			// the text shows zeros rather than negative parts.
			long left = (simpleDateFormat.parse(groupBuyDetailBean.endTime).getTime()
					- new Date().getTime() - diffTime) / 1000;
			if (left < 0) {
				left = 0;
			}
			timeLeft = left / 86400 + "天" + left % 86400 / 3600 + "时"
					+ left % 3600 / 60 + "分" + left % 60 + "秒";
			textGroupTime.setText("剩余时间:" + timeLeft);
		} catch (ParseException e) {
			yLog.i(TAG, "endTime error: " + groupBuyDetailBean.endTime);
		}
	}

	/**
	 * 选尺码的对话框，选中后选数量
	 */
	private void showSizeDialog() {
		ArrayList<String> sizeNames = new ArrayList<String>();
		// Names are taken in sizeList order, so the clicked position indexes sizeList again in
		// goAccountsCenter to pick the sku.
		for (int i = 0; i < groupBuyDetailBean.sizeList.size(); i++) {
			sizeNames.add(groupBuyDetailBean.sizeList.get(i).size);
		}
		showChoiceDialog("选择尺码", new ArrayAdapter<String>(this,
				R.layout.detail_size_item_dialog, R.id.textItem, sizeNames),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Cancel must come before showCountDialog. choiceDialog is then reassigned
						// to the count dialog, and cancelling afterwards would close that new
						// dialog instead.
						choiceDialog.cancel();
						showCountDialog(position);
					}
				});
	}

	/**
	 * 选数量的对话框：1 到 限购数与库存中较小的一个
	 */
	private void showCountDialog(final int sizePosition) {
		// If buyLimit or storage is not an integer, count stays 0 and the adapter is built with 0.
		// Example: buyLimit 3 and storage 10 give 3 rows.
		int count = 0;
		try {
			count = Math.min(Integer.parseInt(groupBuyDetailBean.buyLimit),
					Integer.parseInt(groupBuyDetailBean.storage));
		} catch (NumberFormatException e) {
			yLog.i(TAG, "buyLimit/storage error: " + groupBuyDetailBean.buyLimit);
		}
		showChoiceDialog("选择数量", new GroupDetailChoiceListAdapter(this, count),
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						choiceDialog.cancel();
						// Row positions start at 0, so the count is position + 1; picking the
						// third row buys 3.
						goAccountsCenter(sizePosition, position + 1);
					}
				});
	}

	private void showChoiceDialog(String title, BaseAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		// A new dialog is made on each call. The field is overwritten so that the row listeners
		// and the cancel button close this one.
		choiceDialog = new CustomDialog(this, R.style.dialog);
		choiceDialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.detail_size_dialog, null);
		choiceDialog.setContentView(view);
		TextView textDialogTitle = (TextView) view.findViewById(R.id.textTitle);
		textDialogTitle.setText(title);
		LinearLayout linCanclRoot = (LinearLayout) view.findViewById(R.id.linCanclRoot);
		linCanclRoot.setVisibility(View.GONE);
		ListView listSize = (ListView) view.findViewById(R.id.listSize);
		listSize.setAdapter(adapter);
		listSize.setOnItemClickListener(listener);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choiceDialog.cancel();
			}
		});
	}

	/**
	 * 已登录进团购结算页，未登录先去登录页（登录后再到结算页）
	 */
	private void goAccountsCenter(int sizePosition, int buyCount) {
		Intent intent = new Intent();
		intent.putExtra("BuyConut", buyCount);
		intent.putExtra("groupType", groupBuyDetailBean.tuanType);
		intent.putExtra("groupId", groupBuyDetailBean.tuanId);
		intent.putExtra("productId", groupBuyDetailBean.productId);
		intent.putExtra("storage", groupBuyDetailBean.storage);
		intent.putExtra("tuanPrice", groupBuyDetailBean.tuanPrice);
		intent.putExtra("sku", groupBuyDetailBean.sizeList.get(sizePosition).sku);
		intent.putExtra("productName", groupBuyDetailBean.productName);
		intent.putExtra("time", timeLeft);
		// An empty stored userId counts as logged out. targetPage tells the login page where to go
		// next, carrying the same extras.
		if ("".equals(ShareFileUtils.getString("userId", ""))) {
			intent.putExtra("targetPage", "AccountsCenterGroupBuyActivity");
			startActivity(intent, "LoginActivity", true);
		} else {
			startActivity(intent, "AccountsCenterGroupBuyActivity", true);
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer posts to the views once the activity is gone.
		mHandler.removeCallbacks(countDownRunnable);
		super.onDestroy();
	}
}
