/*
 * Exposes onMobileLogin for subclasses to override with phone-login handling; as written it does
 * nothing.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 手机号登录的回调，默认空实现
 **/

public class EpassportMobileLoginHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onMobileLogin(FragmentActivity activity) {
    }
}
