/*
 * Holds the process-wide acceptance flag and persists it in shared preferences. init sets the flag
 * from the stored value, or from a stored nonzero user id. If the flag is still false in the main
 * process, init installs ErrandAgreementInstrumentation so that activity creation is redirected
 * until affirm is called. The redirect covers only activities created after init runs. affirm
 * writes the preference and sets the flag, so later launches return early from init without
 * installing the hook.
 */
package com.meituan.banma.paotui.agreement;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;

public class AgreementManager {

    /**
     * Read by AgreementActivity and ErrandAgreementInstrumentation; it starts false and becomes
     * true only through init or affirm, never reset here.
     */
    public static boolean affirmed;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Application application){

        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 7634168)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 7634168);
        } else {
            // Example: a stored preference of false with user_id 12345 writes true and sets the
            // flag, while user_id 0 (the default when absent) leaves the flag false.
            if (SPUtil.getBooleanOrDefault("agreement_has_affirmed", false)) {
                affirmed = true;
            } else if (SPUtil.getLong("user_id", 0L) != 0) {
                // a logged-in user has already accepted the agreement
                SPUtil.setBoolean("agreement_has_affirmed", true);
                affirmed = true;
            }
            if (affirmed) {
                return;
            }
            // The hook is installed only in the main process; if installation throws, the error is
            // logged and startup continues without any redirect.
            if (CommonUtil.isMainProcess(application)) {
                try {
                    ArbiterHook.injectInstrumentationHook(application);
                    ArbiterHook.addMTInstrumentation(new ErrandAgreementInstrumentation());
                    ArbiterHook.setDebug(false);
                    ArbiterHook.setOnErrorListener(AgreementManager::logError);
                } catch (Exception e) {
                    LogUtils.errorObject("AgreementManager", e);
                }
            }
        }

    }

    private static void logError(Context context, String action, Throwable throwable, Bundle bundle) {

        if (PatchProxy.isSupport(new Object[]{context, action, throwable, bundle}, null, changeQuickRedirect, 4938694)) {
            PatchProxy.accessDispatch(new Object[]{context, action, throwable, bundle}, null, changeQuickRedirect, 4938694);
        } else {
            // Only the throwable's stack trace is logged; context, action and bundle are not used.
            LogUtils.errorMessage("AgreementManager", Log.getStackTraceString(throwable));
        }
    }

    public static void affirm(){

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1626418)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1626418);
        } else {
            // Persisting the value makes init set affirmed on later launches, so the hook is not
            // installed again.
            SPUtil.setBoolean("agreement_has_affirmed", true);
            affirmed = true;
        }
    }

}
