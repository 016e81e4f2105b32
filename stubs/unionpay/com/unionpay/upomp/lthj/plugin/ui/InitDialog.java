// Stand-in for the UnionPay payment plug-in's start-up dialog (com.unionpay.upomp.lthj.plugin.ui.InitDialog).
// IndexActivity only dismisses it.
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Dialog;
import android.content.Context;

public class InitDialog extends Dialog {

	public InitDialog(Context context) {
		super(context);
	}
}
