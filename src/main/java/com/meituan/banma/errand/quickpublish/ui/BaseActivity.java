/*
 * Abstract base for the quick-publish screens. It gives each activity a QuickPublishButtonHelper,
 * built in onCreate and cleared on every onResume, and an empty toolbar title that subclasses
 * override. Each method first offers the call to PatchProxy; when PatchProxy takes it, the body,
 * including the super call, does not run.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.os.Bundle;

import com.meituan.banma.errand.common.ui.CommonBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends CommonBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until onCreate runs, and onResume dereferences it, so subclasses must call
     * super.onCreate before anything reads this field.
     */
    public QuickPublishButtonHelper quickPublishButtonHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "72cc8013820a3f51072fe0dd92bb8dbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "72cc8013820a3f51072fe0dd92bb8dbf");
            return;
        }
        super.onCreate(savedInstanceState);
        // The helper is built only after the parent activity's onCreate has finished, and it
        // receives this activity.
        quickPublishButtonHelper = new QuickPublishButtonHelper(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "000dbbf28347618549b4aed1ee1670da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "000dbbf28347618549b4aed1ee1670da");
            return;
        }
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so helper state set before
        // the screen left the foreground does not carry over.
        quickPublishButtonHelper.clear();
    }

    @Override
    public String getToolbarTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "759d4d5e4528e3b48ece43ecfe037f0c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "759d4d5e4528e3b48ece43ecfe037f0c");
        }
        // An empty title is the default; MessageCenterActivity, for one, returns its own heading
        // instead.
        return "";
    }
}
