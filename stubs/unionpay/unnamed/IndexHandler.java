// Stand-in for the UnionPay payment plug-in's handler of IndexActivity (decompiler package `unnamed`).
// IndexActivity only creates it; no message is sent to it.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.unionpay.upomp.lthj.plugin.ui.IndexActivity;

public class IndexHandler extends Handler {
	private IndexActivity activity;

	public IndexHandler(IndexActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
