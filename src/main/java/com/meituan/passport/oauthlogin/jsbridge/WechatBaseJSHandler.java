package com.meituan.passport.oauthlogin.jsbridge;

/** A page's call that signs in with the WeChat account first (see QQBaseJSHandler). */
public abstract class WechatBaseJSHandler extends QQBaseJSHandler {

    public WechatBaseJSHandler() {
        super("weixin");
    }
}
