/*
 * Binds three views of the login screen into the activity's fields and clears them again. inject
 * looks up each view through the finder by resource id, casts it to its widget type and stores it
 * on the target, and reset sets the same fields back to null. Both methods are static and keep no
 * state apart from the patch hook field.
 */
package com.meituan.banma.paotui.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickLoginActivity$$ViewInjector {
    /**
     * When this is set and its isSupport check accepts the call, inject is handed to
     * PatchProxy.accessDispatchVoid and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void inject(ButterKnife.Finder finder, QuickLoginActivity target, Object source) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5854)) {
            // findRequiredView fails with the quoted field description when source lacks the id,
            // so a layout missing any of these views cannot be bound.
            target.quickLoginViewpager = (ViewPager) finder.findRequiredView(source, R.id.quick_login_viewpager, "field 'quickLoginViewpager'");
            target.accountPasswordLoginTitle = (TextView) finder.findRequiredView(source, R.id.account_password_login_title, "field 'accountPasswordLoginTitle'");
            target.slidingTabs = (TabLayout) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5854);
    }

    public static void reset(QuickLoginActivity target) {
        // Unlike inject, reset has no patch hook check.
        target.quickLoginViewpager = null;
        target.accountPasswordLoginTitle = null;
        target.slidingTabs = null;
    }
}
