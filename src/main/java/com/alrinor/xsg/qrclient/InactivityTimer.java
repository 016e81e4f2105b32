/*
 * Schedules a task on the main looper five minutes ahead. Each onActivity call removes the pending
 * task and schedules it again; shutdown only removes it. When the task fires, it goes back a page,
 * and only when this activity is still the current one in the activity group.
 */
package com.alrinor.xsg.qrclient;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alrinor.xsg.frame.FrameBaseActivity;
import com.alrinor.xsg.frame.GuidPageActivityGroup;
import com.alrinor.xsg.frame.yLog;

/**
 * 扫描页长时间没有扫到东西时（5分钟），关掉相机回到上一页，以免一直耗电。
 * 每扫到一次 onActivity() 重新计时；页面销毁时 shutdown()。
 */
public final class InactivityTimer {
	private static final String TAG = InactivityTimer.class.getSimpleName();

	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		@Override
		public void run() {
			// 扫描页已不在最前面时（已跳到结果页），不做处理
			if (GuidPageActivityGroup.context != null
					&& GuidPageActivityGroup.context.getLocalActivityManager().getCurrentActivity() == activity) {
				yLog.i(TAG, "Finishing activity due to inactivity");
				((FrameBaseActivity) activity).backPage();
			}
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		// The countdown starts as soon as the timer is built.
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
