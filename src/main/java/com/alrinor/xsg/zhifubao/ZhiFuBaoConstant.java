/*
 * Integer request ids and the online payment service address for the Alipay payment code;
 * ZhiFuBaoProcess passes RQF_PAY when starting a payment.
 */
package com.alrinor.xsg.zhifubao;

public final class ZhiFuBaoConstant {
    /**
     * 线上支付服务地址
     */
    public static final String server_url = "https://msp.alipay.com/x.htm";

    /**
     * 支付的ID
     */
    public static final int RQF_PAY = 1;

    /**
     * 安装支付宝的ID
     */
    public static final int RQF_INSTALL_CHECK = 2;

    /**
     * 基础ID
     */
    public static final int BASE_ID = 0;
}
