/*
 * Shares a web page to WeChat through the WeChat SDK, either to a chat (shareWechat) or to the
 * timeline (shareFriends). Each path wraps a WXWebpageObject in a WXMediaMessage. If the first
 * argument names an existing file, that image is scaled to an 80x80 thumbnail and attached as PNG
 * bytes. If not, sendNotImgWebpage sends the page without a thumbnail. The WeixinInfo booleans
 * select the scene: true keeps the SDK default, false sets the timeline scene. Any exception is
 * caught and printed, so a failed share sends nothing and returns silently.
 */
package com.alrinor.xsg.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.alrinor.xsg.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AlrinorWeixinShare {
    /**
     * Prefix of every transaction id built by buildTransaction.
     */
    private static final String TYPE_WEBPAGE = "vanclwebpage";
    /**
     * Compared against getWXAppSupportAPI in isSupportedVersion.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001; //朋友圈最低支持版本

    /**
     * 
     * @param context
     *            上下文
     * @param args
     *            args[0]:参数1为图片在系统中的路径
     *            args[1]:参数2为网页地址
     *            args[2]:参数3为网页提示信息
     *            args[3]:网页描述信息
     */
    public static void shareWechat(Activity context, String... args) {
        // args needs at least four entries. Fewer throw ArrayIndexOutOfBoundsException, which the
        // catch below swallows, and nothing is sent.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinInfo.APP_ID, true);
            api.registerApp(WeixinInfo.APP_ID);

            // The thumbnail path is taken only when the path is non-empty and the file exists.
            // Otherwise SEND_WEIXIN (true) leaves the default scene.
            if (!TextUtils.isEmpty(args[0]) && new File(args[0]).exists()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = args[1];
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = args[2];
                msg.description = args[3];
                Bitmap bmp = BitmapFactory.decodeFile(args[0]);
                // Only the scaled copy is needed, so the full-size bitmap is recycled right after,
                // unless scaling returned that same bitmap.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WeixinInfo.IMG_WIDTH, WeixinInfo.IMG_HEIGHT, true);
                if (thumbBmp != bmp) { bmp.recycle(); }
                // Passing true recycles the thumbnail once it is compressed, so only the byte
                // array survives.
                msg.thumbData = bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The scene is left unset, so the SDK default scene applies.
                req.transaction = buildTransaction(TYPE_WEBPAGE);
                req.message = msg;
                api.sendReq(req);
            } else {
                sendNotImgWebpage(api, args[1], args[2], args[3], WeixinInfo.SEND_WEIXIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context
     *            上下文
     * @param args
     *            args[0]:参数1为图片在系统中的路径
     *            args[1]:参数2为网页地址
     *            args[3]:网页描述信息
     */
    public static void shareFriends(Activity context, String... args) {
        // When the installed WeChat reports a lower API level, only a toast is shown; registerApp
        // and sendReq are not reached.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, WeixinInfo.APP_ID, true);
            if (!isSupportedVersion(api)) {
                Toast.makeText(context, R.string.share_weixin_pyq_ts, Toast.LENGTH_LONG).show();
            } else {
                api.registerApp(WeixinInfo.APP_ID);

                if (!TextUtils.isEmpty(args[0]) && new File(args[0]).exists()) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = args[1];
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // Title and description both come from args[3]. args[2] is never read here,
                    // yet callers must still pass four entries.
                    msg.title = args[3];
                    msg.description = args[3];
                    Bitmap bmp = BitmapFactory.decodeFile(args[0]);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, WeixinInfo.IMG_WIDTH, WeixinInfo.IMG_HEIGHT, true);
                    if (thumbBmp != bmp) { bmp.recycle(); }
                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(TYPE_WEBPAGE);
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                } else {
                    // SEND_WEIXIN_FRIENDS is false, which makes sendNotImgWebpage set the timeline
                    // scene.
                    sendNotImgWebpage(api, args[1], args[3], args[3], WeixinInfo.SEND_WEIXIN_FRIENDS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 直接分享网页,不带缩略图的网页
    private static void sendNotImgWebpage(IWXAPI api, String url, String mag, String description, boolean type) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = mag;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(TYPE_WEBPAGE);
        req.message = msg;
        // true leaves the default scene; false selects the timeline.
        if (!type) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }
    
    public interface WeixinInfo {
        boolean SEND_WEIXIN = true; //朋友布尔值
        boolean SEND_WEIXIN_FRIENDS = false; //朋友圈布尔值
        String APP_ID = "YOUR_WEIXIN_APP_ID";
        String WEIXIN_PKG_NAME = "com.tencent.mm";
        int IMG_WIDTH = 80;
        int IMG_HEIGHT = 80;
        
    }

    /**
     * A null or empty name returns false without a lookup. Otherwise the package counts as present
     * if PackageManager finds it. GET_UNINSTALLED_PACKAGES also matches apps removed but with
     * their data kept.
     */
    public static boolean checkPacks(Context context, String pkg) {
        if (pkg == null || "".equals(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSupportedVersion(IWXAPI api) {
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION ? true : false;
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. When needRecycle is true, the
     * caller must not use bmp afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        // The bytes are copied out before close. Closing a ByteArrayOutputStream has no effect on
        // them.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String buildTransaction(String type) {
        // Appends the current milliseconds to the type, e.g. "vanclwebpage" followed by the
        // millisecond digits. A null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
