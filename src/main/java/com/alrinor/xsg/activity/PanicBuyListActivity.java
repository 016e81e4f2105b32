/*
 * Shows the flash-sale list. processBiz sets an optional title from the intent and calls
 * loadNetData, whose callback stores the bean and the data source and runs processInit.
 * processInit builds the list through processKill, which computes the server-to-device clock
 * offset, flattens the sale groups into the static secondKillItemList and attaches a new adapter.
 * An empty result from the network replaces this screen with an error activity. Item clicks read
 * secondKillItemList by position, and onResume reloads the data when
 * Constant.isRefreshSecondKillList is set.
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
import com.alrinor.xsg.adapter.PanicBuyListAdapter;
import com.alrinor.xsg.bean.SecondKillBean;
import com.alrinor.xsg.bean.SecondKillItemBean;
import com.alrinor.xsg.bean.SecondKillListBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 抢购列表
 */
public class PanicBuyListActivity extends BaseActivity {
	/**
	 * One entry for each product across all sale groups, in group order; it is static, so it is
	 * shared by every instance and cleared on each rebuild.
	 */
	public static ArrayList<SecondKillItemBean> secondKillItemList = new ArrayList<SecondKillItemBean>();
	/**
	 * Server time minus device time, in milliseconds; a server sysTime of 12:00:05 read when the
	 * device shows 12:00:00 gives 5000.
	 */
	public static long diffTime = 0L;
	private ListView listPanicList;
	private PanicBuyListAdapter panicBuyListAdapter;
	private TextView textTitle;
	private RelativeLayout relLogo, btnRule;
	private SecondKillBean secondKillBean;
	private String dataType = "";
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static ArrayList<SecondKillItemBean> removeProduct = new ArrayList<SecondKillItemBean>();
	private CustomDialog ruleDialog;
	private Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		loadLayout();
		findViewById();
		setListener();
		processBiz();
	}

	@Override
	protected void findViewById() {
		listPanicList = (ListView) this.findViewById(R.id.listPanicList);
		textTitle = (TextView) this.findViewById(R.id.textTitle);
		relLogo = (RelativeLayout) this.findViewById(R.id.relLogo);
		btnRule = (RelativeLayout) this.findViewById(R.id.btnRule);
	}

	@Override
	protected void loadLayout() {
		this.setContentView(R.layout.panic_buy_list);
	}

	@Override
	protected void processBiz() {
		String title = this.getIntent().getStringExtra("title");
		if (title != null && !"".equals(title)) {
			textTitle.setText(title);
		}
		loadNetData();
	}
	
	public void loadNetData() {
		// The flag is cleared before the request, so onResume will not reload again until
		// something sets it.
		Constant.isRefreshSecondKillList = false;
		super.showProgressDialog();

		requestBean = RequestMethodUtils.getRequestBean(
				PanicBuyListActivity.this,
				R.string.activity_seckill_panicbuying);
		// The progress dialog is left open by the request, and processInit closes it only when
		// dataType is "net".
		requestBean.isAutoCloseDialog = false;
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "PanicBuyListActivity";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						// params[0] is the parsed bean, which may be null, and params[1] names the
						// data source; processInit handles both cases.
						dataType = (String) params[1];
						secondKillBean = (SecondKillBean) params[0];
						processInit();
					}
				});
	}

	@Override
	protected void setListener() {
		btnRule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				displayRuleDialog();
			}
		});

		listPanicList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent, final View view,
							final int position, final long id) {
						// The click opens the detail screen through the handler, and position
						// indexes secondKillItemList, the same list the adapter shows.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra("killId",
										secondKillItemList.get(position).killId);
								intent.putExtra("productCode",
										secondKillItemList.get(position).id);
								// Passes the group id as killId and the product id as productCode.
								startActivity(intent,
										"PanicBuyProductDetailActivity", true);
							}
						});
					}
				});
	}

	@Override
	public void refresh(Object... param) {
		if (panicBuyListAdapter != null) {
			panicBuyListAdapter.notifyDataSetChanged();
		}
	}

	
	private void processInit() {
		if (secondKillBean != null) {
			processKill();
		}

		if (dataType.equals("net")) {
			super.closeProgressDialog();
		}
		
		// A network result with no groups removes this activity from the stack and opens the error
		// screen with no=1.
		if (dataType.equals("net") && (secondKillBean == null || secondKillBean.secondKillList == null || secondKillBean.secondKillList.size() == 0)) {
			/**
			 * 预留错误或者活动无结果页面
			 */
			Intent intent = new Intent();
			intent.putExtra("no", 1);
			ActivityStack.popStack();
			startActivity(intent, "PanicBuyListBizErrorActivity", true);
		}
	}
	
	// -------------处理加载抢购列表-------------//
	private void processKill() {
		//如果等于空则返回
		if (secondKillBean.sysTime == null
				|| secondKillBean.sysTime.length() <= 0) {
			return;
		}

		try {
			// diffTime changes only if sysTime parses in yyyy-MM-dd HH:mm:ss format; on a
			// ParseException the old list and adapter stay, and only the stack trace is printed.
			diffTime = simpleDateFormat.parse(
					secondKillBean.sysTime).getTime()
					- new Date().getTime();
			resetKillData(secondKillBean.secondKillList);
			// A new adapter is built on each load from the static list and the offset; the logo is
			// hidden only once the list is set.
			panicBuyListAdapter = new PanicBuyListAdapter(this, secondKillItemList,
					diffTime);
			listPanicList.setAdapter(panicBuyListAdapter);
			relLogo.setVisibility(View.GONE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	 /**
	 * 重置抢购数据
	 */
	private void resetKillData(ArrayList<SecondKillListBean> secondKillListItemList){
		// Clearing first keeps reloads from duplicating entries. Each product copies its group's
		// start, end and sysTime plus the group id as killId; groups with 3 and 2 products give 5
		// entries.
		secondKillItemList.clear();
		int lengthGroup = secondKillListItemList.size();
		for (int i = 0; i < lengthGroup; i++) {
			SecondKillListBean tempSecondKillListBean = secondKillListItemList.get(i);
			int lengthChild = secondKillListItemList.get(i).secondKillItemList.size();

			for (int j = 0; j < lengthChild; j++) {
				SecondKillItemBean tempSecondKillItemBean = tempSecondKillListBean.secondKillItemList.get(j);
				SecondKillItemBean secondKillItemBean = new SecondKillItemBean();
				secondKillItemBean.startTime = tempSecondKillListBean.startTime;
				secondKillItemBean.endTime = tempSecondKillListBean.endTime;
				secondKillItemBean.sysTime = tempSecondKillListBean.sysTime;
				secondKillItemBean.killId = tempSecondKillListBean.id;
				secondKillItemBean.id = tempSecondKillItemBean.id;
				secondKillItemBean.name = tempSecondKillItemBean.name;
				secondKillItemBean.storage = tempSecondKillItemBean.storage;
				secondKillItemBean.killPrice = tempSecondKillItemBean.killPrice;
				secondKillItemBean.price = tempSecondKillItemBean.price;
				secondKillItemBean.imagePath = tempSecondKillItemBean.imagePath;
				secondKillItemBean.imageName = tempSecondKillItemBean.imageName;
				secondKillItemList.add(secondKillItemBean);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on return only when the refresh flag has been set elsewhere.
		if (Constant.isRefreshSecondKillList) {
			loadNetData();
		}
	}

	private void displayRuleDialog() {
		// Nothing is shown before data arrives. The dialog is built once and then reused, so its
		// rule text, with carriage returns stripped, comes from the bean loaded at that first
		// opening.
		if (secondKillBean == null) {
			return;
		}
		if (ruleDialog == null) {
			ruleDialog = new CustomDialog(this, R.style.dialog);

			View view = this.getLayoutInflater().inflate(
					R.layout.second_kill_rule_dialog, null);
			TextView txtCloseDialog = (TextView) view
					.findViewById(R.id.txtCloseDialog);
			txtCloseDialog.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ruleDialog.cancel();
				}
			});

			ruleDialog.setContentView(view);
			TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
			txtTitle.setText("抢购规则");
			TextView txtRule = (TextView) view.findViewById(R.id.txtRule);
			txtRule.setText((secondKillBean.rule).replaceAll("\r", ""));
		}

		ruleDialog.show();
	}
}
