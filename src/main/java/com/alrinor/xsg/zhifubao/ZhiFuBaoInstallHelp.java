/*
 * Checks whether the secure payment package is installed by scanning the installed package list.
 * It also offers a confirm dialog that opens a local package archive with the system installer.
 */
package com.alrinor.xsg.zhifubao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alrinor.xsg.R;
import com.alrinor.xsg.frame.yLog;

import java.util.List;

/**
 * 支付宝安全支付服务（支付宝客户端）是否已安装，以及安装提示
 */
public class ZhiFuBaoInstallHelp {
	private static final String TAG = "ZhiFuBaoInstallHelp";
	/** 支付宝安全支付服务的包名 */
	private static final String ALIPAY_PACKAGE = "com.alipay.android.app";

	private Context mContext;

	public ZhiFuBaoInstallHelp(Context context) {
		this.mContext = context;
	}

	/**
	 * 支付宝安全支付服务是否已安装
	 */
	public boolean isMobile_spExist() {
		PackageManager manager = mContext.getPackageManager();
		// Flag 0 requests no extra package details; only the names are compared.
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		// Linear scan over every installed package that returns on the first name match.
		for (PackageInfo info : pkgList) {
			if (ALIPAY_PACKAGE.equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提示安装，确定后安装 cachePath 处的安装包
	 */
	public void showInstallConfirmDialog(final Context context, final String cachePath) {
		new AlertDialog.Builder(context)
				.setIcon(R.drawable.info)
				.setTitle("安装提示")
				.setMessage("付款需要先安装支付宝安全支付服务，现在安装吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						yLog.i(TAG, "install " + cachePath);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// NEW_TASK lets startActivity work when context is not an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.parse("file://" + cachePath),
								"application/vnd.android.package-archive");
						context.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}
