/*
 * Shows a message box with an icon, a title and an OK button whose null listener just dismisses
 * it.
 */
package com.alrinor.xsg.zhifubao;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 支付宝支付流程的提示框
 */
public class ZhiFuBaoHelp {

	/**
	 * 显示提示框
	 *
	 * @param icon 图标的 drawable id
	 */
	public static void showDialog(Activity context, String title, String message, int icon) {
		new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", null)
				.show();
	}
}
