package com.meituan.umc.library.callback;

import com.meituan.umc.library.entity.UMCLoginInfo;

/**
 * 登录回调功能
 */
public interface ILoginCallback {
    /**
     * 授权码成功
     *
     * @param info 登录信息
     */
    void onSuccess(UMCLoginInfo info);

    /**
     * 授权码失败
     *
     * @param errorCode 失败错误码
     * @param errorMsg  失败错误信息
     */
    void onError(int errorCode, String errorMsg);
}
