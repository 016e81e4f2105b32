/*
 * Base activity for pages hosted inside GuidPageActivityGroup. onCreate finds the page's short
 * class name and the start-page name, which is cached in ShareFileUtils, and treats every other
 * page as a normal page. Lifecycle callbacks write pageState 1 to 7. onResume records page timing
 * in Constant and calls refresh, and onDestroy recycles the cached bitmaps whose keys carry this
 * page's name. Navigation, loading dialogs, badge counts and back-key handling are forwarded to
 * the static GuidPageActivityGroup.context, with ActivityStack used to decide where back leads.
 */
package com.alrinor.xsg.frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;

import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.custom.CustomRelativeLayout;
import com.alrinor.xsg.info.Constant;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.BusinessUtils;
import com.alrinor.xsg.utils.RequestExecuteUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 基础ACTIVITY，此作为各页面ACTIVITY的基类
 */
public abstract class FrameBaseActivity extends Activity {
	public String LOG_TAG = "FrameBaseActivity_log";

	/**
	 * Static, so all pages share one value, and each onCreate overwrites it.
	 */
	public static DisplayMetrics displayMetrics;
	public RequestBean requestBean;
	public RequestExecuteUtils requestExecuteUtils;

	/**
	 * 页面生命周期状态：1 创建，2 启动，3 重新启动，4 恢复，5 暂停，6 停止，7 销毁
	 */
	public int pageState;
	/**
	 * Filled from the group's layout at the end of onCreate, but only while it is still null.
	 */
	public CustomRelativeLayout appContentLayout;
	/**
	 * 当前页面的编号，用于页面统计
	 */
	private int pageId = -99;
	public String currentPageName = null;
	/**
	 * 配置文件中第一个页面节点的NAME属性
	 */
	private String startPage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		yLog.i(LOG_TAG, this + "onCreate:");
		// 初始化手机参数
		displayMetrics = yUtils.getDisplayMetrics(this);
		// 初始化shareFile applicationContext
		ShareFileUtils.setContext(this);
		// 得到当前页面的类名。比如:HomePageBase
		currentPageName = getLocalClassNameBySelf();
		// 得到配置文件中的配置的第一个页面的NAME
		try {
			// The cached value is read first. Only when it is empty is the config read and the
			// result stored, so later pages skip the config lookup. If an exception is thrown,
			// startPage keeps its previous value.
			startPage = ShareFileUtils.getString("y_startPage", "");
			if (startPage.length() == 0) {
				startPage = BusinessUtils.readStartPage("name");
				ShareFileUtils.setString("y_startPage", startPage);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 判断是否是第一个页面
		if (!currentPageName.equals(startPage)) {
			// The start page skips this block, so its requestExecuteUtils stays null.
			// requestWindowFeature only works before content is set, so it must run before a
			// subclass loads its layout.
			pageState = 1;
			// 屏蔽title（标题栏）
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 得到请求执行对象
			requestExecuteUtils = RequestExecuteUtils
					.getInstanceOfRequestExecuteUtils();
		}

		if (GuidPageActivityGroup.context != null && appContentLayout == null) {
			appContentLayout = GuidPageActivityGroup.context.appContentLayout;
		}
	}

	/**
	 * 处理外部请求异常时自已独有的业务，子类实现
	 * 
	 * @param exMsg
	 * @param exType
	 * @param requestBean
	 * @param dataCallback
	 */
	public void requestExceptionProcessBiz(String exMsg, int exType,
			RequestBean requestBean, RequestExecuteUtils.DataCallback dataCallback) {

	}

	/**
	 * 设置监听
	 */
	protected abstract void setListener();

	/**
	 * 处理自已独有的业务逻辑
	 */
	protected abstract void processBiz();

	/**
	 * 查找和注册视图
	 */
	protected abstract void findViewById();

	/**
	 * 加载主布局
	 */
	protected abstract void loadLayout();

	/**
	 * 刷新页面
	 */
	public abstract void refresh(Object... param);

	/**
	 * 返回上一个页面
	 */
	public void backPage() {
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.backPage();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on a non-start page always returns true, whichever branch runs. Other keys, and
		// every key on the start page, use the default Activity handling.
		boolean isKeyBack = true;
		if (!currentPageName.equals(startPage)) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The group's loading flags are checked in order. A normal loading dialog is
				// hidden and the page goes back, a single dialog is only hidden, and a
				// key-disabled dialog swallows back.
				if (GuidPageActivityGroup.context.isShownLoading) {
					GuidPageActivityGroup.context.hideLoading();
					// 返回上一个页面
					backPage();
				} else if (GuidPageActivityGroup.context.isShownLoadingSingle) {
					GuidPageActivityGroup.context.hideLoading();
				} else if (GuidPageActivityGroup.context.isShowLoadingAndDisableKey) {
					// 不能关闭
				} else {

					// 这里只处理普通布局
					if (ActivityStack.activityStack.size() <= 0) {
						// An empty stack consumes the key without doing anything.
						return isKeyBack;
					}
					// 取最顶层的页面
					String currentActivity = ActivityStack.activityStack.peek();
					// 如果是首页。那么退出程序
					if (currentActivity
							.equals(GuidPageActivityGroup.context.homePage)) {
						GuidPageActivityGroup.context.showExitDialogBy();
					}
					// 如果当前页面在不被销毁的页面链表里Tab页面
					else if (ActivityStack.noDestroyPageName
							.contains(currentActivity)) {
						GuidPageActivityGroup.context.recyclePageBmp();
						// 返回到首页
						GuidPageActivityGroup.context.backHomePage();
					} else {
						// 返回上一个页面
						backPage();
					}
				}
			} else {
				isKeyBack = super.onKeyDown(keyCode, event);
			}
		} else {
			isKeyBack = super.onKeyDown(keyCode, event);
		}
		return isKeyBack;
	}

	/**
	 * 启动一个子页面
	 * 
	 * @param intent
	 * @param targetActivity
	 * @param isNewActivity
	 */
	public void startActivity(Intent intent, String targetActivity,
			boolean isNewActivity) {
		if (GuidPageActivityGroup.context != null) {
			// Forwarded with null as the second argument and false as the last argument.
			GuidPageActivityGroup.context.subStartActivity(intent,
					null, targetActivity, isNewActivity, false);
		}
	}

	public void showProgressDialog() {
		yLog.i("dialog", currentPageName + ":show");
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.showLoading();
		}
	}

	public void showProgressDialogAndClick() {
		yLog.i("dialog", currentPageName + ":show");
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.showLoadingAndClick();
		}
	}

	public void showProgressDialogAndDisableKey(String str) {
		yLog.i("dialog", currentPageName + ":show");
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.showProgressDialogAndDisableKey(str);
		}
	}

	public void showProgressDialogAndDisableKey() {
		yLog.i("dialog", currentPageName + ":show");
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.showProgressDialogAndDisableKey();
		}
	}

	public void closeProgressDialog() {
		yLog.i("dialog", currentPageName + ":close");
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.hideLoading();
		}
	}

	/**
	 * 在主页购物车上显示购物车件数
	 * 
	 * @param num
	 */
	public void drawShopNum(int num) {
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.drawShopNum(num);
		}
	}

	/**
	 * 在主页消息上显示消息数量。
	 * 
	 * @param num
	 */
	public void drwaMessageNum(int num) {
		if (GuidPageActivityGroup.context != null) {
			GuidPageActivityGroup.context.drawMessageNum(num);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pageState = 3;
		yLog.i(LOG_TAG, this + "onRestart:");

	}

	@Override
	protected void onResume() {
		super.onResume();
		yLog.i(LOG_TAG, this + "onResume:");
		pageState = 4;
		// 当app被回收后，再重新启动时，shareFile的上下文重新得到设置
		ShareFileUtils.setContext(this);

		// The start page gets no page timing and no refresh.
		if (!currentPageName.equals(startPage)) {

			// 设置页面的起始时间
			Constant.pageStartTime = System.currentTimeMillis();
			Constant.currPage = pageId;
			// 在onResume方法里面会进行refresh操作
			refresh();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		pageState = 2;
		yLog.i(LOG_TAG, this + "onStart:");
	}

	@Override
	protected void onPause() {
		super.onPause();
		yLog.i(LOG_TAG, this + "onPause:");
		pageState = 5;

		if (!currentPageName.equals(startPage) && (-1 != pageId)) {
			Constant.prePage = pageId;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		pageState = 6;
		yLog.i(LOG_TAG, this + "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageState = 7;
		yLog.i(LOG_TAG, this + "onDestroy:");

		// 在页面销毁时回收当前页面的图片
		recycleCurrentDestroyBmp(true);

	}

	/**
	 * 图片回收方法
	 */
	public void recycleCurrentDestroyBmp(boolean isRecycle) {
		// Works under the cache's lock. Matching keys are collected during iteration and removed
		// afterwards, because removing entries from the map mid-iteration would break the
		// iterator. With isRecycle false, entries are removed without being recycled. Exceptions
		// are printed and swallowed.
		try {
			synchronized (yImageCache.sTempHardBitmapCache) {
				Set<Map.Entry<String, Bitmap>> entries = null;
				entries = yImageCache.sTempHardBitmapCache.entrySet();
				Iterator<Map.Entry<String, Bitmap>> iterator = entries.iterator();
				ArrayList<String> keyList = new ArrayList<String>();
				while (iterator.hasNext()) {
					Map.Entry<String, Bitmap> entry = iterator.next();
					String key = entry.getKey();
					// Keys start with the page's class name and "@@@", so another page whose
					// name merely contains this one keeps its images.
					if (key.startsWith(currentPageName + "@@@")) {
						Bitmap recycleBmp = entry.getValue();
						if (recycleBmp != null) {
							if (isRecycle) {
								recycleBmp.recycle();
							}
						}
						keyList.add(key);
					}
				}
				for (int i = 0; i < keyList.size(); i++) {
					yLog.i("11recycle22", "----有图片被回收了:" + keyList.get(i)
							+ "@@@" + keyList.size());
					yImageCache.sTempHardBitmapCache.remove(keyList.get(i));

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 图片回收方法
	 */
	public void recycleCurrentDestroyBigBmp(boolean isRecycle) {
		// Same scan-then-remove procedure as recycleCurrentDestroyBmp, applied to
		// BigHardBitmapCache and without logging.
		try {
			synchronized (yImageCache.BigHardBitmapCache) {
				Set<Map.Entry<String, Bitmap>> entries = null;
				entries = yImageCache.BigHardBitmapCache.entrySet();
				Iterator<Map.Entry<String, Bitmap>> iterator = entries.iterator();
				ArrayList<String> keyList = new ArrayList<String>();
				while (iterator.hasNext()) {
					Map.Entry<String, Bitmap> entry = iterator.next();
					String key = entry.getKey();
					if (key.startsWith(currentPageName + "@@@")) {
						Bitmap recycleBmp = entry.getValue();
						if (recycleBmp != null) {
							if (isRecycle) {
								recycleBmp.recycle();
							}
						}
						keyList.add(key);
					}
				}
				for (int i = 0; i < keyList.size(); i++) {
					yImageCache.BigHardBitmapCache.remove(keyList.get(i));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 返回自身类名称
	 * 
	 * @return
	 */
	public String getLocalClassNameBySelf() {
		// getLocalClassName is relative to the package, for example "home.HomePageBase". split
		// takes a regex in which "." would match every character, so dots are first replaced with
		// "@@". That gives ["home","HomePageBase"], and the method returns "HomePageBase".
		String lClssName = this.getLocalClassName(); // 取短类名
		if (lClssName.contains(".")) {
			// 类在子包下时只取最后一段
			String[] lClassArray = lClssName.replace(".", "@@").split("@@");
			lClssName = lClassArray[lClassArray.length - 1];
		}
		return lClssName;
	}
}
