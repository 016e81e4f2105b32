// Stand-in for the UnionPay payment plug-in's OK button of the "请先在用户管理进行登录" alert
// (decompiler package `unnamed`): it takes the user to the account (user management) tab.
package unnamed;

import android.content.DialogInterface;

import com.unionpay.upomp.lthj.link.PluginLink;
import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

public class LoginAlertListener implements DialogInterface.OnClickListener {
	private IndexActivity activity;

	public LoginAlertListener(IndexActivity activity) {
		this.activity = activity;
	}

	/** 选中用户管理，IndexActivity 随之切到 account_tab */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.main_radio.check(PluginLink.getIdupomp_lthj_radio_button1());
	}
}
