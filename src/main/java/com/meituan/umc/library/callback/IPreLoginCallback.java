package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.UMCPhoneInfo;

/**
 * 登录预获取手机号功能
 */
public interface IPreLoginCallback {
    /**
     * 手机号成功
     *
     * @param info 手机号信息
     */
    void onSuccess(UMCPhoneInfo info);

    /**
     * 手机号失败
     *
     * @param errorCode 失败错误码
     * @param errorMsg  失败错误信息
     */
    void onError(int errorCode, String errorMsg);
}
