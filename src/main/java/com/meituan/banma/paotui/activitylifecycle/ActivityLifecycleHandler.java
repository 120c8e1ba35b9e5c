/*
 * Tracks the app moving between foreground and background by counting activity lifecycle
 * callbacks, and tells the comment-guide model about each change. Resume and pause counts decide
 * when the app comes to the front, and start and stop counts decide when it leaves. The
 * commentGuideShown flag pairs each foreground notice with at most one background notice.
 * Activities for which isAgreementActivity returns true are left out of every count.
 */
package com.meituan.banma.paotui.activitylifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.banma.paotui.model.ShowCommentGuideModel;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityLifecycleHandler extends AbstractActivityLifecycleHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are running totals since construction. They are only incremented and never reset, so
     * each comparison below is between lifetime totals.
     */
    public int pauseCount;
    public int resumeCount;
    public int startCount;
    public int stopCount;
    /**
     * True between a foreground notice and the next background notice, which stops either notice
     * from being sent twice in a row.
     */
    public boolean commentGuideShown;

    public ActivityLifecycleHandler() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9d9d53f0916f1b75efa42920427bd8d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9d9d53f0916f1b75efa42920427bd8d1");
        } else {
            // The field already defaults to false, so the patched path leaves the same starting
            // state.
            this.commentGuideShown = false;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "69bba6c39831e655925621347e9d21c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "69bba6c39831e655925621347e9d21c0");
            return;
        }
        if (!isAgreementActivity(activity)) {
            this.resumeCount++;
            // Notifies once per foreground period. On the first resume, resumeCount 1 exceeds
            // pauseCount 0 and the flag is false, so if CommonUtil.isForeground agrees,
            // onAppForeground fires. The flag then blocks repeats while the user moves between
            // activities.
            if (this.resumeCount > this.pauseCount && !this.commentGuideShown && CommonUtil.isForeground(activity)) {
                this.commentGuideShown = true;
                ShowCommentGuideModel.getInstance().onAppForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0b70f86e108f67330837a4aa769f69ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0b70f86e108f67330837a4aa769f69ef");
            return;
        }
        if (!isAgreementActivity(activity)) {
            this.pauseCount++;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "be8a283a7ce7e87054ab48147c169357", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "be8a283a7ce7e87054ab48147c169357");
            return;
        }
        if (!isAgreementActivity(activity)) {
            this.startCount++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "520bd10005894702a8c01ddaa29ee181", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "520bd10005894702a8c01ddaa29ee181");
            return;
        }
        if (!isAgreementActivity(activity)) {
            this.stopCount++;
            // Fires once every started activity has stopped. After one start and one stop, 1 >= 1;
            // with the flag set and the app not in the foreground, onAppBackground is sent. The
            // flag is then cleared so the next foreground period can notify again.
            if (this.stopCount >= this.startCount && this.commentGuideShown && !CommonUtil.isForeground(activity)) {
                this.commentGuideShown = false;
                ShowCommentGuideModel.getInstance().onAppBackground();
            }
        }
    }

    /**
     * Creation, state saving and destruction take no part in the counts.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
