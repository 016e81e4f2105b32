/*
 * Shows a message while UpdateAPK fetches the package at the intent's "url" extra. It extends
 * plain Activity, so onCreate calls the setup steps itself. The "morepage" flag selects the
 * message and whether the icon is shown. isShowInstall is switched on before check and off again
 * in onDestroy.
 */
package com.alrinor.xsg.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.custom.UpdateAPK;

/**
 * 版本更新提示页
 */
public class UpgradeVersionActivity extends Activity {
    // 提示消息
    private TextView textVersionMsg;
    // 下载提示
    private ImageView imglogo;
    // 下载APK 对象
    private UpdateAPK updateAPK;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadLayout();
        findViewById();
        processBiz();
    }

    /**
     * Also looks up imglogo, which processBiz needs, so loadLayout must run before processBiz.
     */
    public void loadLayout() {
        setContentView(R.layout.upgrade_version);
        // 下载中图标
        imglogo = (ImageView) findViewById(R.id.imglogo);
    }

    protected void findViewById() {
        // 提示消息
        textVersionMsg = (TextView) findViewById(R.id.textVersionMsg);
    }

    protected void processBiz() {
        boolean isFromMorePage = getIntent().getBooleanExtra("morepage", false);
        //如果是从更多里面检测更新，隐藏提示图标；否则是从首页检测更新，显示提示图标。
        if (isFromMorePage) {
            textVersionMsg.setText("正在下载，请稍后...");
            imglogo.setVisibility(View.GONE);
        } else {
            textVersionMsg.setText("检测到新版本，正在下载安装包，请稍候...");
            imglogo.setVisibility(View.VISIBLE);
        }
        updateAPK = new UpdateAPK(this, getIntent().getStringExtra("url"));
        // Set before check, so the flag is already on when the check starts.
        updateAPK.isShowInstall = true;
        updateAPK.check();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Resets the flag that processBiz set, once this screen is gone.
        updateAPK.isShowInstall = false;
    }
}
