package com.alrinor.xsg.utils;

import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/**
 * Reports the state of the Tencent Weibo SSO client, then either the openid and token on success,
 * or a code and message on failure.
 */
public interface QQOnAuthListener {
    /**手机未安装微博客户端*/
    public void onWeiBoNotInstalled();
    
    /**微博客户端版本不匹配，不支持SSO功能*/
    public void onWeiboVersionMisMatch();
    
    /**微博客户端已经安装*/
    public void onWeiBoInstalled();
    /**
     * 授权通过，获取用户信息
     * @param openid
     * @param accessToken
     */
    public void onAuthPassed(String openid,WeiboToken accessToken);
    
    /**
     * 授权失败
     * @param ret
     * @param msg
     */
    public void onAuthFail(int ret,String msg);
}
