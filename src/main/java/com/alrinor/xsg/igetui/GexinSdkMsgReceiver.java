/*
 * Handles broadcasts from the push SDK by branching on the int "action" extra. A client id is
 * saved to shared preferences and bound to the user. A byte payload is decoded and passed to
 * VCenterGetuiMessagesHandler, which posts a notification. Other action values are ignored.
 */
package com.alrinor.xsg.igetui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.frame.yUtils;
import com.alrinor.xsg.utils.ShareFileUtils;

public class GexinSdkMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        yLog.d("GexinSdkMsgReceiver", "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10002: // 获取到 clientid
                String cid = bundle.getString("clientid");
                yLog.d("GexinSdkMsgReceiver", "Got ClientID:" + cid);
                if (null != cid) {
                    // The receiver can run before anything else has given ShareFileUtils a
                    // context, so the context is set here before the write.
                    if(!ShareFileUtils.isInit()){
                        ShareFileUtils.setContext(context);
                    }
                    // 设置到配置文件中
                    ShareFileUtils.setString("getui_clientid", cid);

                    // The stored user id is only read for logging here.
                    String userid = ShareFileUtils.getString("userId", "");
                    yLog.d("GexinSdkMsgReceiver", "userid:" + userid);

                    yUtils.bindClientIdToUser(context, "3");
                }
                break;
            case 10001: // 收到透传消息
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String cmd = new String(payload);
                    yLog.d("GexinSdkMsgReceiver", "Got Payload:" + cmd);
                    VCenterGetuiMessagesHandler.getInstance().saveAndNotify(context, cmd);
                }
                break;
            default:
                break;
        }
    }
}
