/*
 * Runs the home screen: a three-page ViewPager of product lists for hot types 1, 2 and 3, a left
 * sliding menu, and a set of startup tasks. loadNetDataForNew requests one page for a hot type,
 * and its callback passes the result to selectHotTypes, which appends it to that tab's backing
 * list and updates the tab view's paging state. Tab 0 loads from processBiz; the other tabs load
 * the first time they are selected while their backing list is empty. processBiz also starts the
 * version check, whose result reaches the update dialogs through handler, starts the address
 * service, and downloads the welcome image on a worker thread. The static Constant.isShowHomePage
 * flag and the GuidPageActivityGroup.context host are shared with other screens.
 */
package com.alrinor.xsg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.alrinor.xsg.R;
import com.alrinor.xsg.adapter.HomePageAdapter;
import com.alrinor.xsg.adapter.LeftSiderAdapter;
import com.alrinor.xsg.bean.ErrorBean;
import com.alrinor.xsg.bean.HomeNewBean;
import com.alrinor.xsg.bean.HomeNewTopicsBean;
import com.alrinor.xsg.bean.HomeAlrinorHotBean;
import com.alrinor.xsg.bean.RecentBrowseBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.bean.VersionBean;
import com.alrinor.xsg.bean.WelcomeBean;
import com.alrinor.xsg.bean.WelcomeImageBean;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.db.DbAdapter;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.homepages.view.HomeCommonView;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.RequestExecuteUtilsForMore;
import com.alrinor.xsg.utils.RequestMethodUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpHost;

/**
 * <b>功能描述：</b>首页<br>
 */

