/*
 * Keeps one ReportTokenListener on a process-wide singleton and invokes it through
 * reportPushToken. getInstance returns the object built by the nested holder;
 * setReportTokenListener stores the listener, and reportPushToken calls its onTokenReady on the
 * caller's thread, or does nothing if none is set.
 */
package com.meituan.banma.errand.common.utility;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ReportPushTokenManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ReportTokenListener listener;

    /**
     * The holder's static field is initialized when the holder class is first used, which happens
     * in getInstance, so the singleton is created lazily and once per class loader.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ReportPushTokenManager instance = new ReportPushTokenManager();

        public static ReportPushTokenManager getInstance() {
            return instance;
        }
    }

    private ReportPushTokenManager() {
    }

    public static ReportPushTokenManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReportPushTokenManager.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4143305) ? (ReportPushTokenManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4143305) : InstanceHolder.getInstance();
    }

    public void setReportTokenListener(ReportTokenListener reportTokenListener) {
        Object[] objArr = {reportTokenListener};
        ChangeQuickRedirect changeQuickRedirect = ReportPushTokenManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10774652)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10774652);
        } else if (reportTokenListener != null) {
            this.listener = reportTokenListener;
        }
    }

    public void reportPushToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ReportPushTokenManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15676133)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15676133);
            return;
        }
        // Copied to a local so the null check and the call use the same reference even if the
        // field changes in between.
        ReportTokenListener reportTokenListener = this.listener;
        if (reportTokenListener != null) {
            reportTokenListener.onTokenReady();
        }
    }
}
