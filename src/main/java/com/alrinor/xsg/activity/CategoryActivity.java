/*
 * Shows the product category screen with two tabs: "all", an expandable list of first-level
 * categories and their subcategories, and "hot", a cloud of random keywords. On create, only the
 * all-categories request runs; the hot keywords load the first time that tab is chosen. Each
 * returned category tree is flattened into tempCategories and then rebuilt as group and child
 * beans for CategoryListAllAdapter. Clicking a category that cannot expand, or a hot keyword,
 * leaves the screen. Horizontal flings on the hot tab reshuffle the keywords. Tab changes,
 * onResume and onPause update the page-tracking fields in Constant.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.CategoryListAllAdapter;
import com.alrinor.xsg.adapter.CategoryListHotAdapter;
import com.alrinor.xsg.bean.CategoryBean;
import com.alrinor.xsg.bean.HotKeyWordsBean;
import com.alrinor.xsg.bean.HotKeyWordsPageBean;
import com.alrinor.xsg.bean.OneClassInfoBean;
import com.alrinor.xsg.bean.TwoClassInfoBean;
import com.alrinor.xsg.custom.KeywordsFlow;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActionLogUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestMethodUtils;

import java.util.ArrayList;
import java.util.Random;

public class CategoryActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {
	private static final String TAG = "CategoryActivity";
	/**
	 * Tab headers; changeTab restyles both whenever tabPosition changes.
	 */
	private TextView textHot, textAll;
	private ExpandableListView listCategoryAll;
	private KeywordsFlow listCategoryHot;
	private ArrayList<CategoryBean> categories = new ArrayList<CategoryBean>();
	/**
	 * 0 means the "all" tab is showing, 1 means the "hot" tab; onClick, changeTab, onFling and the
	 * lifecycle tracking all branch on it.
	 */
	private int tabPosition = 0;
	private CategoryListAllAdapter allAdapter;
	private CategoryListHotAdapter hotAdapter;
	private HotKeyWordsPageBean hotKeyWordsPageBean;
	/**
	 * Position of the one expanded group, or -1 when none is open. Being static, one value is
	 * shared by every instance of this activity.
	 */
	public static int preGroupPosition = -1;
	public static final int HOT_WORDS_SIZE = 100;

	public OneClassInfoBean one;
	public TwoClassInfoBean two;
	public ArrayList<OneClassInfoBean> ones = new ArrayList<OneClassInfoBean>();
	/**
	 * Mirrors preGroupPosition for this instance; both are set together on expand and reset
	 * together on collapse.
	 */
	private int currGroupPosition = -1;
	public static String CATE_PATH = "";
	/**
	 * Flat list of categories and subcategories in display order, filled by initTempCategory and
	 * read by initClassBeans.
	 */
	private ArrayList<TempCategoryBean> tempCategories = new ArrayList<TempCategoryBean>();

	private RelativeLayout relDefaultLogo;
	/**
	 * These flags stop a tab's data being requested again each time the user switches back to it.
	 */
	private boolean isHaveAllData = false;
	private boolean isHaveHotData = false;

	private GestureDetector detector;

	/**
	 * A message sent here from a data callback starts the animated progress bar from the handler's
	 * looper.
	 */
	final Handler handlerT = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startProgressBar();
		}
	};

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
		detector = new GestureDetector(this);
		textHot = (TextView) findViewById(R.id.textHot);
		textAll = (TextView) findViewById(R.id.textAll);
		listCategoryAll = (ExpandableListView) findViewById(R.id.listCategoryAll);
		listCategoryHot = (KeywordsFlow) findViewById(R.id.listCategoryHot);
		listCategoryHot.setDuration(500);

		relDefaultLogo = (RelativeLayout) findViewById(R.id.relDefaultLogo);

		mProgressBar = (ImageView) findViewById(R.id.progressBar);
		mProgressAnim = (AnimationDrawable) mProgressBar.getBackground();
	}

	@Override
	protected void loadLayout() {
		setContentView(R.layout.category);
	}

	@Override
	protected void processBiz() {
			loadAllNetData();
	}

	@Override
	public void refresh(Object... param) {
		if (allAdapter != null) {
			allAdapter.notifyDataSetChanged();
		}
		if (hotAdapter != null) {
			hotAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setListener() {
		textHot.setOnClickListener(this);
		textAll.setOnClickListener(this);
		listCategoryHot.setOnItemClickListener(this);

		listCategoryAll
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// Collapsing the previous group first keeps at most one group open.
						// collapseGroup runs the collapse listener, which resets both positions to
						// -1 before they are set to the new group below.
						yLog.d("d", "group   expand");
						if (preGroupPosition != -1) {
							listCategoryAll.collapseGroup(preGroupPosition);
						}
						currGroupPosition = groupPosition;
						preGroupPosition = groupPosition;
						listCategoryAll.setSelectedGroup(groupPosition);
					}
				});

		listCategoryAll
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						yLog.d("d", "group   Collapse");
						preGroupPosition = -1;
						currGroupPosition = -1;

						CategoryListAllAdapter.preGroupPositionInAdapter = -1;
					}
				});

		listCategoryAll.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				yLog.d("d", "group   click     position:" + groupPosition
						+ "     一级id:" + ones.get(groupPosition).id);

				boolean consume;
				// Returning true consumes the click, so the group does not expand and the category
				// opens directly. groupPosition can index categories because initClassBeans adds
				// exactly one group bean per top-level category, in the same order.
				if (!ones.get(groupPosition).canExpand
						|| ones.get(groupPosition).twos == null
						|| ones.get(groupPosition).twos.size() == 0) {// 不可展开
					CategoryBean tempBean = categories.get(groupPosition);
					goToProductList(CategoryActivity.this, tempBean,
							tempBean.name);
					consume = true;
				} else {
					consume = false;
				}
				return consume;
			}
		});
		// Touches on the keyword views go to the same gesture detector as the activity, so a fling
		// that starts on a word still reshuffles the cloud.
		listCategoryHot.setOnWordTouchListener(new KeywordsFlow.OnWordTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
				detector.onTouchEvent(event);
			}
		});
	}

	/**
	 * 加载全部分类数据
	 */
	private void loadAllNetData() {
		// The default logo stays visible until initCategories hides it, which covers an empty
		// screen while the request runs.
		stopProgressBar();
		relDefaultLogo.setVisibility(View.VISIBLE);
		super.showProgressDialogAndClick();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.category_list_1, "2", "54_54",
				"CategoryActivityAll", "1");
		requestBean.pageName = "CategoryActivityAll";
		requestBean.isSaveDataToSD = true;
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					// params[0] is the category list. params[1] tags where the result came from:
					// "local" starts the progress bar through handlerT, and "net" stops it.
					@SuppressWarnings("unchecked")
					@Override
					public void processData(Object... params) {
						categories = (ArrayList<CategoryBean>) params[0];
						if (CategoryActivity.this.categories != null) {
							CategoryActivity.this.initCategories(categories);
						}
						closeProgressDialog();
						if (params.length >= 2 && "local".equals(params[1])) {

							 handlerT.sendEmptyMessage(0);
						}
						if (params.length >= 2 && "net".equals(params[1])) {
							stopProgressBar();
						}
					}
				});
	}

	/**
	 * 加载随机品类数据
	 */
	private void loadHotNetData() {
		// Same flow as loadAllNetData, but it asks for HOT_WORDS_SIZE keywords and feeds the cloud
		// instead of the list.
		stopProgressBar();
		relDefaultLogo.setVisibility(View.VISIBLE);
		super.showProgressDialogAndClick();
		requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.search_hotkeywordsv2, "1", HOT_WORDS_SIZE + "",
				"CategoryActivityHot");
		requestBean.isSaveDataToSD = true;
		requestBean.pageName = "CategoryActivityHot";
		requestExecuteUtils.getDataFromServer(requestBean,
				new RequestExecuteUtils.DataCallback() {

					@Override
					public void processData(Object... params) {
						hotKeyWordsPageBean = (HotKeyWordsPageBean) params[0];
						listCategoryHot.clear();
						feedKeywordsFlow(listCategoryHot,
								hotKeyWordsPageBean.keyWordList);
						listCategoryHot.go2Show(1);
						// Set before the result tag is checked, so a later visit to the hot tab
						// reuses these keywords and only a fling reshuffles them.
						isHaveHotData = true;
						relDefaultLogo.setVisibility(View.GONE);
						closeProgressDialog();
						if (params.length >= 2 && "local".equals(params[1])) {

							 handlerT.sendEmptyMessage(0);
						}
						if (params.length >= 2 && "net".equals(params[1])) {
							stopProgressBar();
						}
					}
				});
	}

	/**
	 * 随即展示10个热门品类
	 * 
	 * @param keywordsFlow
	 * @param keyWordList
	 */
	private void feedKeywordsFlow(KeywordsFlow keywordsFlow,
			ArrayList<HotKeyWordsBean> keyWordList) {
		// Chooses up to ten distinct keywords at random, without repeats. Each pick removes its
		// index from the pool, so a list of 4 feeds 4 words, and a list of 100 feeds 10.
		ArrayList<Integer> index = new ArrayList<Integer>();
		for (int i = 0; i < keyWordList.size(); i++) {
			index.add(i);
		}
		Random random = new Random();
		for (int i = 0; i < 10; i++) {
			if (index.size() > 0) {
				int ran = random.nextInt(index.size());
				HotKeyWordsBean tmp = keyWordList.get(index.get(ran));
				keywordsFlow.feedKeyword(tmp);
				index.remove(ran);
			}
		}
	}

	/**
	 * Handles the two tab headers and the keyword TextViews created by the KeywordsFlow. Clicking
	 * the tab already selected does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textAll:
			if (tabPosition != 0) {
				listCategoryHot.setVisibility(View.GONE);
				listCategoryAll.setVisibility(View.VISIBLE);
				tabPosition = 0;
				changeTab();
				if (!isHaveAllData) {
					loadAllNetData();
				}
				// Closes out the tracking for the page being left, then records the previous page,
				// the current page and a new start time.
				ActionLogUtils.pageEvent();
				Constant.prePage = R.string.hotcategorypage;
				Constant.currPage = R.string.allcategorypage;
				Constant.pageStartTime = System.currentTimeMillis();
			}
			break;
		case R.id.textHot:
			if (tabPosition != 1) {
				listCategoryHot.setVisibility(View.VISIBLE);
				listCategoryAll.setVisibility(View.GONE);
				tabPosition = 1;
				changeTab();
				if (!isHaveHotData) {
					showHotTips();
					loadHotNetData();
				}
				ActionLogUtils.pageEvent();
				Constant.prePage = R.string.allcategorypage;
				Constant.currPage = R.string.hotcategorypage;
				Constant.pageStartTime = System.currentTimeMillis();
			}
			break;
		}
		// Any other TextView routed here is a keyword view. Its tag holds an Object[] whose first
		// element is the HotKeyWordsBean to open.
		if (v.getId() != R.id.textAll && v.getId() != R.id.textHot
				&& v instanceof TextView) {
			HotKeyWordsBean tempBean = (HotKeyWordsBean) ((Object[]) v.getTag())[0];
			processClickHotWords(tempBean);
		}
	}

	// 按钮切换逻辑
	private void changeTab() {
		// The selected tab gets the tap_on background and dark text. The other tab gets a
		// transparent background and white text.
		if (tabPosition == 0) {
			textAll.setBackgroundResource(R.drawable.tap_on);
			textHot.setTextColor(Color.parseColor("#ffffff"));
			textHot.setBackgroundColor(Color.parseColor("#00000000"));
			textAll.setTextColor(Color.parseColor("#333333"));
		} else {
			textHot.setBackgroundResource(R.drawable.tap_on);
			textHot.setTextColor(Color.parseColor("#333333"));
			textAll.setBackgroundColor(Color.parseColor("#00000000"));
			textAll.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	// 初始化品类信息
	private void initCategories(ArrayList<CategoryBean> categories) {
		initTempCategory(categories);
		initClassBeans(tempCategories, categories);
		allAdapter = new CategoryListAllAdapter(this, categories, ones);
		listCategoryAll.setAdapter(allAdapter);
		// The flag is set only when at least one group was built, so an empty result lets the
		// "all" tab request again on the next switch.
		if (ones != null && ones.size() > 0) {
			isHaveAllData = true;
		}
		relDefaultLogo.setVisibility(View.GONE);

	}

	/**
	 * Walks the flat list with its own counter, in step with the tree. Take categories A with two
	 * subcategories and B with none: A is read at index 0, its children at 1 and 2, and B at 3.
	 * This relies on tempCategories coming from the same categories list.
	 */
	private void initClassBeans(ArrayList<TempCategoryBean> tempCategories,
								ArrayList<CategoryBean> categories) {
		ones.clear();
		int tempLength = categories.size();
		int counter = 0;
		for (int i = 0; i < tempLength; i++) {
			TempCategoryBean tempCategory = tempCategories.get(counter);
			tempCategory.category.classno = "1";
			one = new OneClassInfoBean();
			one.name = tempCategory.category.name;
			one.subName = tempCategory.category.subName;
			one.positionInCategories = tempCategory.position;
			one.id = tempCategory.category.id;
			if(tempCategory.category.url != null && tempCategory.category.url.length() > 0 ){
				if(tempCategory.category.url.contains("webview://") ){
					one.canExpand = false;
				}
			}
			ones.add(one);
			counter++;
			int subLength = 0;
			if (tempCategory.category.subCategorys != null) {
				subLength = tempCategory.category.subCategorys.size();
			}
			for (int j = 0; j < subLength; j++) {
				TempCategoryBean subTempCategory = tempCategories.get(counter);
				subTempCategory.category.classno = "2";
				two = new TwoClassInfoBean();
				two.name = subTempCategory.category.name;
				two.positionInCategories = subTempCategory.position;
				two.id = subTempCategory.category.id;
				two.fatherName = one.name;
				two.innerBean = subTempCategory.category;
				CategoryBean tempcb = subTempCategory.category;
				String tCategoryId = tempcb.id;
				String tKeyword = tempcb.keywords;
				String tAttribute = tempcb.filterQuery;
				if (tempcb.url != null && tempcb.url.length() > 0
						&& tempcb.url.contains("webview://")) {
					two.canExpanded = false;
				} else if ((!tCategoryId.equals("0") && tCategoryId.length() > 0)
						|| tKeyword.length() > 0 || tAttribute.length() > 0) {
					two.checkAll = true;
				}
				one.twos.add(two);
				counter++;
			}
		}
	}

	// 将一级和二级品类展开为一个列表
	private void initTempCategory(ArrayList<CategoryBean> categories) {
		tempCategories.clear();
		int tempLength = categories.size();
		int counter = 0;
		for (int i = 0; i < tempLength; i++) {
			CategoryBean categoryBean = categories.get(i);
			TempCategoryBean temp = new TempCategoryBean();
			temp.category = categoryBean;
			temp.position = counter;
			tempCategories.add(temp);
			counter++;
			int subLength = 0;
			if (categoryBean.subCategorys != null) {
				subLength = categoryBean.subCategorys.size();
			}
			for (int j = 0; j < subLength; j++) {
				CategoryBean subCategory = (CategoryBean) categoryBean.subCategorys
						.get(j);
				TempCategoryBean subTemp = new TempCategoryBean();
				subTemp.category = subCategory;
				subTemp.position = counter;
				tempCategories.add(subTemp);
				counter++;
			}
		}
	}

	/**
	 * Pairs a category with its index in the flattened list.
	 */
	private class TempCategoryBean {
		CategoryBean category;
		int position;

	}

	/**
	 * 进商品列表页
	 * 
	 * @param context
	 *            当前上下文
	 * @param category
	 *            所点击品类
	 */
	public static void goToProductList(BaseActivity context,
									   CategoryBean category, String catepath) {
		 // catepath is used both for the category tracking event and as the suffix of the
		 // "wx_allcata_" ref.
		 ActionLogUtils.categoryTrackEvent(category.classno,catepath);
		Intent intent = new Intent();
		yLog.d(TAG, "url===" + category.url);
		String targetPage;
		if (category.url.contains("webview://")) {
			targetPage = "WebViewActivity";
			intent.putExtra("url",
					category.url.replace("webview://",
							"http://"));
			yLog.d(TAG, "web url====" + category.url.replace("webview://",
					"http://"));
			intent.putExtra("cateTitle", category.name);
			ActionLogUtils.processRef("wx_allcata_" + catepath, category.url);
		} else {
			targetPage = "ProductListActivity";
			intent.putExtra("keyword", category.keywords);
			intent.putExtra("cateid", category.id);
			intent.putExtra("filterquery", category.filterQuery);
			intent.putExtra("categoryName", category.name);
			ActionLogUtils.processRef("wx_allcata_" + catepath, "categoylistpage");
		}
		context.startActivity(intent, targetPage, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the page timer and names the current page from the visible tab, to pair with
		// the pageEvent logged in onPause.
		Constant.pageStartTime = System.currentTimeMillis();
		if (tabPosition == 0) {
			Constant.currPage = R.string.allcategorypage;
		} else {
			Constant.currPage = R.string.hotcategorypage;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		 ActionLogUtils.pageEvent();
		if (tabPosition == 0) {
			Constant.prePage = R.string.allcategorypage;
		} else {
			Constant.prePage = R.string.hotcategorypage;
		}
	}
	
	/*********************** onGesture Touch 事件 **********************/

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches the child views do not consume land here and go to the same detector, which
		// calls onFling below.
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true on down lets the detector go on receiving the gesture, so flings can be
		// recognized.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings only act on the hot tab, and only once keywords have loaded. A rightward fling
		// (x2 > x1) redraws with go2Show(1), and a leftward one with go2Show(2); both first clear
		// the old words with rubKeywords and pick a new random set.
		if (1 == tabPosition) {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float diffX = x2 - x1;

			if (diffX > 0 && hotKeyWordsPageBean != null) {
				listCategoryHot.rubKeywords();
				feedKeywordsFlow(listCategoryHot,
						hotKeyWordsPageBean.keyWordList);
				listCategoryHot.go2Show(1);
			}
			if (diffX < 0 && hotKeyWordsPageBean != null) {
				listCategoryHot.rubKeywords();
				feedKeywordsFlow(listCategoryHot,
						hotKeyWordsPageBean.keyWordList);
				listCategoryHot.go2Show(2);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * Shown only on the first switch to the hot tab, since isHaveHotData is false only then.
	 */
	private void showHotTips() {
		Toast.makeText(this, "左右滑屏查看更多热门分类", Toast.LENGTH_LONG)
				.show();
	}
	/****************** onGesture Touch 事件 ************************/
}
