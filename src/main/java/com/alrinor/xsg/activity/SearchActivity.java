/*
 * Runs a search screen with two tabs in one list view: up to ten saved past keywords, shown newest
 * first, and hot keywords fetched from the server. onCreate inflates the layout, finds the views,
 * renders the tab named by the static isShowHistoryList flag and then attaches listeners; onResume
 * renders that tab again. A search from the button or a list row saves the keyword through
 * addSearchHistory and logs an analytics event. History rows and button searches then open the
 * product list activity, while hot rows go to processClickHotWords. History lives in preference
 * slots searchHistory0 to searchHistory9, with the oldest entry at slot 0 and the newest at the
 * highest filled slot.
 */
package com.alrinor.xsg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.SearchAdapter;
import com.alrinor.xsg.bean.HotKeyWordsBean;
import com.alrinor.xsg.bean.HotKeyWordsPageBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomListView;
import com.alrinor.xsg.custom.MyEditText;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends BaseActivity {
	/**
	 * Static, so the last chosen tab carries over to later instances of this screen. The click
	 * handlers and the network callback read it to decide which list is bound.
	 */
	public static boolean isShowHistoryList = true;
	private ArrayList<HotKeyWordsBean> historyList = new ArrayList<HotKeyWordsBean>();

	private ImageView btn_search;
	private MyEditText keyword;
	private CustomListView keyWordListView;
	private ArrayList<HotKeyWordsBean> keyWordList;
	private HotKeyWordsPageBean hotKeyWordsPageBean;
	private RelativeLayout searchHistory;
	private RelativeLayout searchHot;
	private Button clearHistory;
	private RelativeLayout emptyPage;
	private LinearLayout clearLayout;
	private SearchAdapter searchAdapter;
	private InputMethodManager imm;
	/**
	 * 按时间倒序排列（最近的在前）
	 */
	private ArrayList<HotKeyWordsBean> sortHistoryList = new ArrayList<HotKeyWordsBean>();
	// 提示信息5秒内不重复弹出
	private boolean isCanShowToast = true;
	/**
	 * loadLayout must run before findViewById so the views exist, and processBiz needs those
	 * views. Listeners are attached only after the first render.
	 */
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
		keyWordListView = (CustomListView) findViewById(R.id.keywordListView);
		keyword = (MyEditText) findViewById(R.id.keyword);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		searchHistory = (RelativeLayout) findViewById(R.id.searchHistory);
		searchHot = (RelativeLayout) findViewById(R.id.searchHot);
		clearHistory = (Button) findViewById(R.id.clearHistory);
		emptyPage = (RelativeLayout) findViewById(R.id.emptyPage);
		clearLayout = (LinearLayout) findViewById(R.id.clearLayout);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.search);

	}

	@Override
	protected void processBiz() {
		if (isShowHistoryList) {
			showHistoryLayout();
		} else {
			showSearchLayout();
		}
	}

	@Override
	protected void setListener() {
		keyWordListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			switch(event.getAction()){
				case MotionEvent.ACTION_MOVE:
					break;
				}
				// Hides the keyboard on every touch of the list. Returning false leaves scrolling
				// and item clicks to the list itself.
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				return false;
			}
		});
		keyWordListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
						Intent intent = new Intent();
						intent.putExtra("pageName", "search");
						// On the history tab, positions index sortHistoryList because that
						// reversed list is what showHistoryLayout gave the adapter. Indexing
						// historyList here would open the wrong keyword.
						if (isShowHistoryList) {
							//处理友盟统计
							HashMap<String,String> paraMap = new HashMap<String, String>();
							// Every search path sends the same Click_Search_Keyword event and
							// tells the sources apart by searchtype: History, Hot or Button.
							paraMap.put("searchtype", "History");
							paraMap.put("keyword", yUtils.getEmptyString(sortHistoryList.get(position).name));
							MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap); 
							
							intent.putExtra("keyword", sortHistoryList.get(position).name);
							addRef(sortHistoryList.get(position).name,
									"searchresultpage");
							addSearchHistory(sortHistoryList.get(position).name);
							startActivity(intent, "ProductListActivity", true);
						} else {
							//处理友盟统计
							HashMap<String,String> paraMap = new HashMap<String, String>();
							paraMap.put("searchtype", "Hot");
							paraMap.put("keyword", yUtils.getEmptyString(keyWordList.get(position).name));
							MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap); 
							
							// Hot keywords are saved to history too, but navigation is left to
							// processClickHotWords.
							addSearchHistory(keyWordList.get(position).name);
							processClickHotWords(keyWordList.get(position));
						}
					}
				});

		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				// Emptiness is checked on trimmed text, so input of only spaces gets the
				// enter-keyword toast. The 50-character limit below counts the untrimmed text,
				// spaces included.
				if (keyword.getText() != null
						&& keyword.getText().toString().trim().length() != 0) {
					if(keyword.getText().toString().length() > 50){
						// Both toasts share isCanShowToast. Once either one shows, neither can
						// show again until the 5000 ms timer's onFinish resets the flag, so
						// repeated taps within five seconds stay silent.
						if(isCanShowToast){
							isCanShowToast = false;
							new CountDownTimer(5000, 1000){
								public void onTick(long millisUntilFinished) {
								}
								public void onFinish() {
									isCanShowToast = true;
								}
							}.start();
							Toast.makeText(SearchActivity.this, "搜索关键词不能超过50个字符", Toast.LENGTH_SHORT).show();
						}
					}else{
						//处理友盟统计
						HashMap<String,String> paraMap = new HashMap<String, String>();
						paraMap.put("searchtype", "Button");
						paraMap.put("keyword", yUtils.getEmptyString(keyword.getText().toString()));
						MobclickAgent.onEvent(SearchActivity.this, "Click_Search_Keyword", paraMap); 
						
						// The keyword is saved before navigation, so the history tab lists it when
						// this screen resumes.
						addSearchHistory(keyword.getText().toString());
						addRef(keyword.getText().toString(),
								"searchresultpage");
						Intent intent = new Intent();
						intent.putExtra("keyword", keyword.getText().toString());
						intent.putExtra("pageName", "search");
						startActivity(intent, "ProductListActivity", true);
					}
				} else {
					if(isCanShowToast){
						isCanShowToast = false;
						new CountDownTimer(5000, 1000){
							public void onTick(long millisUntilFinished) {
							}
							public void onFinish() {
								isCanShowToast = true;
							}
						}.start();
						Toast.makeText(SearchActivity.this, "请输入搜索的关键字", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		searchHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showHistoryLayout();
			}
		});
		searchHot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchLayout();
			}
		});
		clearHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initSureCancelDialog();
			}
		});

	}

	/**
	 * Fetches hot keywords using the string resource and the arguments "1" and "100". The request
	 * bean is marked with isSaveDataToSD and the page name CategoryActivityHot before the call.
	 */
	public void loadNetData() {
		requestBean = RequestMethodUtils.getRequestBean(SearchActivity.this,
				R.string.search_hotkeywordsv2, "1", "100",
				"CategoryActivityHot");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "CategoryActivityHot";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						hotKeyWordsPageBean = (HotKeyWordsPageBean) params[0];
						// The list is stored even when the history tab is showing, so a later
						// showSearchLayout finds it non-empty and binds it without another
						// request. The early return only skips binding.
						keyWordList = hotKeyWordsPageBean.keyWordList;
						if (isShowHistoryList) {
							return;
						}
						// Sets the list height to 48 dp per row, converted to pixels: 12 keywords
						// at density 2.0 give 12*48*2 = 1152 px.
						keyWordListView.height = (int) (keyWordList.size() * 48 * displayMetrics.density);
						keyWordListView.width = displayMetrics.widthPixels;
						searchAdapter = new SearchAdapter(SearchActivity.this,
								keyWordList);
						keyWordListView.setAdapter(searchAdapter);
					}
				});
	}

	private void initSureCancelDialog() {
		final CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
		txtMsg.setText("确认清除搜索历史？");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Confirming blanks all ten slots and then rebuilds the history tab, which now
				// reads nothing and shows the empty page.
				clearSearchHistroy();
				showHistoryLayout();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * 从配置文件读取历史记录值 由于记录的标志进是按searchHistory0、searchHistory1、searchHistory2……的顺序排列，
	 * 所以按顺序不用排序
	 */
	private ArrayList<String> readSearchHistory() {
		ArrayList<String> sHistoryList = new ArrayList<String>();
		// Empty slots are skipped rather than ending the loop, so gaps are squeezed out and the
		// result keeps slot order, oldest first.
		for (int i = 0; i < 10; i++) {
			String hisItem = ShareFileUtils.getString("searchHistory" + i, "");
			if (hisItem.length() > 0) {
				sHistoryList.add(hisItem);
			}
		}
		return sHistoryList;
	}

	/**
	 * Wraps each string in a HotKeyWordsBean with only name set, in the same order, so history
	 * rows can use the same SearchAdapter as hot keywords.
	 */
	private ArrayList<HotKeyWordsBean> encapsHistory(
			ArrayList<String> nHistoryList) {
		ArrayList<HotKeyWordsBean> sHistoryList = new ArrayList<HotKeyWordsBean>();
		int sizeHistory = nHistoryList.size();
		for (int i = 0; i < sizeHistory; i++) {
			HotKeyWordsBean tHotKeyWordsBean = new HotKeyWordsBean();
			tHotKeyWordsBean.name = nHistoryList.get(i);
			sHistoryList.add(tHotKeyWordsBean);
		}
		return sHistoryList;
	}

	/**
	 * Moves historyContent to the newest slot. It reads the filled slots, blanks all ten, drops an
	 * equal earlier entry, drops the oldest if ten still remain, rewrites the rest from slot 0 and
	 * writes the new keyword last. With a, b, c stored, adding b writes a and c to slots 0 and 1,
	 * and b to slot 2.
	 */
	private void addSearchHistory(String historyContent) {
		ArrayList<String> sHistoryList = readSearchHistory();
		// Blanking every slot first means any slot beyond the rewritten range ends up empty, even
		// if stored slots had gaps that readSearchHistory squeezed out.
		clearSearchHistroy();
		if (sHistoryList.contains(historyContent)) {
			sHistoryList.remove(historyContent);
		}
		int sHistoryListSize = sHistoryList.size();
		// Reached with ten entries only when the keyword was new. Removing index 0 discards the
		// oldest, so adding k to a through j leaves b through j in slots 0 to 8 and k in slot 9.
		if (sHistoryListSize == 10) {
			sHistoryList.remove(0);
			sHistoryListSize = sHistoryList.size();
		}
		for (int i = 0; i < sHistoryListSize; i++) {
			ShareFileUtils.setString(
					"searchHistory" + i, sHistoryList.get(i));
		}
		// Post-increment, so the new keyword goes into the slot just after the rewritten entries,
		// not one further.
		int lastHistroyListSize = sHistoryListSize++;
		ShareFileUtils.setString(
				"searchHistory" + lastHistroyListSize, historyContent);

	}

	private void clearSearchHistroy() {
		for (int i = 0; i < 10; i++) {
			ShareFileUtils.setString("searchHistory" + i, "");
		}
	}

	/**
	 * 获取最近的一次搜索历史
	 */
	private String readRecentlyHistory() {
		String hisItem;
		// Scans from slot 9 down and returns the first non-empty value, which is the newest entry
		// because addSearchHistory writes the newest at the highest filled slot. Returns an empty
		// string when every slot is blank.
		for (int i = 9; i >= 0; i--) {
			hisItem = ShareFileUtils.getString("searchHistory" + i, "");
			if (hisItem.length() > 0) {
				return hisItem;
			}
		}
		return "";
	}

	private void showHistoryLayout() {
		// Re-reads storage on each call, so changes made by addSearchHistory or the clear dialog
		// appear without a separate refresh.
		historyList = encapsHistory(readSearchHistory());
		clearLayout.setVisibility(View.VISIBLE);
		SearchActivity.isShowHistoryList = true;
		searchHot.setBackgroundResource(R.drawable.search_tab);
		searchHistory.setBackgroundResource(R.drawable.search_tab_on);
		// emptyPage is shown only when no history slot has a value.
		if (historyList != null && historyList.size() > 0) {
			emptyPage.setVisibility(View.GONE);
		} else {
			emptyPage.setVisibility(View.VISIBLE);
		}
		keyWordListView.height = (int) (historyList.size() * 48 * displayMetrics.density);
		keyWordListView.width = displayMetrics.widthPixels;
		int historyListSize = historyList.size();
		//按时间倒序排列，最近的在前
		sortHistoryList.clear();
		// Copies in reverse so the newest entry becomes row 0. sortHistoryList is cleared first
		// because the field is reused across calls.
		for(int i = historyListSize -1; i >= 0; i --) {
			sortHistoryList.add(historyList.get(i));
		}
		searchAdapter = new SearchAdapter(SearchActivity.this, sortHistoryList);
		keyWordListView.setAdapter(searchAdapter);
	}

	private void showSearchLayout() {
		clearLayout.setVisibility(View.GONE);
		SearchActivity.isShowHistoryList = false;
		emptyPage.setVisibility(View.GONE);
		searchHistory.setBackgroundResource(R.drawable.search_tab);
		searchHot.setBackgroundResource(R.drawable.search_tab_on);
		// Already-loaded hot keywords are bound straight away. Otherwise an empty adapter of
		// height 0 is bound and loadNetData starts, and its callback binds the result only if the
		// hot tab is still selected.
		if (keyWordList != null && keyWordList.size() > 0) {
			keyWordListView.height = (int) (keyWordList.size() * 48 * displayMetrics.density);
			keyWordListView.width = displayMetrics.widthPixels;
			searchAdapter = new SearchAdapter(SearchActivity.this, keyWordList);
			keyWordListView.setAdapter(searchAdapter);
		} else {
			keyWordList = new ArrayList<HotKeyWordsBean>();
			keyWordListView.height = (int) (keyWordList.size() * 48 * displayMetrics.density);
			keyWordListView.width = displayMetrics.widthPixels;
			searchAdapter = new SearchAdapter(SearchActivity.this, keyWordList);
			keyWordListView.setAdapter(searchAdapter);
			loadNetData();
		}
	}

	/**
	 * Only notifies the current adapter of changes. It neither rebuilds the lists nor re-reads
	 * history.
	 */
	@Override
	public void refresh(Object... param) {
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Sets the soft input mode on the parent activity's window, so this screen must be hosted
		// inside a parent. Leaving restores resize mode, and resuming switches to pan.
		getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	@Override
	protected void onResume() {
		super.onResume();
		getParent().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MobclickAgent.onEvent(this, "Display_Search"); 
		// Rebuilds the current tab on each resume, so history saved before opening the product
		// list is shown on return. On first launch this follows the call already made in onCreate.
		processBiz();
		if (keyword != null) {
			imm.restartInput(keyword);
		}
	}
	
	/**
	 * Called for history rows and button searches with searchresultpage as the page name. Hot rows
	 * do not reach it from this class.
	 */
	private void addRef(String nKeyword, String pagename){
		ActionLogUtils.processRef("wx_search_"+ nKeyword, pagename);		
	}
}
