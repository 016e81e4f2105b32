// Stand-in for the UnionPay payment plug-in's bank card tab (com.unionpay.upomp.lthj.plugin.ui.BankManagerActivity).
// IndexActivity only opens it as the content of "bank_tab"; it binds no card.
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Activity;

public class BankManagerActivity extends Activity {
}
