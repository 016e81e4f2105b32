/*
 * Static merchant settings for Alipay signing: the partner and seller ids go into the order
 * string, the RSA private key signs it, and the plugin file name names the payment service
 * package.
 */
package com.alrinor.xsg.zhifubao;

/**
 * 1.PARTNER和SELLER:到www.alipay.com上申请；
 * <p>
 * 2.RSA_PRIVATE:私钥到 www.alipay.com上申请；
 * <p>
 * 3.RSA_ALIPAY_PUBLIC:是支付宝的公钥，无需修改该值；
 * <p>
 * 4.ALIPAY_PLUGIN_NAME:安全支付服务插件的文件名。
 */

public class ZhiFuBaoPartnerConfig {
    /**
     * checkInfo in ZhiFuBaoProcess only rejects null or empty partner and seller values, so any
     * non-empty text here passes that check.
     */
    public static final String PARTNER = "YOUR_PARTNER_ID";
    public static final String SELLER = "YOUR_SELLER_ID";
    // 商户私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    // 支付宝的公钥
    public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw/d94OxYG5yVYYmabmPoC9VgqI8laqU/FZPmC4pMEb6X3UZJ4/0zvAenC6eYqIySaNiSVxKILXF0jzUAFlfCq8tesd0b1RNbNckIguLceW3YafdJJadCZ/IkhYkx51pvz7B7wIEOSHrdudjs5l7mp4L19BcvHnIjY8MhhSeevIQIDAQAB";

    // 安全支付服务apk的名称
    public static final String ALIPAY_PLUGIN_NAME = "alipay_plugin_2.5.0_1221.apk";

}
