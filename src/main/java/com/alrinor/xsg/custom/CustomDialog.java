/*
 * Only forwards the context and the theme resource id to the platform Dialog constructor.
 */
package com.alrinor.xsg.custom;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义样式的对话框，样式由调用处传入（R.style.dialog），内容由 setContentView 设置
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
