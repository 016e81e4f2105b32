/*
 * Runs the blocking payment call on a new thread and posts its result string to the caller's
 * handler.
 */
package com.alrinor.xsg.zhifubao;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.SecurePayService;
import com.alrinor.xsg.frame.yLog;

/**
 * 把签好名的订单交给支付宝安全支付服务；服务的结果串
 * resultStatus={…};memo={…};result={…} 以 msg.what = what、msg.obj = 结果串发回 callback
 */
public class ZhiFuBaoMain {
	private static final String TAG = "ZhiFuBaoMain";

	/**
	 * 发起支付，结果在后台线程取得后发回 callback
	 *
	 * @return 已交给支付服务
	 */
	public boolean pay(final String orderInfo, final Handler callback, final int what, Activity activity) {
		yLog.i(TAG, "pay: " + orderInfo);
		// The payment call blocks, so it runs off the caller's thread. The result arrives later on
		// callback's looper.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SecurePayService.pay(orderInfo);
				yLog.i(TAG, "result: " + result);
				Message msg = callback.obtainMessage(what, result);
				callback.sendMessage(msg);
			}
		}).start();
		// Returns true at once, before any result exists.
		return true;
	}
}
