/*
 * Shows seckill sessions as one flat list of products and keeps each row's countdown running
 * against server time. onCreate runs the BaseActivity steps in order, and processBiz requests the
 * list. The request callback stores the SecondKillBean and calls processInit. processInit either
 * switches to the no-activity page, or it computes the server clock offset, flattens sessions with
 * resetKillData, fills the countdown fields with resetCountDown and binds the adapter. A Handler
 * then repeats resetCountDown and refresh each second until onDestroy removes it. The item list
 * and the title list are read by the same index, so they must stay the same length.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.SecondKillListAdapter;
import com.alrinor.xsg.bean.SecondKillBean;
import com.alrinor.xsg.bean.SecondKillItemBean;
import com.alrinor.xsg.bean.SecondKillListBean;
import com.alrinor.xsg.bean.SecondKillTitleBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 秒杀列表：按场次分组，正在进行的场次显示倒计时
 */
public class SecondKillListActivity extends BaseActivity {
	private static final String TAG = "SecondKillListActivity";
	private ListView listSecondKill;
	private TextView textTitle;
	private RelativeLayout relLogo, btnRule;
	private SecondKillBean secondKillBean;
	private SecondKillListAdapter secondKillListAdapter;
	// 平铺后的秒杀商品，和每一行的标题状态（与商品一一对应）
	private ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();
	private ArrayList<SecondKillTitleBean> displayTitleList = new ArrayList<SecondKillTitleBean>();
	// 服务器时间减本机时间（毫秒）
	private long diffTime = 0L;
	/**
	 * The same pattern parses sysTime, startTime and endTime, so all three are read in the same
	 * default time zone and their differences stay consistent.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private CustomDialog ruleDialog;
	/**
	 * Created with the activity on the main thread, so posted runnables run there and may update
	 * views.
	 */
	private Handler mHandler = new Handler();
	// 每秒刷新一次倒计时
	private Runnable countDownRunnable = new Runnable() {
		@Override
		public void run() {
			resetCountDown();
			refresh();
			// Reposts itself, so the tick repeats once a second until removeCallbacks is called.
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
		setContentView(R.layout.second_kill_list);
	}

	@Override
	protected void findViewById() {
		listSecondKill = (ListView) findViewById(R.id.listSecondKill);
		textTitle = (TextView) findViewById(R.id.textTitle);
		relLogo = (RelativeLayout) findViewById(R.id.relLogo);
		btnRule = (RelativeLayout) findViewById(R.id.btnRule);
	}

	@Override
	protected void setListener() {
		btnRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayRuleDialog();
			}
		});
		listSecondKill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position is used directly as an index into secondKillItemList, the same list
				// handed to the adapter, so rows and items must line up one to one.
				intent.putExtra("killId", secondKillItemList.get(position).killId);
				intent.putExtra("productCode", secondKillItemList.get(position).id);
				startActivity(intent, "SecondKillProductDetailActivity", true);
			}
		});
	}

	@Override
	protected void processBiz() {
		String title = getIntent().getStringExtra("title");
		// Only a non-empty title replaces the text the layout already shows.
		if (title != null && !"".equals(title)) {
			textTitle.setText(title);
		}
		loadNetData();
	}

	private void loadNetData() {
		super.showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.activity_seckill_list);
		requestBean.pageName = "SecondKillListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						// The callback's first parameter carries the parsed response for this
						// request.
						secondKillBean = (SecondKillBean) params[0];
						processInit();
					}
				});
	}

	private void processInit() {
		// 没有秒杀场次时换成“暂无秒杀活动”页面
		if (secondKillBean == null || secondKillBean.secondKillList.size() == 0) {
			Intent intent = new Intent();
			intent.putExtra("no", 2);
			ActivityStack.popStack();
			startActivity(intent, "PanicBuyListBizErrorActivity", true);
			return;
		}
		try {
			// Offset example: if the server reads 10:00:05 while the device reads 10:00:00,
			// diffTime is 5000 ms, and later "now" values add those 5000 ms to the device clock.
			diffTime = simpleDateFormat.parse(secondKillBean.sysTime).getTime()
					- new Date().getTime();
		} catch (ParseException e) {
			yLog.i(TAG, "sysTime error: " + secondKillBean.sysTime);
			// Returning here leaves the list unbound, starts no ticker and leaves relLogo visible.
			return;
		}
		resetKillData(secondKillBean.secondKillList);
		resetCountDown();
		secondKillListAdapter = new SecondKillListAdapter(this,
				secondKillItemList, displayTitleList, diffTime);
		listSecondKill.setAdapter(secondKillListAdapter);
		relLogo.setVisibility(View.GONE);
		// Removing first keeps a repeated processInit from running two tickers at once.
		mHandler.removeCallbacks(countDownRunnable);
		mHandler.postDelayed(countDownRunnable, 1000);
	}

	/**
	 * 场次平铺成一行一个商品，每个场次的第一行显示标题栏
	 */
	private void resetKillData(ArrayList<SecondKillListBean> secondKillList) {
		// Both lists are cleared together so the refill keeps them parallel; a session with no
		// items adds neither a row nor a title.
		secondKillItemList.clear();
		displayTitleList.clear();
		for (int i = 0; i < secondKillList.size(); i++) {
			ArrayList<SecondKillItemBean> items = secondKillList.get(i).secondKillItemList;
			for (int j = 0; j < items.size(); j++) {
				SecondKillTitleBean titleBean = new SecondKillTitleBean();
				// Only the first item of each session gets its title bar, so each session's header
				// appears exactly once.
				titleBean.isTitleDisplayed = (j == 0);
				secondKillItemList.add(items.get(j));
				displayTitleList.add(titleBean);
			}
		}
	}

	/**
	 * 按服务器当前时间算出每行是否已开始，以及离结束（未开始则离开始）的天、时、分、秒
	 */
	private void resetCountDown() {
		// Device time shifted by diffTime, giving an estimate of the server's current time.
		long now = new Date().getTime() + diffTime;
		for (int i = 0; i < secondKillItemList.size(); i++) {
			SecondKillItemBean item = secondKillItemList.get(i);
			SecondKillTitleBean titleBean = displayTitleList.get(i);
			try {
				long start = simpleDateFormat.parse(item.startTime).getTime();
				long end = simpleDateFormat.parse(item.endTime).getTime();
				// Each tick rewrites the row's sysTime with the estimated server time in the same
				// string format.
				item.sysTime = simpleDateFormat.format(new Date(now));
				titleBean.isStarted = now >= start;
				// Counts down to the end once started and to the start before that. Example: left
				// = 90061 s gives day 1, hour 1 (3661 / 3600), minute 1 (61 / 60) and second 1.
				long left = ((titleBean.isStarted ? end : start) - now) / 1000;
				// After the end has passed, the difference is negative; clamping shows 0 days
				// 0:00:00 instead.
				if (left < 0) {
					left = 0;
				}
				item.day = left / 86400;
				item.hour = left % 86400 / 3600;
				item.minute = left % 3600 / 60;
				item.second = left % 60;
			} catch (ParseException e) {
				// A row with an unparseable time keeps its previous countdown values, and the
				// other rows are still updated.
				yLog.i(TAG, "time error: " + item.startTime + " " + item.endTime);
			}
		}
	}

	private void displayRuleDialog() {
		// Before the list has loaded there is no rule text, so the click does nothing.
		if (secondKillBean == null) {
			return;
		}
		// The dialog is built once and reused, so the rule text is taken from the bean loaded at
		// the first click.
		if (ruleDialog == null) {
			ruleDialog = new CustomDialog(this, R.style.dialog);
			View view = getLayoutInflater().inflate(R.layout.second_kill_rule_dialog, null);
			TextView txtCloseDialog = (TextView) view.findViewById(R.id.txtCloseDialog);
			txtCloseDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ruleDialog.cancel();
				}
			});
			ruleDialog.setContentView(view);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText("秒杀规则");
			TextView txtRule = (TextView) view.findViewById(R.id.txtRule);
			// Removing carriage returns turns "\r\n" line ends into single line breaks.
			txtRule.setText(secondKillBean.rule.replaceAll("\r", ""));
		}
		ruleDialog.show();
	}

	@Override
	public void refresh(Object... param) {
		// Does nothing until processInit has created the adapter.
		if (secondKillListAdapter != null) {
			secondKillListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the once-a-second ticker so it does not keep posting after the activity is gone.
		mHandler.removeCallbacks(countDownRunnable);
		super.onDestroy();
	}
}
