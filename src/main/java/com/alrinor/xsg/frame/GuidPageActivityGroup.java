/*
 * An abstract ActivityGroup base that hosts child activities as views inside one ViewFlipper and
 * moves between them through ActivityStack's two parallel stacks. labelStack holds window ids and
 * activityStack holds page names, and both are pushed and popped together. subStartActivity opens
 * a page, while backPage, backHomePage, backToHome and recyclePageBmp unwind or trim the stacks.
 * The loading flags set by the show methods decide what onKeyDown does with the back key.
 * Subclasses draw the bottom toolbar and badges, myHandler turns messages from other threads into
 * a push dialog, and ExitApp tears down the shared static state.
 */
package com.alrinor.xsg.frame;

import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.HomeActivity;
import com.alrinor.xsg.activity.SearchActivity;
import com.alrinor.xsg.activity.dataexp.UEHandler;
import com.alrinor.xsg.custom.CustomDialog;
import com.alrinor.xsg.custom.CustomRelativeLayout;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.info.ProductBigPicDataBridge;
import com.alrinor.xsg.pullinfo.PullInfoHandlerThread;
import com.alrinor.xsg.pullinfo.bean.PullNotificationBean;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 基类Activity
 * 主Activity栈管理类
 */
public abstract class GuidPageActivityGroup extends ActivityGroup implements
		View.OnClickListener {
	public final String TAG = "GuidPageActivityGroup";

	// 页面展示容器
	public ViewFlipper container;
	// 页面底部工具栏
	public LinearLayout linToolBar;
	// app内容布局
	public CustomRelativeLayout appContentLayout;
	// 首页
	public String homePage;

	// 购物车商品数量布局
	public RelativeLayout shocarNumLayoutGroup;
	// 消息数量布局
	public RelativeLayout messageNumLayoutGroup;

	// 退出app dialog
	public boolean isShowExitDialog;

	// 是否显示Loading
	public boolean isShownLoading = false;
	/**
	 * Set only outside this class; while true, back only closes the spinner and does not navigate.
	 * hideLoading clears it.
	 */
	public boolean isShownLoadingSingle = false;
	/**
	 * While true, onKeyDown swallows the back key entirely; only hideLoading clears it.
	 */
	public boolean isShowLoadingAndDisableKey = false;

	// 菊花
	private RelativeLayout quanquanLayout;
	private ImageView quanquan;
	private Animation rotateAnimation;
	// 阴影背景
	private LinearLayout shadeBg;

	/**
	 * Set true when the exit dialog opens and cleared by the dialog's first key event, so that
	 * first event (such as the release of the back press that opened it) does not close the
	 * dialog.
	 */
	private boolean isExcuteBack = true;

	/**
	 * Never assigned in this class, but showPullMessageDialog inflates through it, so it must be
	 * non-null before a push message is handled.
	 */
	public static GuidPageActivityGroup context;

	/**
	 * Consulted when the home page is on top, so back can first step back inside the home pager or
	 * close its menu.
	 */
	public HomeActivity mHomeActivity;

	/**
	 * 用于记录2次后退到详情页面
	 */
	public static boolean isBackTwo = false;

	// 未捕获异常处理
	private UEHandler uEHandler;

	/**
	 * 初始化底部条
	 */
	public abstract void initBottomMenu();

	/**
	 * 初始化购物车个数展示
	 */
	public abstract void initShopCarNumLayout();

	/**
	 * 初始化消息个数展示
	 */
	public abstract void initMessageNumLayout();

	/**
	 * 设置底部图标状态
	 * 
	 * @param pageName
	 */
	public abstract void setBottomStateByPageName(String pageName);

	/**
	 * 更新购物车商品数量
	 * 
	 * @param shopNum
	 */
	public abstract void drawShopNum(int shopNum);

	/**
	 * 更新消息数量
	 * 
	 * @param messageNum
	 */
	public abstract void drawMessageNum(int messageNum);

	/**
	 * 设置底部栏展示
	 * 
	 * @param toolBarType
	 */
	public abstract void initToolBar(int toolBarType);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yLog.d(TAG, "--------onCreate");
		// 未捕获异常处理
		uEHandler = new UEHandler();
		// Installs UEHandler process-wide for every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(uEHandler);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above must run before this, because Android rejects window features
		// once content has been set.
		setContentView(R.layout.guidpage);

		// 维护activity栈
		Constant.context = getApplication().getApplicationContext();
		// Fills ActivityStack's page table and logs how long that took; a failure is only printed
		// and creation continues.
		try {
			long starTime = System.currentTimeMillis();
			ActivityStack.initAcitityList(Constant.context);
			long endTime = System.currentTimeMillis();
			long spaceTiem = endTime - starTime;
			yLog.i("ActivityName", "spaceTiem" + spaceTiem);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		startLoadImageService();

		// 设置ShareFile
		ShareFileUtils.setContext(GuidPageActivityGroup.this);

		// 获取id
		findViewByIdForGroup();

		// Runs after findViewByIdForGroup because it touches the spinner and shade views; it
		// resets all three loading flags at start.
		hideLoading();

		try {
			// If reading fails, the exception is printed and homePage stays null.
			homePage = BusinessUtils.readHomePage();// 获取首页
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取页面id
	 */
	private void findViewByIdForGroup() {
		// 主内容
		container = (ViewFlipper) findViewById(R.id.contentView);
		// 工具栏展示
		linToolBar = (LinearLayout) findViewById(R.id.linToolBar);
		// 阴影背景
		shadeBg = (LinearLayout) findViewById(R.id.shadeBg);
		quanquanLayout = (RelativeLayout) findViewById(R.id.quanquanLayout);
		quanquan = (ImageView) findViewById(R.id.quanquan);
		// Linear interpolation keeps the spinner turning at a constant speed instead of easing in
		// and out on every cycle.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.quanquan);
		rotateAnimation.setInterpolator(new LinearInterpolator());

		// 购物车展示
		shocarNumLayoutGroup = (RelativeLayout) findViewById(R.id.shocarNumLayoutGroup);
		// 消息展示
		messageNumLayoutGroup = (RelativeLayout) findViewById(R.id.messageNumLayoutGroup);

		// app内容页面
		appContentLayout = (CustomRelativeLayout) findViewById(R.id.appContentLayout);

	}


	/**
	 * 展示loading,并屏蔽返回键
	 */
	public void showProgressDialogAndDisableKey() {
		// Shows the shade and spinner and makes the back key inert until hideLoading runs.
		showAlphaBg();
		isShowLoadingAndDisableKey = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	public void showLoading() {
		// With isShownLoading set, a back press both hides the spinner and calls backPage.
		showAlphaBg();
		isShownLoading = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	// 不屏蔽屏幕
	public void showLoadingAndClick() {
		// No shade is shown, so touches still reach the page, but back still hides the spinner and
		// navigates back.
		isShownLoading = true;
		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	public void showProgressDialogAndDisableKey(String content) {
		showAlphaBg();
		isShowLoadingAndDisableKey = true;

		quanquanLayout.setVisibility(View.VISIBLE);
		quanquan.startAnimation(rotateAnimation);
	}

	/**
	 * 隐藏loading
	 */
	public void hideLoading() {
		// Clears every loading mode at once, whichever show method started it.
		hidAlphaBg();
		isShownLoading = false;
		isShownLoadingSingle = false;
		isShowLoadingAndDisableKey = false;
		quanquanLayout.setVisibility(View.GONE);
		quanquan.clearAnimation();
		shadeBg.clearAnimation();
	}

	/**
	 * 展示阴影背景
	 */
	public void showAlphaBg() {
		// The shade becomes clickable so taps on the dimmed area go to this group's onClick
		// (supplied by a subclass) rather than to the page below.
		shadeBg.setOnClickListener(this);
		shadeBg.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏阴影背景
	 */
	public void hidAlphaBg() {
		shadeBg.setVisibility(View.GONE);
	}

	/**
	 * 推送消息 自定义dialog
	 */
	private CustomDialog dialog;
	/**
	 * Reassigned each time showPullMessageDialog builds a new dialog.
	 */
	private RelativeLayout relSure;
	private ImageView btnCancel, btnSure;

	/**
	 * 启动子Activity
	 * 
	 * @param intent
	 * @param activityLabel
	 * @param targetActivity
	 * @param isNewActivity
	 * @param isBack
	 */
	public void subStartActivity(Intent intent, String activityLabel,
			String targetActivity, boolean isNewActivity, boolean isBack) {
		// targetActivity may be a plain page name or a label "Name@millis"; only the part before
		// '@' keys allActivity, so "Detail@123" looks up "Detail". A null isShowBar counts as
		// hidden.
		Boolean isShowBar = false;
		if (targetActivity.contains("@")) {
			isShowBar = ActivityStack.allActivity.get(targetActivity.split("@")[0]).isShowBar;
		} else {
			isShowBar = ActivityStack.allActivity.get(targetActivity).isShowBar;
		}

		if (isShowBar != null && isShowBar) {
			linToolBar.setVisibility(View.VISIBLE);
			shocarNumLayoutGroup.setVisibility(View.VISIBLE);
			messageNumLayoutGroup.setVisibility(View.VISIBLE);
		} else {
			linToolBar.setVisibility(View.GONE);
			shocarNumLayoutGroup.setVisibility(View.GONE);
			messageNumLayoutGroup.setVisibility(View.GONE);
		}

		// 销毁搜索页面
		if (targetActivity.equals("SearchActivity")) {
			// Any existing search page is popped and destroyed, and the call is then forced to be
			// a fresh forward navigation. An empty returned label means none was on the stack.
			String searchLabel = ActivityStack
					.removeStack("SearchActivity");
			if (searchLabel.length() > 0) {
				getLocalActivityManager()
						.destroyActivity(searchLabel, true);
			}

			isNewActivity = true;
			isBack = false;
		}

		// 设置底部状态
		setBottomStateByPageName(targetActivity);

		// Forward navigation pushes the label and the name together so both stacks keep the same
		// depth, which backPage relies on when it pops both.
		if (!isBack) {
			String currentLabel;
			if (isNewActivity) {// 新开页面对应新标签
				// A timestamped label gives LocalActivityManager a new id and therefore a separate
				// instance. The plain name in the else branch reuses whatever instance already
				// holds that id.
				currentLabel = targetActivity + "@"
						+ String.valueOf(System.currentTimeMillis());

				// 将标签和activity压栈
				ActivityStack.labelStack.push(currentLabel);
				ActivityStack.activityStack.push(targetActivity);
			} else {
				currentLabel = targetActivity;

				ActivityStack.labelStack.push(currentLabel);
				ActivityStack.activityStack.push(targetActivity);
			}

			// 获取当前跳转页面的类名
			Class currentClass = ActivityStack.getClassByName(targetActivity,
					this);

			if (currentClass != null) {
				// Clearing first keeps exactly one page's decor view in the flipper.
				container.removeAllViews();

				yLog.i("nullpoiont",currentLabel + "@" + targetActivity + "@"
						+ currentClass + "@" + intent);
				// Overwrites any component the caller put on the intent with the class resolved
				// from the page name.
				intent.setClass(this, currentClass);

				Window subActivity = getLocalActivityManager().startActivity(
						currentLabel, intent);
				container.addView(subActivity.getDecorView());
			}
		} else {
			// 只作标签的还原
			Class currentClass = ActivityStack.getClassByName(targetActivity,
					this);

			// Back navigation pushes nothing; activityLabel, which is the current top of
			// labelStack, restores that existing window.
			if (currentClass != null) {
				container.removeAllViews();

				yLog.i("nullpoiont2",activityLabel + "@" + targetActivity + "@"
						+ currentClass + "@" + intent);
				intent.setClass(this, currentClass);
				Window subActivity = getLocalActivityManager().startActivity(
						activityLabel, intent);
				container.addView(subActivity.getDecorView());
			}
		}

	}
	/**
	 * 退出确认dialog
	 */
	public void showExitDialogBy() {
		isExcuteBack = true;
		isShowExitDialog = true;
		CustomDialog dialog = new CustomDialog(this, R.style.dialog);
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.sure_cancel_dialog, null);
		dialog.setContentView(view);
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		ImageView btnSure = (ImageView) view.findViewById(R.id.btnSure);
		ImageView btnCancel = (ImageView) view.findViewById(R.id.btnCancel);

		txtMsg.setText(getString(R.string.exitContent));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes the dialog only after its first key event has passed; search closes
				// it at any time. Returning false leaves the event to the dialog's default
				// handling.
				if (!isExcuteBack && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					isShowExitDialog = false;
				} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					isShowExitDialog = false;
					dialog.cancel();
				}

				isExcuteBack = false;
				return false;
			}
		});
		// Confirming closes the dialog and runs the full ExitApp teardown.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				isShowExitDialog = false;
				ExitApp();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowExitDialog = false;
				dialog.cancel();
			}
		});
	}

	/**
	 * 返回上一页面
	 */
	public void backPage() {
		ProductBigPicDataBridge.resultCode = 101;

		// The home check uses contains, so both "Home" and a label-style name starting with it
		// match. Away from pager item 1 the home page steps back internally; otherwise the exit
		// dialog opens.
		String currentPage = ActivityStack.activityStack.peek();
		// 如果是首页
		if (currentPage.contains(homePage)) {
			if (mHomeActivity != null
					&& mHomeActivity.mainView.getCurrentItem() != 1) {
				mHomeActivity.back();
			} else {
				// 退出app
				showExitDialogBy();
			}
		} else {
			String tempPopLabelActivity = ActivityStack.labelStack.peek();
			// When the flag is set and an address page is on top, that page is destroyed and
			// popped first. The pop below then removes one more level, so a single press goes back
			// two pages. The flag resets either way.
			if (GuidPageActivityGroup.isBackTwo) {
				if (tempPopLabelActivity
						.contains("AddressManagerActivity")
						|| tempPopLabelActivity
								.contains("AddressListActivity")) {
					getLocalActivityManager().destroyActivity(
							tempPopLabelActivity, true);
					ActivityStack.popStack();
				}
			}
			GuidPageActivityGroup.isBackTwo = false;
			// 其他页面直接从栈中调出上一层页面
			String popActivity = ActivityStack.activityStack.pop();
			String popLabelActivity = ActivityStack.labelStack.pop();

			String peekActivity = ActivityStack.activityStack.peek();

			// 设置底部图标状态
			setBottomStateByPageName(peekActivity);

			// 不需要销毁的页面不销毁
			if (!ActivityStack.noDestroyPageName.contains(popActivity)) {
				if (popLabelActivity != null) {
					getLocalActivityManager().destroyActivity(popLabelActivity,
							true);
				}
			}

			// The empty intent only receives a class in subStartActivity; with isBack true nothing
			// is pushed again.
			Intent intent = new Intent();
			String currentLabel = ActivityStack.labelStack.peek();
			subStartActivity(intent, currentLabel,
					ActivityStack.activityStack.peek(), false, true);
		}
	}


	/**
	 * Allows only one push dialog at a time. The dialog buttons set it back to true, and so does
	 * every key press in onKeyDown.
	 */
	private boolean isShowPull = true;

	/**
	 * 重写系统返回键
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		isShowPull = true;
		boolean flag;
		// When Constant.isShowHomePage is false, every key returns false and is left to the
		// system.
		if(Constant.isShowHomePage){
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Priority order: a full loading overlay hides and goes back, a single spinner
				// only hides, a key-disabling overlay swallows the press, and otherwise normal
				// navigation runs.
				if (isShownLoading) {
					hideLoading();
					backPage();
				} else if (isShownLoadingSingle) {
					hideLoading();
				} else if (isShowLoadingAndDisableKey) {
					flag = true;
				} else {

					String currentActivity = ActivityStack.activityStack.peek();

					if (currentActivity.equals(homePage)) {
						// On the home page, back first closes the side menu, then steps the pager
						// back when it is not at item 0, and only then asks to exit.
						if(mHomeActivity.getMenu().isMenuShowing()){
							mHomeActivity.getMenu().showContent(true);
							return true;
						}

						if (mHomeActivity != null
								&& mHomeActivity.mainView.getCurrentItem() != 0) {
							mHomeActivity.back();
							return true;
						}
						// 退出app
						showExitDialogBy();
					} else {
						Boolean isShowBar = ActivityStack.allActivity.get(
								currentActivity).isShowBar;
						// Pages that show the toolbar are top-level, so back releases the other
						// pages and jumps straight home instead of popping one level.
						if (isShowBar) {
							// 查看当前有多少张bmp是能找到的，全部recycle
							recyclePageBmp();
							// 直接跳转到首页
							backHomePage();
						} else {
							// 返回前页
							backPage();
						}
					}
				}
				flag = true;
			} else {
				// Keys other than back keep the default ActivityGroup behaviour.
				flag = super.onKeyDown(keyCode, event);
			}
		}else{
			flag = false;
		}

		return flag;

	}

	/**
	 * 直接跳转到home页
	 */
	public void backHomePage() {
		Intent intent = new Intent();
		// Uses the plain home name as its label, so the existing home instance is reused, although
		// another entry is pushed onto both stacks.
		subStartActivity(intent, null, homePage, false, false);
	}

	/**
	 * 返回到首页
	 */
	public void backToHome() {

		// Pops and destroys from the top until home is the only entry. The loop is bounded by the
		// starting size, so it never peeks an empty stack. Example: [Home, List@5, Detail] pops
		// Detail and List@5, then stops.
		int sizeTemp = ActivityStack.labelStack.size();
		for (int i = 0; i < sizeTemp; i++) {
			String currentLabel = ActivityStack.labelStack.peek();
			String currentActivity = currentLabel;
			if (currentLabel.contains("@")) {
				currentActivity = currentLabel.split("@")[0];
			}

			if (currentActivity.equals(homePage)
					&& ActivityStack.activityStack.size() == 1) {
				break;
			} else {
				String popActivity = ActivityStack.activityStack.pop();
				String popLabelActivity = ActivityStack.labelStack.pop();
				getLocalActivityManager().destroyActivity(currentLabel, true);
			}
		}
	}

	/**
	 * 回收当前所有页面的图片
	 */
	public void recyclePageBmp() {
		// Labels are collected first and removed after the loop so the stack is not changed while
		// it is iterated. Pages in noDestroyPageName and empty labels are kept.
		Iterator<String> ite = ActivityStack.labelStack.iterator();
		ArrayList<String> keyList = new ArrayList<String>();
		while (ite.hasNext()) {
			String currentLabel = ite.next();
			String currentActivity = currentLabel;
			if (currentLabel.contains("@")) {
				currentActivity = currentLabel.split("@")[0];
			}

			if (currentLabel.length() > 0
					&& !ActivityStack.noDestroyPageName
							.contains(currentActivity)) {
				getLocalActivityManager().destroyActivity(currentLabel, true);
				keyList.add(currentLabel);
			}
		}
		int tt = keyList.size();
		for (int i = 0; i < tt; i++) {
			String currentLabel = keyList.get(i);
			yLog.i("recycleBmp", "currentLabel:" + currentLabel);
			ActivityStack.labelStack.remove(currentLabel);
			String currentActivity = currentLabel.split("@")[0];
			// remove(Object) drops the first matching name in activityStack, which keeps both
			// stacks the same size after each removal.
			ActivityStack.activityStack.remove(currentActivity);
			yLog.i("recycleBmp", "currentActivity:" + currentActivity);
		}
	}

	public void ExitApp() {
		// Order matters: the pull thread is flagged, the exit intent is sent while
		// Constant.context is still set, then the stack is cleared and the image thread is stopped
		// before the cache check and finish.
		PullInfoHandlerThread.getInstance().setExitAppFlag(true);
		// 发送退出信息
		Intent itt = new Intent("com.alrinor.xsg.frame.TempService").setPackage(Constant.context.getPackageName());
		itt.putExtra("sendFlag", 2);
		Constant.context.startService(itt);

		ActivityStack.clearActivity();

		endLoadImageService();
		Constant.AUTO_SHOW_TIME = 1000;
		Constant.isExitting = true;

		// 清理缓存后先保存当前时间
		long currentTime = System.currentTimeMillis();
		yLog.d(TAG, "currentTime:" + currentTime);
		// 除以dix就是两时间差多少天
		int days = (int) ((currentTime - Long.parseLong(ShareFileUtils.getString("cacheClear", String.valueOf(currentTime)))) / 86400000);
		yLog.d(TAG, "shared time:" + ShareFileUtils.getString("cacheClear", String.valueOf(currentTime)));
		yLog.d(TAG, "days:" + days);
		if (7 <= days) {

			// 删除缓存目录vanclxsg
			yUtils.deleteAllFile(Constant.F_SDCARD
					+ "/vanclxsg/");

			ShareFileUtils.setString("cacheClear", currentTime + "");

			yLog.d(TAG, "delete cache---------save  time:" + currentTime);
		}

		// Static flags are reset after finish so the next launch starts home loading and search
		// history from scratch.
		this.finish();
		Constant.HOME_LOAD_COUNT = 0;
		Constant.HOME_LOAD_OK = false;
		SearchActivity.isShowHistoryList = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		yImageCache.clearCache();
		yLog.d(TAG, "--------onDestroy");
	}

	/**
	 * 开启图片后台下载
	 */
	private void startLoadImageService() {
		// 开启图片下载线程
		if (yNetDownLoad.imageDownLoad.isExitApp) {
			// Starts the thread only while isExitApp is true; endLoadImageService acts only while
			// it is false, so the two calls are gated by that flag.
			yNetDownLoad.imageDownLoad.startDownLoadThread();
		}
	}

	/**
	 * 关闭图片后台下载
	 */
	public void endLoadImageService() {
		if (!yNetDownLoad.imageDownLoad.isExitApp) {
			yNetDownLoad.imageDownLoad.endDownLoadThread();
		}
	}

	protected void onResume() {
		super.onResume();
		startLoadImageService();
		yLog.d(TAG, "--------onResume");

		// Counts each resume of the group, including the first one after onCreate.
		Constant.appStartFlag++;
	}

	protected void onStop() {
		super.onStop();
		yLog.d(TAG, "--------onStop");
		if (!Constant.isExitting) {
			yLog.d("actionlog", "--------group onStop append");
		}
	}

	/**
	 * 接收推送消息
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Created on the activity's thread, so other threads can post what == 1 with title,
			// content and a serialized PullNotificationBean, and the dialog is built on that
			// thread.
			if (msg.what == 1) {
				Bundle data = msg.getData();
				String title = data.getString("title");
				String content = data.getString("content");
				PullNotificationBean pullNotificationBean = (PullNotificationBean) data
						.getSerializable("pullNotificationBean");
				showPullMessageDialog(title, content, pullNotificationBean);
			}
		}
	};

	/**
	 * 推送消息
	 * 
	 * @param title
	 * @param contnet
	 * @param data
	 */
	public void showPullMessageDialog(String title, String contnet,
			final PullNotificationBean data) {

		// Entering clears the gate, so further messages are ignored until a button or a key press
		// resets it. Any loading overlay is removed first.
		if (isShowPull) {
			isShowPull = false;
			hideLoading();
			dialog = new CustomDialog(this, R.style.dialog);
			if (!dialog.isShowing()) {
				dialog.show();
			}

			View view = LayoutInflater.from(context).inflate(
					R.layout.detail_add_shopcar_dialog, null);
			dialog.setContentView(view);

			relSure = (RelativeLayout) view.findViewById(R.id.relSure);
			btnCancel = (ImageView) view.findViewById(R.id.btnCancel);
			btnSure = (ImageView) view.findViewById(R.id.btnSure);

			relSure.setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.textSure)).setText("确定");
			((TextView) view.findViewById(R.id.textCancel)).setText("知道了");
			((TextView) view.findViewById(R.id.textTitle)).setText("温馨提示");
			((TextView) view.findViewById(R.id.edtNum)).setText("您收到新消息 请去消息中心查看");

			btnSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					isShowPull = true;

					// Only targetPageType 2 navigates through BusinessUtils.goToAppPage; a null
					// bean or other types just close the dialog.
					if (data != null) {
						if (data.targetPageType == 2) {
							BusinessUtils.goToAppPage(data);
						}
					}
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
					isShowPull = true;
				}
			});
		}
	}

	/**
	 * 设为全屏
	 */
	public void setFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Sets FLAG_FULLSCREEN through the attributes and adds FLAG_LAYOUT_NO_LIMITS so the
		// content can extend under the system bars; setNoFullScreen undoes both.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * 取消全屏
	 */
	public void setNoFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// ANDing with the complement clears only the fullscreen bit and leaves every other window
		// flag unchanged.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

}