@SuppressWarnings("deprecation")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	
	private final String TAG = "HomeActivity";
	/**
	 * Read only by the alrinorHot click in this class, which passes the list to the next screen
	 * when it is non-null and non-empty.
	 */
	public static ArrayList<HomeAlrinorHotBean> homeAlrinorHotList;
	/**
	 * Reset to false in each onCreate.
	 */
	public static boolean isFromMyFavorite = false;
	public ViewPager mainView;
	/**
	 * Page views in tab order; index 0, 1 and 2 must line up with hot types 1, 2 and 3 as
	 * onPageSelected maps them.
	 */
	private ArrayList<View> homeViewLsit = new ArrayList<View>();

	// 选中标签下方的指示线容器
	private LinearLayout home_xh_line_one = null;
	/**
	 * Only one of the three line containers holds selector_imges at a time; currLinear tracks
	 * which one.
	 */
	private LinearLayout home_xh_line_two = null;
	private LinearLayout home_xh_line_three = null;
	//用于控制是否检查版本更新
	private boolean isAutoUpdate = true;
	/**
	 * The adapter is built over homeViewLsit, so views must be added to that list before the
	 * adapter is created.
	 */
	private HomePageAdapter homePageAdapter;

	// 用于控制页面滚动到哪个位置
	private TextView txt_tuijian, txt_rushbuy, txt_brand;
	private LinearLayout lin_tuijian, lin_rushbuy, lin_brand;
	private RelativeLayout btn_home_setting = null;
	private VersionBean versionBean;
	/**
	 * True between onResume and onPause, and update dialogs open only while it is true, so a
	 * version result that arrives while paused shows nothing.
	 */
	private boolean isShowUpdateDialog;

	// 今日推荐内容。。。,hotType=1
	private HomeCommonView homeToday;
	/**
	 * Page index fields stay at 1 in this class and are used only for a tab's first request; later
	 * pages use the currPage reported by HomeCommonView.
	 */
	private int today_pageindex = 1;
	/**
	 * Collects every page loaded for the tab; while it is empty, selecting the tab triggers a
	 * first-page load.
	 */
	private ArrayList<HomeNewTopicsBean> todayBean = new ArrayList<HomeNewTopicsBean>();
	// 热抢特卖,hotType=2;
	private HomeCommonView homeHotBuy;
	private int hotBuy_pageindex = 1;
	private ArrayList<HomeNewTopicsBean> hotBuyBean = new ArrayList<HomeNewTopicsBean>();
	// 最疯狂主题,hotType=3
	private HomeCommonView homeLastCrazy;
	private int lastCrazy_pageindex = 1;
	private ArrayList<HomeNewTopicsBean> lastCrazyBean = new ArrayList<HomeNewTopicsBean>();

	//菜单
	private SlidingMenu menu = null;
	private LinearLayout left_sider_linear;
	private ListView left_sider_list;
	private LeftSiderAdapter letfadapter = null;

	/**
	 * Hot type values are sent as the first request argument and also select the target list in
	 * selectHotTypes.
	 */
	private static final int TODAY_HOTTYPE = 1;
	private static final int HOTBUY_HOTTYPE = 2;
	private static final int LASTCRAZY_HOTTYPE = 3;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		isFromMyFavorite = false;
		// Layout must be set before findViewById, and views must exist before setListener attaches
		// handlers to them.
		loadLayout();
		findViewById();
		setListener();
		// Registers this activity with the host before processBiz starts requests that the host
		// may need to reach.
		GuidPageActivityGroup.context.mHomeActivity = this;
		processBiz();
	}
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.home);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearData();
	}
	
	public SlidingMenu getMenu(){
		return this.menu;
	}

	@Override
	protected void findViewById() {
		mainView = (ViewPager) findViewById(R.id.mainContent);

		homeToday = new HomeCommonView(this);
		homeToday.setRefresDataListener(new HomeCommonView.RefreshData<Boolean, Integer>() {

			@Override
			public void refreshNextPage(Boolean isNot, Integer currPage) {
				// A true flag means another page exists; setLoading(false) marks the tab busy
				// until selectHotTypes sets it back to true.
				if (isNot) {
					homeToday.setLoading(false);
					loadNetDataForNew(currPage, TODAY_HOTTYPE,
							"HomeActivityToday");
				} else {
					Toast.makeText(HomeActivity.this,
							R.string.home_list_notpage, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void loadingHint(Boolean isLoading) {
				// Shows a hint when another page is requested while the tab is still loading.
				if (!isLoading)
					Toast.makeText(HomeActivity.this,
							R.string.home_list_loading, Toast.LENGTH_SHORT)
							.show();
			}
		});

		homeHotBuy = new HomeCommonView(this);
		homeHotBuy.setRefresDataListener(new HomeCommonView.RefreshData<Boolean, Integer>() {

			@Override
			public void refreshNextPage(Boolean isNot, Integer currPage) {
				if (isNot) {
					homeHotBuy.setLoading(false);
					loadNetDataForNew(currPage, HOTBUY_HOTTYPE,
							"HomeActivityHotBuy");
				} else {
					Toast.makeText(HomeActivity.this,
							R.string.home_list_notpage, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void loadingHint(Boolean isLoading) {
				if (!isLoading)
					Toast.makeText(HomeActivity.this,
							R.string.home_list_loading, Toast.LENGTH_SHORT)
							.show();
			}
		});

		homeLastCrazy = new HomeCommonView(this);
		homeLastCrazy.setRefresDataListener(new HomeCommonView.RefreshData<Boolean, Integer>() {

			@Override
			public void refreshNextPage(Boolean isNot, Integer currPage) {
				if (isNot) {
					homeLastCrazy.setLoading(false);
					loadNetDataForNew(currPage, LASTCRAZY_HOTTYPE,
							"HomeActivityLastCrazy");
				} else {
					Toast.makeText(HomeActivity.this,
							R.string.home_list_notpage, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void loadingHint(Boolean isLoading) {
				if (!isLoading)
					Toast.makeText(HomeActivity.this,
							R.string.home_list_loading, Toast.LENGTH_SHORT)
							.show();
			}
		});

		// The add order fixes each page's index in the pager.
		homeViewLsit.add(homeToday.getCommonView());
		homeViewLsit.add(homeHotBuy.getCommonView());
		homeViewLsit.add(homeLastCrazy.getCommonView());

		homePageAdapter = new HomePageAdapter(homeViewLsit, this);
		mainView.setAdapter(homePageAdapter);

		txt_tuijian = (TextView) findViewById(R.id.txt_tuijian);
		txt_rushbuy = (TextView) findViewById(R.id.txt_rushbuy);
		txt_brand = (TextView) findViewById(R.id.txt_brand);
		lin_tuijian = (LinearLayout) findViewById(R.id.lin_tuijian);
		lin_rushbuy = (LinearLayout) findViewById(R.id.lin_rushbuy);
		lin_brand = (LinearLayout) findViewById(R.id.lin_brand);

		// 设置按钮
		btn_home_setting = (RelativeLayout) findViewById(R.id.btn_home_setting);

		// 引导页面控件
		guidHome = (ImageView) findViewById(R.id.guidHome);
		guideGallery = (ViewPager) findViewById(R.id.guideGallery);
		btnHomeSearch = (RelativeLayout) findViewById(R.id.btnHomeSearch);
		startApp = (Button) findViewById(R.id.startApp);
		// setGuidePage sets this flag back to true straight away.
		Constant.isShowHomePage = false;
		setGuidePage();
		
		// The current item is set before refresh3Tabs because that method colors the labels from
		// getCurrentItem.
		mainView.setCurrentItem(0);
		refresh3Tabs();
		// When the resource switch holds "1", processBiz skips the version check.
		if ("1".equals(this.getString(R.string.autoupdate_switch))) {
			isAutoUpdate = false;
		}
		initSlidingMenu();
		// Runs last because changeTabs(0) needs the line containers and creates the indicator
		// under tab 0.
		InitImageView();
	}
	
	
	/**
	 * <b>方法名：</b>initSlidingMenu()<br>
	 * <b>功能说明：</b>实例化侧滑控件<br>
	 */
	public void initSlidingMenu() {
		// listValue is created before the adapter that is given it, and initData fills it
		// afterwards.
		listValue = new ArrayList<Object>();
		left_sider_linear = (LinearLayout) getLayoutInflater().inflate(
				R.layout.left_sider, null);
		left_sider_list = (ListView) left_sider_linear
				.findViewById(R.id.left_sider_list);
		letfadapter = new LeftSiderAdapter(this, listValue);
		left_sider_list.setAdapter(letfadapter);
		initData();
		letfadapter.notifyDataSetChanged();
		left_sider_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currPosition = position;
				changePages(position);
				// Closes the menu after navigating so the content shows again when the user
				// returns.
				if (menu.isMenuShowing())
					menu.showContent(true);
			}
		});
		createMenu();
	}

	private String[] menuValue = new String[] { "购物车", "我的凡客", "提醒设置", "最近浏览" };
	private ArrayList<Object> listValue;
	private int currPosition = 0;

	/**
	 * <b>方法名：</b>initData()<br>
	 * <b>功能说明：</b>加载侧滑控件值<br>
	 */
	private void initData() {
		// Fixed entries fill positions 0 to 3; recent items follow from position 4.
		for (int j = 0; j < menuValue.length; j++) {
			listValue.add(menuValue[j]);
		}
		DbAdapter mDbHelper = DbAdapter.getInstance(this);
		// Each recent item's list position is recorded in the adapter's image set, which isRefresh
		// later walks.
		ArrayList<RecentBrowseBean> mData = mDbHelper.getLittleRecentInfo(2);
		if (mData == null || mData.size() == 0) {

		} else {
			for (int i = 0; i < mData.size(); i++) {
				// The index is taken before add, so it equals the position the item gets; with
				// four fixed entries the first recent item gets 4 and the second 5.
				letfadapter.addImagesItem(listValue.size());
				listValue.add(mData.get(i));
			}

		}
	}
	
	/**
	 * Empties each tab adapter's list and the backing lists, then drops the references;
	 * selectHotTypes checks the views for null, so a late response does nothing after this runs.
	 */
	private void clearData()
	{
		if(homeToday != null)
		{
			homeToday.getHomeNewAdapter().getHomeList().clear();
			homeToday = null;			
		}
		
		if(homeHotBuy != null)
		{
			homeHotBuy.getHomeNewAdapter().getHomeList().clear();
			homeHotBuy = null;
		}
		
		if(homeLastCrazy != null)
		{
			homeLastCrazy.getHomeNewAdapter().getHomeList().clear();
			homeLastCrazy = null;
		}
		
		if(todayBean != null)
		{
			todayBean.clear();
			todayBean = null;
		}
		
		if(hotBuyBean != null)
		{
			hotBuyBean.clear();
			hotBuyBean = null;
		}
		
		if(lastCrazyBean != null)
		{
			lastCrazyBean.clear();
			lastCrazyBean = null;
		}
	}
	private ImageView selector_imges = null;

	private LinearLayout currLinear = null;

	/**
	 * A single ImageView serves as the indicator and is moved between the three containers.
	 */
	private void InitImageView() {
		home_xh_line_one = (LinearLayout) findViewById(R.id.home_xh_line_one);
		home_xh_line_two = (LinearLayout) findViewById(R.id.home_xh_line_two);
		home_xh_line_three = (LinearLayout) findViewById(R.id.home_xh_line_three);
		selector_imges = new ImageView(this);
		selector_imges.setImageResource(R.drawable.xh_line);
		changeTabs(0);

	}

	/**
	 * An index outside 0 to 2 adds nothing and leaves currLinear unchanged.
	 */
	private void changeTabs(int index) {
		switch (index) {
		case 0:
			home_xh_line_one.addView(selector_imges);
			currLinear = home_xh_line_one;
			break;
		case 1:
			home_xh_line_two.addView(selector_imges);
			currLinear = home_xh_line_two;
			break;
		case 2:
			home_xh_line_three.addView(selector_imges);
			currLinear = home_xh_line_three;
			break;
		}
	}

	private void setImageAnimation(int index) {
		// The indicator must be detached first, because Android throws IllegalStateException when
		// a view that already has a parent is added to another container.
		currLinear.removeAllViews();
		changeTabs(index);
	}

	/**
	 * <b>方法名：</b>createMenu()<br>
	 * <b>功能说明：</b>菜单设置，动画属性<br>
	 */
	private void createMenu() {
		// The menu slides from the left and can be dragged only from the screen margin.
		this.menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 滑动
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 透明度
		float f1 = (float) 0.25;
		// A fade degree of 0.25 dims the content a quarter of the way as the menu opens.
		menu.setFadeDegree(f1);

		menu.setBackgroundResource(R.color.slidingmenum_bg);
		// Attaching with SLIDING_CONTENT slides the content area and leaves the window decor in
		// place.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(this.left_sider_linear);
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			// 左侧列表展开
			@Override
			public void onOpen() {
				// Rebuilds the menu list on each open, but only when isRefresh reports that recent
				// browsing has changed.
				notifyDataList();
				// 刷新页面内容
			}
		});

		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			// 左侧列表关闭
			@Override
			public void onClosed() {
				// Scrolls the list back to its top after each close.
				left_sider_list.setSelection(0);
			}
		});
	}

	/**
	 * <b>方法名：</b>changePages(int position)<br>
	 * <b>功能描述:</b>菜单跳转<br>
	 * <b>@param position 实参含义：选中位置</b><br>
	 */
	private void changePages(int position) {
		Intent intent = new Intent();
		switch (position) {
		case 0:// 购物车
			startActivity(intent, "ShopcarActivity", false);
			break;
		case 1:// 我的凡客
			// An empty stored userId means no user is logged in, so the login screen opens
			// instead.
			if (ShareFileUtils.getString("userId", "").length() == 0) {
				// Drops a LoginActivity entry from the top of the activity stack before opening
				// the login screen again.
				if (ActivityStack.activityStack.peek()
						.contains("LoginActivity"))
					ActivityStack.activityStack.pop();
				startActivity(intent, "LoginActivityBar", true);
			} else {
				startActivity(intent, "MyAlrinorActivity", false);
			}
			break;
		case 2:// 提醒设置
			startActivity(intent, "NotificationSetActivity", true);
			break;
		case 3:// 最近浏览
			startActivity(intent, "RecentBrowseActivity", true);
			break;
		case 4:// 侧滑列表---事件响应
			// Positions 4 and 5 are recent items added after the four fixed entries, so the cast
			// relies on that layout.
			intent.putExtra("productId",
					((RecentBrowseBean)listValue.get(position)).productId);
			startActivity(intent, "ProductDetailActivity", true);
			break;			
		case 5:// 侧滑列表---事件响应
			intent.putExtra("productId",
					((RecentBrowseBean)listValue.get(position)).productId);
			startActivity(intent, "ProductDetailActivity", true);
			break;
		}
	}

	/**
	 * <b>方法名：</b>notifyDataList()<br>
	 * <b>功能说明：</b>刷新侧滑列表<br>
	 */
	private void notifyDataList() {
		// Does nothing when the menu list is not yet built, or when nothing has changed.
		if (listValue == null || listValue.size() == 0
				|| !isRefresh() ) {

		} else {
			// Both the list and the recorded image positions are cleared; otherwise initData would
			// append duplicate positions.
			listValue.clear();
			letfadapter.getmImagesSet().clear();
			initData();
			letfadapter.notifyDataSetChanged();
		}

	}

	/**
	 * <b>方法名：</b>isRefresh()<br>
	 * <b>功能说明：</b>判断最近浏览信息是否有更新<br>
	 * <b>@return isRefresh 是否刷新</b><br>
	 */
	private boolean isRefresh() {
		// Compares the recent items shown in the menu with the database. With 4 fixed entries plus
		// 2 recent ones, currCount is 2; if the database returns the same two product ids, num is
		// 2 and the result is false. If only one id still matches, num is 1 and the result is
		// true.
		boolean isRefresh = false;
		int imgcount = letfadapter.getmImagesSet().size();
		int currCount = listValue.size() - menuValue.length;
		Iterator<Integer> it = null;
		int num = 0;
		if (imgcount > 0) {
			it = letfadapter.getmImagesSet().iterator();
		}

		DbAdapter mDbHelper = DbAdapter.getInstance(this);
		ArrayList<RecentBrowseBean> mData = mDbHelper.getLittleRecentInfo(2);
		if (mData == null || mData.size() == 0) {
			// When the database has no recent items, a refresh is needed only if the menu still
			// shows some.
			isRefresh = currCount != 0;
			return isRefresh;
		} else {
			// it stays null when no image positions are recorded, so no matches are counted.
			while (it != null && it.hasNext()) {
				int value = ((Integer) it.next()).intValue();
				RecentBrowseBean tmp = (RecentBrowseBean) listValue.get(value);
				for (int i = 0; i < mData.size(); i++) {
					// Counts every id match, so repeated ids in mData can push num past currCount.
					if (tmp.productId.equals(mData.get(i).productId)) {
						num++;
					}
				}
			}
			// 不添加数据
			if (currCount == 0 && num == 0 && currCount == num)
				isRefresh = true;
			// 添加部分数据
			else if (num > 0 && num < currCount)
				isRefresh = true;
			else
				isRefresh = num <= 0 || num != currCount || mData.size() != currCount;
		}
		return isRefresh;
	}

	/**
	 * <b>功能描述:</b>分页加载数据<br>
	 * <b>@param hotType 实参含义：1为今日推荐，2为热抢特卖，3为最疯狂主题</b><br>
	 * <b>@param homeChild 实参含义：新的数据模型</b><br>
	 */
	private void selectHotTypes(int hotType, int totalPages, int currPage, ArrayList<HomeNewTopicsBean> homeChild) {
		// The view receives only the new page, while the backing list keeps every page loaded so
		// far.
		switch (hotType) {
		case TODAY_HOTTYPE:
			if (homeToday != null) {
				todayBean.addAll(homeChild);
				homeToday.setListAdapter(homeChild);
				homeToday.setTotalPages(totalPages);
				homeToday.setCurrPage(currPage);
				// Re-enables paging, which refreshNextPage turned off before the request.
				homeToday.setLoading(true);
			}
			break;
		case HOTBUY_HOTTYPE:
			if (homeHotBuy != null) {
				hotBuyBean.addAll(homeChild);
				homeHotBuy.setListAdapter(homeChild);
				homeHotBuy.setTotalPages(totalPages);
				homeHotBuy.setCurrPage(currPage);
				homeHotBuy.setLoading(true);
			}
			break;
		case LASTCRAZY_HOTTYPE:
			if (homeLastCrazy != null) {
				lastCrazyBean.addAll(homeChild);
				homeLastCrazy.setListAdapter(homeChild);
				homeLastCrazy.setTotalPages(totalPages);
				homeLastCrazy.setCurrPage(currPage);
				homeLastCrazy.setLoading(true);
			}
			break;
		default:
			break;
		}

	}

	private void loadNetDataForNew(int pageindex, final int hotType, String pageName) {
		// Opens a progress dialog before each request; switching tabs closes it again.
		showProgressDialog();
		// The hot type and the page index are the two request arguments, both sent as strings.
		requestBean = RequestMethodUtils.getRequestBean(
				HomeActivity.this,
				R.string.xsg_today_url, String.valueOf(hotType),
				String.valueOf(pageindex));
		requestBean.dialogProcessType = 2;
		// Page responses are not saved to SD card, and pageName tags the request with its tab.
		requestBean.isSaveDataToSD = false;
		requestBean.pageName = pageName;
		requestExecuteUtils.getDataFromServer(
				requestBean, new RequestExecuteUtils.DataCallback() {
					@Override
					public void processData(Object... params) {
						HomeNewBean homeNew = (HomeNewBean) params[0];
						// A null result leaves the tab untouched.
						if (homeNew != null) {
							int total = homeNew.getTotal_pages();
							int current = homeNew.getCurrent_page();
							ArrayList<HomeNewTopicsBean> homeList = homeNew.getHomeNewTopics();
							// hotType is captured from the enclosing call, so each response goes
							// to the tab that requested it.
							selectHotTypes(hotType, total, current, homeList);
						}
					}
				});
	}

	private ImageView guidHome;
	public ViewPager guideGallery;
	private ArrayList<View> guideViewList;

	@Override
	protected void setListener() {
		lin_tuijian.setOnClickListener(this);
		lin_rushbuy.setOnClickListener(this);
		lin_brand.setOnClickListener(this);
		btn_home_setting.setOnClickListener(this);
		startApp.setOnClickListener(this);
		btnHomeSearch.setOnClickListener(this);
		guidHome.setOnClickListener(this);
		// 引导页面翻页监听
		guideGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The start button shows only on the second-to-last guide page.
				if(position == guideViewList.size()- 2)
					startApp.setVisibility(View.VISIBLE);
				else 
					startApp.setVisibility(View.GONE);
				
				// Reaching the last guide page ends the guide the same way the start button does.
				if (guideViewList != null
						&& position == guideViewList.size() - 1) {
					ShareFileUtils.setBoolean("guideIndex2", true);
					mainView.setVisibility(View.VISIBLE);
					Constant.isShowHomePage = true;
					int num = ShareFileUtils.getInt("shopcarnum", 0);
					GuidPageActivityGroup.context.drawShopNum(num);
					guideGallery.setVisibility(View.GONE);
					guidHome.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// 页面滑动效果
		mainView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mainView.setCurrentItem(position, false);
				refresh3Tabs();
				setImageAnimation(position);
				// Any open progress dialog closes on each tab switch, and a new one opens only
				// when the tab still needs its first page.
				if (position == 0) {
					closeProgressDialog();// 关闭加载进度框
					if (todayBean.size() == 0) {
						loadNetDataForNew(today_pageindex, TODAY_HOTTYPE, "HomeActivityToday");
					}
				} else if (position == 1) {
					closeProgressDialog();// 关闭加载进度框
					if (hotBuyBean.size() == 0) {
						loadNetDataForNew(hotBuy_pageindex, HOTBUY_HOTTYPE,
								"HomeActivityHotBuy");
					}
				} else if (position == 2) {
					closeProgressDialog();// 关闭加载进度框
					if (lastCrazyBean.size() == 0) {
						loadNetDataForNew(lastCrazy_pageindex,
								LASTCRAZY_HOTTYPE, "HomeActivityLastCrazy");
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

	}

	@Override
	protected void processBiz() {
		// The first page of tab 0 is loaded here, because onPageSelected does not fire for the
		// initial item.
		loadNetDataForNew(today_pageindex, TODAY_HOTTYPE, "HomeActivityToday");
		if (isAutoUpdate) {
			// 检查SD空间
			if (yUtils.getSDSize() > 10 * 1024 * 1024)
				checkForVersionUpdate();
		}
		// 启动地址更新服务
		startUpdateAddressServer();
		// 下载开机图片，下次启动时显示
		getWelcomeImg();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;

		// Back closes an open menu first, then returns a non-zero tab to tab 0, and any other key
		// reaches default handling only once the home page is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK && menu.isMenuShowing()) {
			menu.showContent(true);

		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& mainView.getCurrentItem() != 0) {
			back();
		}

		else {
			if (Constant.isShowHomePage)// 判断是否为第一次进入应用程序
			{
				ret = super.onKeyDown(keyCode, event);
			} else {
				// Returning false reports the key as not handled here.
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public void refresh(Object... param) {
		// Redraws every list and moves focus to it; the null checks cover calls that arrive before
		// setup or after clearData.
		if (letfadapter != null) {
			letfadapter.notifyDataSetChanged();
		}

		if (left_sider_list != null) {
			left_sider_list.requestFocus();
		}

		if (homeToday != null) {
			homeToday.getHomeNewAdapter().notifyDataSetChanged();

			if (homeToday.getListview() != null) {
				homeToday.getListview().requestFocus();
			}
		}

		if (homeHotBuy != null) {
			homeHotBuy.getHomeNewAdapter().notifyDataSetChanged();

			if (homeHotBuy.getListview() != null) {
				homeHotBuy.getListview().requestFocus();
			}
		}

		if (homeLastCrazy != null) {
			homeLastCrazy.getHomeNewAdapter().notifyDataSetChanged();

			if (homeLastCrazy.getListview() != null) {
				homeLastCrazy.getListview().requestFocus();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowUpdateDialog = false;
		// Bitmaps are recycled and usage data saved on each pause.
		recycleCurrentDestroyBmp(false);
		BusinessUtils.saveUsedInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowUpdateDialog = true;
	}

	/**
	 * 获取开机图片
	 */
	private void getWelcomeImg() {
		// Fetches the welcome image description; a null or ErrorBean result skips the download.
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
				.getInstanceOfRequestExecuteUtils();

		RequestBean requestBean = RequestMethodUtils.getRequestBean(this,
				R.string.crm_android_androidinit);

		requestExecuteUtilsForMore.getDataFromServer(requestBean,
				new RequestExecuteUtilsForMore.DataCallbackForMore() {

					@Override
					public void processData(Object... params) {

						if (params[0] != null && !(params[0] instanceof ErrorBean)) {
							WelcomeBean welcomeBean = (WelcomeBean) params[0];
							getImage(welcomeBean);
						}
					}
				});
	}

	private void getImage(WelcomeBean welcomeBean) {
		WelcomeImageBean welcomeImageBean = welcomeBean.defaultImage;
		ArrayList<WelcomeImageBean> attachImages = welcomeBean.attachImages;
		String systemTime = welcomeBean.systime;
		// Uses the first attached image whose start and end times enclose the server time, falling
		// back to the default image. A density above 1.0, such as 1.5, picks hSrc, while 1.0 picks
		// vSrc. With no default image, nothing is downloaded, even if attached images exist.
		if (welcomeImageBean != null) {
			boolean isUseAttchImage = false;
			String imageUrl;
			if (attachImages != null) {
				int attchImageSize = attachImages.size();
				for (int i = 0; i < attchImageSize; i++) {

					String starTime = attachImages.get(i).startTime;
					String endTime = attachImages.get(i).endTime;
					boolean isLoadImage = yUtils.isBetweenTimeStr(systemTime,
							starTime, endTime);
					if (isLoadImage) {
						if (displayMetrics.density > 1.0F)
							imageUrl = attachImages.get(i).hSrc;
						else
							imageUrl = attachImages.get(i).vSrc;
						loadByteFromUrl(yUtils.getEmptyString(imageUrl));
						isUseAttchImage = true;
						break;
					}
				}
			}
			if (!isUseAttchImage) {
				if (displayMetrics.density > 1.0F)
					imageUrl = welcomeImageBean.hSrc;
				else
					imageUrl = welcomeImageBean.vSrc;
				loadByteFromUrl(yUtils.getEmptyString(imageUrl));
			}
		}
	}

	private void loadByteFromUrl(final String imgUrl) {
		// Download and file writes run on a new thread so they stay off the UI thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpHost mProxy = null;
					// Only URLs that contain "http" and either "jpg" or "png" are handled; others
					// are skipped silently.
					if (imgUrl.contains("http")
							&& (imgUrl.contains("jpg") || imgUrl
									.contains("png"))) {
						// Cached under the vanclxsg folder with a ".alrinor" suffix. An existing
						// file is reused, and only its name is recorded.
						String fileName = yUtils.getFileName(imgUrl) + ".alrinor";
						String imageLocalUrl = Constant.F_SDCARD
								+ "/vanclxsg/" + fileName;
						File file = new File(imageLocalUrl);
						if (!file.exists())// 图片不存在网络获取
						{
							// On the two WAP network types, the request goes through a fixed proxy
							// host on port 80; on any other type mProxy stays null.
							if (yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(getApplicationContext())
									|| yUtils.TYPE_MOBILE_CMWAP == yUtils.getNetWorkType(getApplicationContext()))
							{
								if(yUtils.TYPE_MOBILE_CTWAP == yUtils.getNetWorkType(getApplicationContext()))
								{
									mProxy = new HttpHost("10.0.0.200", 80);

								}else
								{
									mProxy = new HttpHost("10.0.0.172", 80);
								}
							}
							byte[] bmpData = yUtils
									.loadByteFromUrl(imgUrl, mProxy);
							// 保存图片到SD卡中
							if (bmpData != null && bmpData.length > 0
									&& bmpData.length != 1024) {
								yUtils.saveBytes(bmpData, Constant.F_SDCARD
										+ "/vanclxsg/", fileName);
								ShareFileUtils.setString("welcomeImgName",
										fileName);
							}

						} else {
							ShareFileUtils.setString("welcomeImgName", fileName);
						}
					}
				} catch (Exception e) {
					// Any failure is printed and ends the thread, leaving the stored image name as
					// it was.
					e.printStackTrace();
				}
			}

		});
		thread.start();

	}

	/**
	 * 检测版本更新
	 */
	private void checkForVersionUpdate() {
		requestBean = RequestMethodUtils.getRequestBean(this, R.string.statistics_checkversion);
		RequestExecuteUtilsForMore requestExecuteUtilsForMore = RequestExecuteUtilsForMore
				.getInstanceOfRequestExecuteUtils();
		requestExecuteUtilsForMore.getDataFromServer(requestBean,
				new RequestExecuteUtilsForMore.DataCallbackForMore() {

					@Override
					public void processData(Object... params) {

							if (params[0] != null && !(params[0] instanceof ErrorBean)) {
								versionBean = (VersionBean) params[0];
								yLog.d("libin", "versionBean:"+versionBean.toString());
								// Dialog work is handed to handler, which runs on the thread that
								// created the activity.
								handler.sendMessage(handler.obtainMessage(updateVersionOk));
							}
					}
				});
	}


	/**
	 * Once set by a key press this flag stays true, so the key listener of every later soft-update
	 * dialog does nothing.
	 */
	private boolean isExcuteBack = false;
	

	
	private void processForSoftUpdate() 
	{
		final CustomDialog dialog = new CustomDialog(HomeActivity.this, R.style.dialog);
        // The dialog is shown before its content view is set.
        dialog.show();
        
        View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
        dialog.setContentView(view);
        
        final TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final TextView txtMsg   = (TextView) view.findViewById(R.id.txtMsg);
        final ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        final ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
        final TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        final TextView txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        
        txtTitle.setText("温馨提示");
        txtSure.setText("立即升级");
        txtCancel.setText("稍后再说");
        
        txtMsg.setGravity(Gravity.LEFT);
        txtMsg.setText(versionBean.message);
        
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(!isExcuteBack)
				{
					if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
							|| keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
						isExcuteBack = true;
						dialog.cancel();	
					}
				}
				// Returning false lets the dialog also run its default handling for the key.
				return false;
			}
		});
        
        btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				//启动升级程序activity
				Intent intent = new Intent(HomeActivity.this,UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				// The download URL from the version result is passed to the upgrade screen.
				startActivityForResult(intent,UPDATE_REQUEST_CODE);
			}
		});
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * The forced-update dialog has no cancel button, and back, home, menu or search closes the
	 * whole app.
	 */
	private void processForHardUpdate() 
	{
		final CustomDialog dialog = new CustomDialog(HomeActivity.this, R.style.dialog);
        dialog.show();
        
        View view = LayoutInflater.from(this).inflate(R.layout.exception_dialog, null);
        dialog.setContentView(view);
        
        final TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final TextView txtMsg   = (TextView) view.findViewById(R.id.txtMsg);
        final ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
        final RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancelLayout);
        final TextView txtSure = (TextView) view.findViewById(R.id.txtSure);
        
        txtTitle.setText("温馨提示");
        txtSure.setText("确定");
        
        cancelLayout.setVisibility(View.GONE);
        txtMsg.setGravity(Gravity.LEFT);
        txtMsg.setText(versionBean.message);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME
						|| keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
		           
					GuidPageActivityGroup.context.ExitApp();
				}
				return false;
			}
		});
	
        
        btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				//启动升级程序activity
				Intent intent = new Intent(HomeActivity.this,UpgradeVersionActivity.class);
				intent.putExtra("url", versionBean.url);
				// The app exits right after the upgrade screen is started, and onActivityResult
				// also exits for this request code.
				startActivityForResult(intent,HARD_UPDATE_REQUEST_CODE);
				//退出软件
				GuidPageActivityGroup.context.ExitApp();
			}
		});
	}
	
	private Button startApp;

	private RelativeLayout btnHomeSearch;

	/**
	 * Skips the guide: the gallery is hidden, the home pager and host toolbar are shown, and the
	 * cart count is drawn from the saved value.
	 */
	public void setGuidePage() {
		int num = ShareFileUtils.getInt("shopcarnum", 0);
		drawShopNum(num);
		mainView.setVisibility(View.VISIBLE);
		Constant.isShowHomePage = true;
		guideGallery.setVisibility(View.GONE);
		GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
		GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(
				View.VISIBLE);
		guidHome.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.btn_home_setting:
			// Toggles the sliding menu between open and closed.
			if (menu != null) {
				menu.toggle();
			}

			break;
		case R.id.btnHomeSearch:
			startActivity(intent, "SearchActivity", true);
			break;
		case R.id.lin_tuijian:
			// Tab clicks refresh the labels directly, while the page-change listener moves the
			// indicator and loads data.
			mainView.setCurrentItem(0);
			refresh3Tabs();
			break;
		case R.id.lin_rushbuy:
			mainView.setCurrentItem(1);
			refresh3Tabs();
			break;
		case R.id.lin_brand:
			mainView.setCurrentItem(2);
			refresh3Tabs();
			break;
		case R.id.guidHome:
			GuidPageActivityGroup.context.linToolBar.setVisibility(View.VISIBLE);
			GuidPageActivityGroup.context.messageNumLayoutGroup.setVisibility(
					View.VISIBLE);
			guidHome.setVisibility(View.GONE);
			break;
		case R.id.startApp:
			// Marks the guide as seen in preferences, so the choice persists beyond this screen.
			startApp.setVisibility(View.GONE);
			ShareFileUtils.setBoolean("guideIndex2", true);
			mainView.setVisibility(View.VISIBLE);
			Constant.isShowHomePage = true;
			int num = ShareFileUtils.getInt("shopcarnum", 0);
			GuidPageActivityGroup.context.drawShopNum(num);
			guideGallery.setVisibility(View.GONE);
			guidHome.setVisibility(View.VISIBLE);
			break;
		case R.id.excellentRank:
			startActivity(intent, "CategoryRankListActivity", true);
			break;
		case R.id.newGoodsRecommand:
			startActivity(intent, "HomeNineBrowseActivity", true);
			break;
		case R.id.alrinorHot:
			// Opens the list only when it holds at least one item.
			if(homeAlrinorHotList != null && homeAlrinorHotList.size() > 0)
			{
				intent.putExtra("vanclhot", homeAlrinorHotList);
	            startActivity(intent, "AlrinorPopListActivity", true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 方法名：refresh3Tabs<br>
	 * 功能描述：刷新三个tab的选中状态<br>
	 */
	private void refresh3Tabs() {
		// Colors the selected tab's label red and the other two grey; any other index changes
		// nothing.
		int index = mainView.getCurrentItem();
		switch (index) {
		case 0:// 今日推荐
			txt_tuijian.setTextColor(getResources().getColor(R.color.red_xh));
			txt_rushbuy
					.setTextColor(getResources().getColor(R.color.grad_xh));
			txt_brand.setTextColor(getResources().getColor(R.color.grad_xh));
			break;
		case 1:
			txt_tuijian.setTextColor(getResources().getColor(R.color.grad_xh));
			txt_rushbuy.setTextColor(getResources().getColor(R.color.red_xh));
			txt_brand.setTextColor(getResources().getColor(R.color.grad_xh));
			break;
		case 2:
			txt_tuijian.setTextColor(getResources().getColor(R.color.grad_xh));
			txt_rushbuy
					.setTextColor(getResources().getColor(R.color.grad_xh));
			txt_brand.setTextColor(getResources().getColor(R.color.red_xh));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Finishing the forced-upgrade screen, with any result code, closes the app.
		if(requestCode == HARD_UPDATE_REQUEST_CODE)
		{
			GuidPageActivityGroup.context.ExitApp();
		}
	}
	
	public void back() {
		// Closes any progress dialog, then returns to tab 0 with matching label colors.
		closeProgressDialog();
		mainView.setCurrentItem(0);
		refresh3Tabs();
	}

	private static final int UPDATE_REQUEST_CODE = 3;
	private static final int HARD_UPDATE_REQUEST_CODE = 4;
	private static final int updateVersionOk = 1;// 获取版本信息成功

	/**
	 * Type "0" clears the update flag, type "1" shows the soft dialog, and type "2" shows the
	 * forced one. Any other type leaves the flag true and shows nothing. Dialogs are suppressed
	 * while paused or while the host shows its exit dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case updateVersionOk:
				ShareFileUtils.setBoolean("updateVersion", true);
				String type = versionBean.type;
				if (type.equals("0")) // 不更新
				{
					ShareFileUtils.setBoolean("updateVersion", false);
				} else if (type.equals("1"))// 普通更新
				{
					if(isShowUpdateDialog && !GuidPageActivityGroup.context.isShowExitDialog)
					{
						processForSoftUpdate();
					}

				} else if (type.equals("2"))// 强制更新
				{
					if(isShowUpdateDialog && !GuidPageActivityGroup.context.isShowExitDialog)
					{
						processForHardUpdate();
					}
				}
				break;
			}
		}
	};
	
	private void startUpdateAddressServer(){
		// Setting the package makes the service intent explicit, which Android 5.0 and later
		// require for startService.
		Intent intent = new Intent("com.alrinor.xsg.service.UpdateAddrService").setPackage(getPackageName());
		this.startService(intent);
	}
}
