/*
 * Tracks foreground and background transitions by counting start, resume, pause and stop callbacks
 * for every activity except AgreementActivity. The first resume that leaves resumes ahead of
 * pauses while the app reports itself in foreground calls NVGlobal.d(false), sets guideShown and
 * tells ShowCommentGuideModel the app entered foreground. A stop that brings stops level with or
 * past starts, while the app no longer reports foreground, reverses all three. guideShown keeps
 * either transition from firing twice in a row.
 */
package com.meituan.banma.paotui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.banma.paotui.agreement.AgreementActivity;
import com.meituan.banma.paotui.model.ShowCommentGuideModel;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True between a detected foreground entry and the next detected background exit. Each
     * transition checks it, so each fires once.
     */
    private boolean guideShown;
    /**
     * The four counters only ever increase and are never reset. Transitions come from comparing
     * resumes with pauses and stops with starts.
     */
    private int pauseCount;
    private int resumeCount;
    private int startCount;
    private int stopCount;

    public ActivityLifecycleHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a registered replacement exists, construction is handed to it and the field
        // assignment below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "28b906a55201b4b3b096a4780999efae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "28b906a55201b4b3b096a4780999efae");
            return;
        }
        this.guideShown = false;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Object[] objArr = {activity, bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only the replacement hook runs here. Without a registered replacement this callback does
        // nothing.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ca0548e1561260485d27b74bb615137", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ca0548e1561260485d27b74bb615137");
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36f99017cc2072412d1ce2efd36a6b43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36f99017cc2072412d1ce2efd36a6b43");
        } else if (isExcludedActivity(activity)) {
        } else {
            this.pauseCount++;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e82fb692215373dbd86497288e991b5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e82fb692215373dbd86497288e991b5a");
        } else if (isExcludedActivity(activity)) {
        } else {
            this.resumeCount++;
            // Example: the first activity resumes with pauseCount 0, so resumeCount 1 > 0, and if
            // the app is in foreground with guideShown false the transition runs. Moving from A to
            // B pauses A (pause 1), then resumes B (resume 2 > 1), but guideShown is now true, so
            // nothing repeats.
            if (this.resumeCount > this.pauseCount && !this.guideShown && CommonUtil.isAppInForeground(activity)) {
                NVGlobal.d(false);
                // Setting the flag here is what lets the stop branch fire later, because that
                // branch returns early while guideShown is false.
                this.guideShown = true;
                ShowCommentGuideModel.getInstance().onEnterForeground();
            }
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5211a1b9e85b5030c99ae694d192445", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5211a1b9e85b5030c99ae694d192445");
        } else if (isExcludedActivity(activity)) {
        } else {
            this.startCount++;
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "064cca3f3bf520af945b38ccfbbba865", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "064cca3f3bf520af945b38ccfbbba865");
        } else if (isExcludedActivity(activity)) {
        } else {
            this.stopCount++;
            // Example: during navigation from A to B, B starts (start 2) before A stops (stop 1),
            // so 1 < 2 returns early. When the last activity stops, the counts are equal, and the
            // branch continues only if guideShown is true and CommonUtil.isAppInForeground now
            // reports false.
            if (this.stopCount < this.startCount || !this.guideShown || CommonUtil.isAppInForeground(activity)) {
                return;
            }
            NVGlobal.d(true);
            this.guideShown = false;
            ShowCommentGuideModel.getInstance().onEnterBackground();
        }
    }

    /**
     * All four counting callbacks skip agreement screens, so those screens never shift the counts
     * or trigger a transition.
     */
    private boolean isExcludedActivity(Activity activity) {
        return activity instanceof AgreementActivity;
    }
}
