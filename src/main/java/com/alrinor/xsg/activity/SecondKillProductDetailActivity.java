/*
 * Shows one seckill product's details and allows buying only while the activity is running and
 * stock remains. processBiz reads killId and productCode from the intent and requests the detail.
 * The request callback stores the SecondKillDetailBean, and processInit fills the price, stock and
 * image views, then starts a once-per-second Handler tick. Each tick, showTimeLeft recomputes the
 * state from server-adjusted time and updates the countdown text, the button label and the shared
 * canBuy flag. The buy button reads canBuy to open a size dialog. The picked size is packed into a
 * one-item cart list and sent to the seckill checkout page, or to login first when no user id is
 * stored.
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
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.DetailGalleryAdapter;
import com.alrinor.xsg.adapter.KillDetailChoiceListAdapter;
import com.alrinor.xsg.bean.SecondKillDetailBean;
import com.alrinor.xsg.bean.ShopcarLocalBean;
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
 * 秒杀商品详情：选尺码后进入秒杀结算页（未登录先登录）
 */
public class SecondKillProductDetailActivity extends BaseActivity {
	private static final String TAG = "SecondKillProductDetailActivity";
	/** 结算页的来源："second" 秒杀，"panic" 抢购 */
	protected String killPageName = "second";
	/** 页面上的活动名称 */
	protected String killName = "秒杀";
	private TextView textTitle, textName, textPanicPrice, textNormalPrice,
			textTimeLeft, textStorage;
	private Gallery galleryKillDetail;
	private Button btnJustBuy;
	private String killId, productCode;
	private SecondKillDetailBean secondKillDetailBean;
	// 服务器时间减本机时间（毫秒）
	private long diffTime = 0L;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private CustomDialog sizeDialog;
	// 活动进行中且有库存时才能购买
	private boolean canBuy = false;
	/**
	 * Created on the main thread with the activity, so the ticker may update views directly.
	 */
	private Handler mHandler = new Handler();
	// 每秒刷新一次剩余时间
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			showTimeLeft();
			// Reposts itself until onDestroy removes it.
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
		setContentView(R.layout.panic_detail);
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.textTitle);
		textName = (TextView) findViewById(R.id.textName);
		textPanicPrice = (TextView) findViewById(R.id.textPanicPrice);
		textNormalPrice = (TextView) findViewById(R.id.textNormalPrice);
		textTimeLeft = (TextView) findViewById(R.id.textTimeLeft);
		textStorage = (TextView) findViewById(R.id.textStorage);
		galleryKillDetail = (Gallery) findViewById(R.id.galleryKillDetail);
		btnJustBuy = (Button) findViewById(R.id.btnJustBuy);
	}

	@Override
	protected void setListener() {
		btnJustBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processBuyClick();
			}
		});
	}

	@Override
	protected void processBiz() {
		// With the default killName this reads "秒杀详情"; a subclass that changes killName before
		// this runs changes the title too.
		textTitle.setText(killName + "详情");
		killId = getIntent().getStringExtra("killId");
		productCode = getIntent().getStringExtra("productCode");
		loadNetData();
	}

	private void loadNetData() {
		super.showProgressDialog();
		// The request arguments are productCode, then killId, in that order.
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.activity_seckill_detail,
				yUtils.getEmptyString(productCode), yUtils.getEmptyString(killId));
		requestBean.pageName = currentPageName;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						secondKillDetailBean = (SecondKillDetailBean) params[0];
						processInit();
					}
				});
	}

	private void processInit() {
		try {
			// Unlike the list page, a parse failure does not stop setup: diffTime keeps its
			// previous value (0 on first load), so the countdown then follows the device clock.
			diffTime = simpleDateFormat.parse(secondKillDetailBean.sysTime).getTime()
					- new Date().getTime();
		} catch (ParseException e) {
			yLog.i(TAG, "sysTime error: " + secondKillDetailBean.sysTime);
		}
		textName.setText(secondKillDetailBean.productName);
		textPanicPrice.setText(killName + "价:￥"
				+ yUtils.getMoneyString(secondKillDetailBean.killPrice));
		// 原价整行加删除线
		SpannableString ssNormalPrice = new SpannableString("原价:￥"
				+ yUtils.getMoneyString(secondKillDetailBean.normalPrice));
		// The span runs from 0 to the full length, so the label and the amount are both struck
		// through.
		ssNormalPrice.setSpan(new StrikethroughSpan(), 0,
				ssNormalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textNormalPrice.setText(ssNormalPrice);
		textStorage.setText("剩余件数:" + yUtils.getDefaultValue(secondKillDetailBean.storage) + "件");
		galleryKillDetail.setAdapter(new DetailGalleryAdapter(this,
				secondKillDetailBean.imgs));
		// Called once right away so the label and canBuy are set before the first tick a second
		// later.
		showTimeLeft();
		// Removing first keeps a repeated processInit from running two tickers.
		mHandler.removeCallbacks(countDownRunnable);
		mHandler.postDelayed(countDownRunnable, 1000);
	}

	/**
	 * 未开始显示开始时间，进行中显示剩余时间，已结束显示“已结束”；按钮文字随之改变
	 */
	private void showTimeLeft() {
		long now = new Date().getTime() + diffTime;
		try {
			long start = simpleDateFormat.parse(secondKillDetailBean.startTime).getTime();
			long end = simpleDateFormat.parse(secondKillDetailBean.endTime).getTime();
			// Reset before branching so only the running branch can turn buying on; the other
			// branches leave it false.
			canBuy = false;
			// Boundary example: when now equals start or end exactly, neither strict comparison
			// matches, so the running branch shows the remaining time with buying allowed.
			if (now < start) {
				textTimeLeft.setText("开始时间: " + secondKillDetailBean.startTime);
				btnJustBuy.setText("即将开始");
			} else if (now > end) {
				textTimeLeft.setText("已结束");
				btnJustBuy.setText("已结束");
			} else {
				// Example: 3725 s left shows 0天1时2分5秒 (3725 / 3600 = 1 hour, 125 / 60 = 2 minutes,
				// remainder 5 seconds).
				long left = (end - now) / 1000;
				textTimeLeft.setText("剩余时间: " + left / 86400 + "天" + left % 86400 / 3600
						+ "时" + left % 3600 / 60 + "分" + left % 60 + "秒");
				// Stock is checked only while the activity is running, so a sold-out item before
				// the start still reads "即将开始".
				canBuy = !isSoldOut();
				btnJustBuy.setText(canBuy ? "立刻" + killName : "已售完");
			}
		} catch (ParseException e) {
			yLog.i(TAG, "time error: " + secondKillDetailBean.startTime);
		}
	}

	private boolean isSoldOut() {
		// Counts as sold out when storage is the string "0" or when its getEmptyString form has
		// length zero.
		return "0".equals(secondKillDetailBean.storage)
				|| yUtils.getEmptyString(secondKillDetailBean.storage).length() == 0;
	}

	/**
	 * 活动进行中且有库存时选尺码，否则提示按钮上的状态
	 */
	private void processBuyClick() {
		// Clicks before the detail has loaded are ignored.
		if (secondKillDetailBean == null) {
			return;
		}
		if (canBuy) {
			showSizeDialog();
		} else {
			// The toast repeats the button's current label, for example "即将开始", "已结束" or "已售完".
			Toast.makeText(this, btnJustBuy.getText(), Toast.LENGTH_SHORT).show();
		}
	}

	private void showSizeDialog() {
		// A new dialog is built on every click, and show() comes before setContentView.
		sizeDialog = new CustomDialog(this, R.style.dialog);
		sizeDialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.detail_size_dialog, null);
		sizeDialog.setContentView(view);
		TextView textDialogTitle = (TextView) view.findViewById(R.id.textTitle);
		textDialogTitle.setText("选择尺码");
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		LinearLayout linCanclRoot = (LinearLayout) view.findViewById(R.id.linCanclRoot);
		// Hides linCanclRoot in this dialog.
		linCanclRoot.setVisibility(View.GONE);
		ListView listSize = (ListView) view.findViewById(R.id.listSize);
		// goAccountsCenter reads sizes.get(position), so this adapter's rows must follow the order
		// of secondKillDetailBean.sizes.
		listSize.setAdapter(new KillDetailChoiceListAdapter(this, secondKillDetailBean));
		listSize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog is closed before leaving for checkout or login.
				sizeDialog.cancel();
				goAccountsCenter(position);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sizeDialog.cancel();
			}
		});
	}

	/**
	 * 选中的尺码买一件：已登录进秒杀结算页，未登录先去登录页（登录后再到结算页）
	 */
	private void goAccountsCenter(int sizePosition) {
		// Builds a one-item cart row at the seckill price for the chosen size and SKU.
		ShopcarLocalBean shopcarLocalBean = new ShopcarLocalBean();
		shopcarLocalBean.productId = secondKillDetailBean.productId;
		shopcarLocalBean.productName = secondKillDetailBean.productName;
		shopcarLocalBean.imagePath = secondKillDetailBean.imgPath;
		shopcarLocalBean.imageName = secondKillDetailBean.imgName;
		shopcarLocalBean.price = secondKillDetailBean.killPrice;
		shopcarLocalBean.size = secondKillDetailBean.sizes.get(sizePosition).size;
		shopcarLocalBean.sku = secondKillDetailBean.sizes.get(sizePosition).sku;
		// Quantity is fixed at one, matching the BuyConut extra of 1 below.
		shopcarLocalBean.buyCount = "1";
		// Takes colorName from the color whose productId matches this product. If several match,
		// the last one wins; if none match, colorName is left unset.
		for (int i = 0; i < secondKillDetailBean.colors.size(); i++) {
			if (secondKillDetailBean.colors.get(i).productId.equals(secondKillDetailBean.productId)) {
				shopcarLocalBean.colorName = secondKillDetailBean.colors.get(i).colorName;
			}
		}
		ArrayList<ShopcarLocalBean> shoppingItemList = new ArrayList<ShopcarLocalBean>();
		shoppingItemList.add(shopcarLocalBean);

		Intent intent = new Intent();
		intent.putExtra("BuyConut", 1);
		intent.putExtra("killId", killId);
		intent.putExtra("productId", secondKillDetailBean.productId);
		intent.putExtra("storage", secondKillDetailBean.storage);
		intent.putExtra("killPrice", secondKillDetailBean.killPrice);
		intent.putExtra("sku", shopcarLocalBean.sku);
		// The ArrayList goes in as a Serializable extra, so the receiving page gets a serialized
		// copy of the one-item list.
		intent.putExtra("shoppingItemList", shoppingItemList);
		intent.putExtra("pageName", killPageName);
		// An empty stored userId is treated as logged out; targetPage names the checkout page to
		// open after login.
		if ("".equals(ShareFileUtils.getString("userId", ""))) {
			intent.putExtra("targetPage", "AccountsCenterSecondKillActivity");
			startActivity(intent, "LoginActivity", true);
		} else {
			startActivity(intent, "AccountsCenterSecondKillActivity", true);
		}
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected void onDestroy() {
		// Stops the ticker so it no longer posts after the activity is destroyed.
		mHandler.removeCallbacks(countDownRunnable);
		super.onDestroy();
	}
}
