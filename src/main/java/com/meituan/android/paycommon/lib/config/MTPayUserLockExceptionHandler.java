package com.meituan.android.paycommon.lib.config;

import android.app.Activity;

/**
 * 收银台用户锁定异常回调接口
 */
public interface MTPayUserLockExceptionHandler {
    /**
     * 用户锁定异常回调函数
     *
     * @param activity activity上下文
     * @param status   异常码
     * @param msg      提示信息
     */
    void onUserLockException(Activity activity, int status, String msg);
}
