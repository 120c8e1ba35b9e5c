/*
 * Lazily created, process-wide singleton whose registerFingerPrintHook passes YodaPlugins an
 * anonymous FingerPrintHook. The hook's a() reads the fingerprint from AccountGlobal's account
 * params on each call, so it reflects the account state at that moment, not at registration.
 * getInstance, registerFingerPrintHook and the hook's a() first offer their call to PatchProxy and
 * return its result early when isSupport accepts.
 */
package com.meituan.epassport;

import android.content.Context;

import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class V2SdkDelegate {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile V2SdkDelegate instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Context context;

    public static V2SdkDelegate getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4c889ada5524087606bc2d818ef702f8", 4611686018427387904L)) {
            return (V2SdkDelegate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4c889ada5524087606bc2d818ef702f8");
        } else {
            // The unlocked first check keeps later calls lock-free; the second check inside the
            // lock stops two threads that both saw null from making two instances.
            if (instance == null) {
                synchronized (V2SdkDelegate.class) {
                    if (instance == null) {
                        instance = new V2SdkDelegate();
                    }
                }
            }
            return instance;
        }
    }

    public void registerFingerPrintHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d050a037b9d0414850949b7858fd34a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d050a037b9d0414850949b7858fd34a7");
            return;
        }
        // Each call builds a new anonymous hook object and passes it on.
        YodaPlugins.b().a(new FingerPrintHook() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String a() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed81655bbdf4ecfc98b9053dcb2536e2", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed81655bbdf4ecfc98b9053dcb2536e2");
                }
                // No null check on getAccountParams(), so a null result raises
                // NullPointerException here.
                return AccountGlobal.INSTANCE.getAccountParams().getFingerPrint();
            }
        });
    }
}
