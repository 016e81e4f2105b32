/*
 * Starts an Alipay payment for one order, choosing its path from a flag the constructor sets once.
 * If the Alipay service is present, it builds a quoted key=value order string from the payment log
 * bean, signs it with the merchant RSA key, appends the URL-encoded signature and sign type, and
 * hands the result to ZhiFuBaoMain.pay. Otherwise it form-encodes the request bean's map into a
 * query string on the server's wap-payment path and opens that URL in WebViewActivity through the
 * hosting activity. Any exception on either path ends in a short toast.
 */
package com.alrinor.xsg.zhifubao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alrinor.xsg.R;
import com.alrinor.xsg.activity.GuidPageForAlrinor;
import com.alrinor.xsg.activity.WebViewActivity;
import com.alrinor.xsg.bean.PaymentLogBean;
import com.alrinor.xsg.bean.RequestBean;
import com.alrinor.xsg.frame.yLog;
import com.alrinor.xsg.info.Constant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ZhiFuBaoProcess {
    private Activity context;
    private ZhiFuBaoInstallHelp zhiFuBaoInstallHelp;
    private Handler mHandler = null;
    private PaymentLogBean paymentLogBean;
    private boolean ZhiFuBaoIsExist;
    private ProgressDialog mProgress = null;
    private RequestBean requestBean;

    public ZhiFuBaoProcess(Activity context, Handler mHandler, PaymentLogBean paymentLogBean,RequestBean reqBean) {
        this.context = context;
        this.mHandler = mHandler;
        this.paymentLogBean = paymentLogBean;
        this.requestBean = reqBean;
        zhiFuBaoInstallHelp = new ZhiFuBaoInstallHelp(context);
        // Cached here; onZhiFuBaoClick reads only this flag, so this instance does not see an
        // install or uninstall made after construction.
        ZhiFuBaoIsExist = zhiFuBaoInstallHelp.isMobile_spExist();
    }

    /**
     * Each value is wrapped in double quotes and joined with &, inserted without escaping; a null
     * field becomes the text null, e.g. tradeNo A1 gives &out_trade_no="A1".
     */
    private String getOrderInfo() {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + ZhiFuBaoPartnerConfig.PARTNER + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller=\"" + ZhiFuBaoPartnerConfig.SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=\"" + paymentLogBean.tradeNo + "\"";

        // 商品名称
        orderInfo += "&subject=\"" + paymentLogBean.subject + "\"";

        // 商品详情
        orderInfo += "&body=\"" + paymentLogBean.body + "\"";

        // 商品金额
        orderInfo += "&total_fee=\"" + paymentLogBean.totalFee + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=\"" + paymentLogBean.notifyUrl + "\"";

        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    private String sign(String signType, String content) {
        // Signs the whole order string as built so far, so callers must sign before appending the
        // sign and sign_type fields.
        return ZhiFuBaoSignEncrypt.sign(content, ZhiFuBaoPartnerConfig.RSA_PRIVATE);
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    private String getSignType() {
        // Returned as a ready key="value" pair that onZhiFuBaoClick appends as the last field of
        // the order string.
        return "sign_type=\"RSA\"";
    }

    /**
     * the onclick lister fot client payment
     */
    public void onZhiFuBaoClick() {
        try {
            if (ZhiFuBaoIsExist) {
                // check to see if the PorterConfig is right. 根据是否有合作伙伴等信息选择弹出不同的对话框消息。
                if (!checkInfo()) {
                    ZhiFuBaoHelp.showDialog(context, "提示", "缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。", R.drawable.info);

                } else {
                    // start pay for this order.
                    String orderInfo = getOrderInfo();
                    String signType = getSignType();
                    // The signature covers only the fields from getOrderInfo, because sign and
                    // sign_type are appended afterwards.
                    String strsign = sign(signType, orderInfo);
                    // 对sign进行URL编码
                    strsign = URLEncoder.encode(strsign);
                    // orderinfo 组装
                    orderInfo = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();
                    // start the pay.
                    ZhiFuBaoMain msp = new ZhiFuBaoMain();

                    // The signed string, the caller's handler and the RQF_PAY id are passed
                    // together to ZhiFuBaoMain.pay.
                    msp.pay(orderInfo, mHandler, ZhiFuBaoConstant.RQF_PAY, context);
                }
            } else {
                // 未安装支付宝客户端，改用网页支付
                ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
                // Each key and value is cast to String, so a non-String entry throws
                // ClassCastException and ends in the catch below.
                Iterator iter = requestBean.requestDataMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    postData.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
                    yLog.i("senddata", (String) entry.getKey() + ":" + (String) entry.getValue());
                }
                // Percent-encodes with UTF-8 and joins the pairs, e.g. amount=10 and name=a b
                // become amount=10&name=a+b, in the map's iteration order.
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postData, "UTF-8");
                String info = EntityUtils.toString(entity);
                String aliPayFromWap = context.getResources().getString(R.string.payment_createbyalipayfromwap);
                // The final URL is the server address, then the path from the string resource,
                // then ? and the encoded query.
                String orderUrl = Constant.serverIP + aliPayFromWap + "?" + info;
                Intent webOrderIntent = new Intent(context, WebViewActivity.class);
                webOrderIntent.putExtra("url", orderUrl);
                webOrderIntent.putExtra("isFromZhiFuBaoProcess", true);
                ((GuidPageForAlrinor) context).subStartActivity(webOrderIntent, null, "WebViewActivity", true, false);
            }

        } catch (Exception ex) {
            // Catches failures from both branches, including the cast of context to
            // GuidPageForAlrinor and the encoding steps; nothing is rethrown.
            Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查partner和seller是否已配置。
     */
    private boolean checkInfo() {
        String partner = ZhiFuBaoPartnerConfig.PARTNER;
        String seller = ZhiFuBaoPartnerConfig.SELLER;
        // Only null or empty values fail; any non-empty text counts as configured.
        if (partner == null || partner.length() <= 0 || seller == null || seller.length() <= 0)
            return false;

        return true;
    }


    /**
     * 关闭等待对话框。
     */
    public void closeProgress() {
        // Clearing the field after dismiss makes a second call a no-op; exceptions from dismiss
        // are only printed.
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按返回键，取消支付宝支付操作。
     */
    static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
        Activity mcontext;

        AlixOnCancelListener(Activity context) {
            mcontext = context;
        }

        /**
         * Forwards a dialog cancel to the activity as a back key press, passing a null event.
         */
        public void onCancel(DialogInterface dialog) {
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        }
    }
}
