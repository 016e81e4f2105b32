/*
 * Shows the result of a UnionPay payment using the intent extras "result" and "merchantOrderId",
 * plus the amount stored under "totalFee". The stored cart count is reset to 0 before anything is
 * laid out. findViewById hides the pay button and the phone-bill hint and sizes the two remaining
 * buttons; processBiz then relabels them by outcome and inflates a details row into
 * linContentLayout. On success the first button opens the order list and the second goes home. On
 * failure the first restarts payment from the stored "yxml" data and the second opens the order
 * list. onDestroy clears the stored payment values.
 */
package com.alrinor.xsg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrinor.xsg.R;
import com.alrinor.xsg.unionpay.BizCoreProcess;
import com.alrinor.xsg.utils.ActivityStack;
import com.alrinor.xsg.utils.ShareFileUtils;

/**
 * 银联支付结果页
 */
public class UnionPayResultActivity extends BaseActivity {
    // 显示提示信息
    private LinearLayout linContentLayout;
    // 开始支付 按钮
    private Button btnPayment;
    // 返回首页 按钮
    private Button btnBackIndex;
    // 我的订单 按钮
    private Button btnMyOrder;
    // 结果 图标 失败默认为隐藏
    private ImageView imgTrue;
    // 话费支付 提示布局
    private LinearLayout linTunMessage;
    // 提示消息
    private TextView textTitleMessage;
    // 订单编号
    private String merchantOrderId;
    // 支付成功or失败 默认为false
    private boolean resultState;
    // 订单编号和支付金额布局
    private View view;
    /**
     * These views belong to the inflated result row, not to the activity layout, so they are
     * looked up on view.
     */
    private TextView textOrderNumber, textPaymentAmount;
    // 标题
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zeroes the stored cart count before the layout is built.
        ShareFileUtils.setInt("shopcarnum", 0);
        loadLayout();
        findViewById();
        processBiz();
        setListener();
    }

    @Override
    protected void findViewById() {

        txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText("支付结果");

        // 提示布局
        textTitleMessage = (TextView) findViewById(R.id.textTitleMessage);
        // 信息content布局
        linContentLayout = (LinearLayout) findViewById(R.id.linContentLayout);
        // 开始支付 btn
        btnPayment = (Button) findViewById(R.id.btnPayment);
        // 返回首页btn
        btnBackIndex = (Button) findViewById(R.id.btnBackIndex);
        // 我的订单btn
        btnMyOrder = (Button) findViewById(R.id.btnMyOrder);
        // 成功 图标
        imgTrue = (ImageView) findViewById(R.id.imgTrue);
        // 话费布局 默认不显示
        linTunMessage = (LinearLayout) findViewById(R.id.linTunMessage);

        // Neither the phone-bill hint nor the start-payment button is used on this screen; both
        // are hidden regardless of the outcome.
        linTunMessage.setVisibility(View.GONE);

        btnPayment.setVisibility(View.GONE);

        //添加渐变图片
        btnBackIndex.setBackgroundResource(R.anim.green_red_button);

        // 设置按钮大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnBackIndex.getLayoutParams();
        // 144 × 38 is scaled by scaledDensity, so at 2.0 the button becomes 288 × 76 px. The cast
        // requires the buttons' parent to be a LinearLayout.
        layoutParams.width = (int) (144f * displayMetrics.scaledDensity);
        layoutParams.height = (int) (38f * displayMetrics.scaledDensity);
        btnBackIndex.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) btnMyOrder.getLayoutParams();
        layoutParams2.width = (int) (144f * displayMetrics.scaledDensity);
        layoutParams2.height = (int) (38f * displayMetrics.scaledDensity);
        btnMyOrder.setLayoutParams(layoutParams2);
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.accounts_center_ok);
    }

    @Override
    protected void processBiz() {
        // A missing "result" extra defaults to false, so the screen then shows the failure state.
        resultState = getIntent().getBooleanExtra("result", false);
        merchantOrderId = getIntent().getStringExtra("merchantOrderId");

        if (resultState) {
            // 支付成功
            imgTrue.setVisibility(View.VISIBLE);
            // 返回首页btn,支付结果信息
            btnBackIndex.setBackgroundResource(R.anim.red_green_button);
            // 我的订单btn
            btnMyOrder.setBackgroundResource(R.anim.red_green_button);

            // The labels are deliberately crossed with the view ids. On success btnBackIndex reads
            // 我的订单 and btnMyOrder reads 返回首页, which matches what their handlers in setListener
            // open.
            btnBackIndex.setText("我的订单");
            btnMyOrder.setText("返回首页");
            // 标题提示
            textTitleMessage.setText("恭喜，手机银联支付成功");
        } else {
            // 支付失败
            imgTrue.setVisibility(View.GONE);
            // Overrides the background set in findViewById, so each outcome picks its own pair of
            // button backgrounds.
            btnBackIndex.setBackgroundResource(R.anim.green_red_button);
            btnMyOrder.setBackgroundResource(R.anim.red_green_button);
            btnBackIndex.setText("重新支付");
            btnMyOrder.setText("我的订单");
            // 标题提示
            textTitleMessage.setText("对不起，支付失败");
        }

        /* 支付结果布局 */
        view = LayoutInflater.from(this).inflate(R.layout.unionpay_result_item, null);

        // 订单编号和支付金额
        textOrderNumber = (TextView) view.findViewById(R.id.textOrderNumber);
        textPaymentAmount = (TextView) view.findViewById(R.id.textPaymentAmount);

        //如果订单号为空，隐藏订单编号
        LinearLayout linNumberLayout = (LinearLayout) view.findViewById(R.id.linNumberLayout);
        View line = (View) view.findViewById(R.id.line1);
        // A null or empty order id hides both the order-number row and its divider line.
        if (merchantOrderId == null
                || merchantOrderId.length() == 0) {
            linNumberLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            linNumberLayout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            textOrderNumber.setText(merchantOrderId);
        }

        // An empty stored amount shows just "元".
        textPaymentAmount.setText(ShareFileUtils.getString("totalFee", "") + "元");

        // The result row is added on every call, so processBiz must run only once per activity
        // instance.
        linContentLayout.addView(view);
    }

    @Override
    public void refresh(Object... param) {

    }

    @Override
    protected void setListener() {

        /**************** 每个按钮的监听 ******************/
        final Intent intent = new Intent();

        // 返回首页 监听
        btnBackIndex.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The handler branches on resultState, which processBiz sets before any tap can
                // happen.
                if (resultState) {
                    // 支付成功 -》我的订单
                    ActivityStack.popStack();
                    startActivity(intent, "MyOrderListActivity", true);
                } else {
                    // 支付失败 -》重新支付
                    BizCoreProcess bizCoreProcess = BizCoreProcess.createCoreProcess();
                    // The payment data saved under "yxml" is reused for a retry. If it is empty
                    // the tap does nothing; otherwise its bytes, in the platform default charset,
                    // go to startPayPage.
                    String sendDataStr = ShareFileUtils.getString("yxml", "");
                    if (sendDataStr.length() > 0) {
                        bizCoreProcess.startPayPage(sendDataStr.getBytes(),
                                UnionPayResultActivity.this);
                    }
                }
            }
        });

        // 我的订单 监听
        btnMyOrder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // On success this button leads home; on failure it leads to the order list. Either
                // way the stack is popped first.
                if (resultState) {
                    // 返回首页 支付成功
                    ActivityStack.popStack();
                    startActivity(intent, "HomeActivity", false);
                } else {
                    // 我的订单 支付失败
                    ActivityStack.popStack();
                    startActivity(intent, "MyOrderListActivity", true);
                }
            }
        });

    }

    /**
     * 释放时清空支付相关的缓存数据
     */
    protected void onDestroy() {
        // Clears the amount, order id and payment data together, so later screens reading these
        // keys get empty strings.
        super.onDestroy();
        ShareFileUtils.setString("totalFee", "");
        ShareFileUtils.setString("orderId", "");
        ShareFileUtils.setString("yxml", "");
    }

}
