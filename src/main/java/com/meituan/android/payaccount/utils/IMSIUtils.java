/*
 * Reads the SIM subscriber ID through HookSysApi, but only when the READ_PHONE_STATE permission is
 * granted. If the permission is missing or any exception is thrown, it returns null, and an
 * exception's message is logged as an analytics event instead of reaching the caller.
 */
package com.meituan.android.payaccount.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.RuntimePermissionUtils;
import com.meituan.banma.errand.common.utility.hook.HookSysApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IMSIUtils {

    /**
     * getIMSI checks this through PatchProxy first; when a dispatch is supported, the value from
     * accessDispatch is returned and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("HardwareIds")
    public static String getIMSI(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "ac245352f771a058b59ff8c7b5dc6e8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "ac245352f771a058b59ff8c7b5dc6e8a");
        }
        try {
            // 判断是否开启权限
            if (RuntimePermissionUtils.checkPermission(application, "android.permission.READ_PHONE_STATE")) {
                return HookSysApi.getSubscriberId((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
            }
        } catch (Exception e) {
            // 捕获异常并上报
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder()
                    .add("scene", "SystemInfoUtils_getIMSI")
                    .add("message", e.getMessage()).build());
        }
        // Reached both when the permission is denied and after a logged exception, so callers must
        // handle null.
        return null;
    }
}
