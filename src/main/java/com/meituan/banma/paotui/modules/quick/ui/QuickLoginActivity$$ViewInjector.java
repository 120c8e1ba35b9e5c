/*
 * Binds three views from QuickLoginActivity's layout to its public fields, and later clears them.
 * inject looks up each id through the ButterKnife finder in the given source and casts the view to
 * the field's type. reset sets the same three fields to null. The constructor and both methods
 * first ask PatchProxy.isSupport whether a redirect applies; if it does, they hand the call to
 * PatchProxy.accessDispatch in place of the body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickLoginActivity$$ViewInjector {
    /**
     * Static slot passed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickLoginActivity$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a5eec7d4a7b09d9586280be138af89d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a5eec7d4a7b09d9586280be138af89d", new Class[0], Void.TYPE);
        }
    }

    public static void inject(ButterKnife.Finder finder, QuickLoginActivity target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "a88789d23a0d9772fd52e188c8a6e457", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, QuickLoginActivity.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "a88789d23a0d9772fd52e188c8a6e457", new Class[]{ButterKnife.Finder.class, QuickLoginActivity.class, Object.class}, Void.TYPE);
            return;
        }
        // Each cast must match the view type the layout declares for that id, or inject throws
        // ClassCastException. The quoted string names the field in the finder's error when an id
        // is absent.
        target.quickLoginViewpager = (ViewPager) finder.findRequiredView(source, R.id.quick_login_viewpager, "field 'quickLoginViewpager'");
        target.accountPasswordLoginTitle = (TextView) finder.findRequiredView(source, R.id.account_password_login_title, "field 'accountPasswordLoginTitle'");
        target.slidingTabs = (TabLayout) finder.findRequiredView(source, R.id.sliding_tabs, "field 'slidingTabs'");
    }

    public static void reset(QuickLoginActivity target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "1c95a0a484b0a540ac7b5ad78a280489", 4611686018427387904L, new Class[]{QuickLoginActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "1c95a0a484b0a540ac7b5ad78a280489", new Class[]{QuickLoginActivity.class}, Void.TYPE);
            return;
        }
        // Clears exactly the fields inject set, so the activity keeps no reference to the views it
        // was bound to.
        target.quickLoginViewpager = null;
        target.accountPasswordLoginTitle = null;
        target.slidingTabs = null;
    }
}
