package com.meituan.passport.oauthlogin.jsbridge;

/**
 * A page's login with the user's WeChat account ("meituan.loginByWechat" in the handler table): the
 * same login as QQLoginJSHandler's, after the WeChat sign-in.
 */
public class WechatLoginJSHandler extends QQLoginJSHandler {

    public WechatLoginJSHandler() {
        super("weixin");
    }
}
