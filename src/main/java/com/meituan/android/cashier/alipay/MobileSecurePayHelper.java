/*
 * Detects whether the package com.alipay.android.app is installed by searching the
 * installed-package list through the context given at construction. getAlipayPackageInfo does the
 * search and isAlipayInstalled reduces its result to a boolean, so both share one context and the
 * same failure handling. Each method first offers the call to PatchProxy and returns the
 * redirect's result when it accepts.
 */
package com.meituan.android.cashier.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.banma.errand.common.utility.hook.HookSysApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MobileSecurePayHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of the PackageManager, read on every lookup; if it is null the lookup throws inside
     * the try, which is logged and yields null.
     */
    public Context context;

    public MobileSecurePayHelper(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "c2412934541bc8148bec91966a983e23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "c2412934541bc8148bec91966a983e23");
        } else {
            this.context = context;
        }
    }

    public boolean isAlipayInstalled() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "48c6d72242bb0a5a51acc3a451e653f0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "48c6d72242bb0a5a51acc3a451e653f0")).booleanValue();
        } else if (getAlipayPackageInfo() != null) {
            return true;
        } else {
            return false;
        }
    }

    public PackageInfo getAlipayPackageInfo() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "371078a7de6a107e24a59125d19a5847", 4611686018427387904L)) {
            return (PackageInfo) PatchProxy.accessDispatch(params, this, redirect, false, "371078a7de6a107e24a59125d19a5847");
        }
        try {
            // The list comes through HookSysApi with flags 0 and is matched case-insensitively;
            // the first match is returned.
            for (PackageInfo next : HookSysApi.getInstalledPackages(this.context.getPackageManager(), 0)) {
                if ("com.alipay.android.app".equalsIgnoreCase(next.packageName)) {
                    return next;
                }
            }
        } catch (Exception e) {
            // Any exception is reported as an analytics event carrying this scene tag and the
            // exception message, then falls through to null.
            AnalyseUtils.logEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().put("scene", "MobileSecurePayHelper_checkMobileSp").put("message", e.getMessage()).build());
        }
        return null;
    }
}
