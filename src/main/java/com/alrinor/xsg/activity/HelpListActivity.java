/*
 * Loads the help categories once, builds one tab per category in the top strip, and shows the
 * selected category's entries in the list below. Tapping an entry opens its title and content in a
 * dialog. The server callback hands the bean to initTabs, and tab taps go through selectTab.
 * selectTab sets currentItem, which the list's click listener reads to find the tapped entry.
 */
package com.alrinor.xsg.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.HelpAdapter;
import com.alrinor.xsg.bean.HelpBean;
import com.alrinor.xsg.bean.HelpDetailBean;
import com.alrinor.xsg.bean.HelpItemBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

/**
 * 帮助中心：上面一排是帮助分类，下面是所选分类的帮助条目，点条目显示内容
 */
public class HelpListActivity extends BaseActivity {
	private static final String TAG = "HelpListActivity";
	private LinearLayout linHelpTab; // 帮助分类
	private ListView listHelp; // 当前分类的帮助条目
	private HelpBean helpBean;
	private HelpItemBean currentItem;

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
		setContentView(R.layout.help_list);
	}

	@Override
	protected void findViewById() {
		linHelpTab = (LinearLayout) findViewById(R.id.linHelpTab);
		listHelp = (ListView) findViewById(R.id.listHelp);
	}

	@Override
	protected void setListener() {
		listHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into currentItem's detail list, the same list
				// selectTab gave the adapter. With no categories no adapter is ever set, so there
				// are no rows to tap while currentItem is null.
				showHelpDetail(currentItem.helpDetailList.get(position));
			}
		});
	}

	@Override
	protected void processBiz() {
		loadNetData();
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 取帮助列表（第1页，每页20个分类）
	 */
	private void loadNetData() {
		showProgressDialog();
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.crm_basecrm_helplist, "1", "20");
		requestBean.pageName = "HelpListActivity";
		requestExecuteUtils.getDataFromServer(requestBean, new RequestExecuteUtils.DataCallback() {
			@Override
			public void processData(Object... params) {
				helpBean = (HelpBean) params[0];
				yLog.i(TAG, "help items:" + helpBean.helpItemList.size());
				initTabs();
			}
		});
	}

	/**
	 * 每个分类一个标签，默认选第一个
	 */
	private void initTabs() {
		// Clearing first keeps tabs from an earlier load from piling up. Child index then equals
		// category index, which selectTab relies on when colouring.
		linHelpTab.removeAllViews();
		for (int i = 0; i < helpBean.helpItemList.size(); i++) {
			// Copied into a final local so each tab's listener keeps its own index.
			final int position = i;
			TextView tab = new TextView(this);
			tab.setPadding(20, 16, 20, 16);
			tab.setTextSize(15);
			tab.setText(helpBean.helpItemList.get(i).title);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(position);
				}
			});
			linHelpTab.addView(tab);
		}
		// An empty category list leaves no tab selected and the entry list without an adapter.
		if (helpBean.helpItemList.size() > 0) {
			selectTab(0);
		}
	}

	private void selectTab(int position) {
		// All tabs are recoloured, not just the new one, so the previously selected tab goes back
		// to the plain colour.
		currentItem = helpBean.helpItemList.get(position);
		// 选中的分类标红
		for (int i = 0; i < linHelpTab.getChildCount(); i++) {
			((TextView) linHelpTab.getChildAt(i)).setTextColor(i == position ? 0xFFC21513 : 0xFF666666);
		}
		// A new adapter per selection replaces the previous category's entries.
		listHelp.setAdapter(new HelpAdapter(currentItem.helpDetailList, this));
	}

	/**
	 * 显示一条帮助的内容
	 */
	private void showHelpDetail(HelpDetailBean helpDetailBean) {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(R.layout.help_detail, null);
		dialog.setContentView(view);
		((TextView) view.findViewById(R.id.txt_title)).setText(helpDetailBean.title);
		((TextView) view.findViewById(R.id.txt_content)).setText(helpDetailBean.content);
		view.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is local to this call, so each entry tap gets its own dialog and
				// close button.
				dialog.cancel();
			}
		});
	}
}
