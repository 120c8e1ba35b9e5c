/*
 * Defines the two-step contract the carrier managers implement: preLogin yields phone info, then
 * login yields a token, each delivered through a callback rather than returned.
 */
package com.meituan.umc.library.manager;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;

public interface IMobileManager {

    /**
     * 预取号 获取安全手机号
     */
    void preLogin(String appid, String appkey, IPreLoginCallback callback);

    /**
     * 登录
     */
    void login(String appid, String appkey, ILoginCallback callback);

}
