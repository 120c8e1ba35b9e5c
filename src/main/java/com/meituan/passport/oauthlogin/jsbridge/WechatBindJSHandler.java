package com.meituan.passport.oauthlogin.jsbridge;

/**
 * A page's binding of the user's WeChat account to the signed-in account ("meituan.bindWechat" in
 * the handler table): the same binding as QQBindJSHandler's, after the WeChat sign-in.
 */
public class WechatBindJSHandler extends QQBindJSHandler {

    public WechatBindJSHandler() {
        super("weixin");
    }
}
