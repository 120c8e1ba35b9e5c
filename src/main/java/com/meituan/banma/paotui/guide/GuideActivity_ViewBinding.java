/*
 * Connects GuideActivity's pager and dot indicator to the views with ids guide_view_pager and
 * guide_dot_view, and disconnects them in unbind. The constructor fills both fields on the
 * activity. unbind nulls them and the stored target, and a second unbind throws
 * IllegalStateException. Each method defers to PatchProxy when it reports a replacement, skipping
 * its own body.
 */
package com.meituan.banma.paotui.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GuideActivity target;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity guideActivity, View view) {
        Object[] objArr = new Object[]{guideActivity, view};
        ChangeQuickRedirect changeQuickRedirect = GuideActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12886370)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12886370);
            return;
        }
        // Stored so unbind can clear the same activity's fields; after unbind a null here marks
        // the binding as cleared.
        this.target = guideActivity;
        guideActivity.viewPager = Utils.a(view, R.id.guide_view_pager, "field 'viewPager'", ViewPager.class);
        guideActivity.guideDotView = Utils.a(view, R.id.guide_dot_view, "field 'guideDotView'", GuideDotView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideActivity_ViewBinding.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13623934)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13623934);
            return;
        }
        GuideActivity guideActivity = this.target;
        if (guideActivity != null) {
            this.target = null;
            // Both fields are nulled so the activity no longer holds the views once unbound.
            guideActivity.viewPager = null;
            guideActivity.guideDotView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
