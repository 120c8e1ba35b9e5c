/*
 * Opens an MRN container that asks its delegate for a fresh instance and then reloads the JS
 * bundle through the React dev support manager 2000 ms after onPostCreate. The bundle name comes
 * from the delegate's bundle info, with "rn_mrn_test" as the fallback.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevReloadActivity extends MRNBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d77c16eb72b78f1c81ca03a869f0a883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d77c16eb72b78f1c81ca03a869f0a883");
            return;
        }
        super.onCreate(savedInstanceState);
        // Set right after the base onCreate; when the delegate is null, no new instance is
        // requested.
        if (getMRNDelegate() != null) {
            getMRNDelegate().setUseNewInstance(true);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b3f86d858b9eb0c4673e6af02c8d7f2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b3f86d858b9eb0c4673e6af02c8d7f2e");
            return;
        }
        // The base onPostCreate runs first, and mReactRootView must be non-null by this point,
        // since the delayed task is posted on it.
        super.onPostCreate(savedInstanceState);
        // Reload the JS bundle after a short delay
        mReactRootView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7546f82b599664ffce91c55ec4e41fb2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7546f82b599664ffce91c55ec4e41fb2");
                    return;
                }
                // Runs on the UI thread about 2000 ms later; the null checks skip the reload when
                // no delegate or manager is available at that time.
                if (getMRNDelegate() != null) {
                    if (getReactInstanceManager() != null) {
                        getReactInstanceManager().getDevSupportManager().handleReloadJS();
                    }
                }
            }
        }, 2000);
    }

    @Override
    public String getJSBundleName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7a0a9386719a4b1d463b779c5b5691e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7a0a9386719a4b1d463b779c5b5691e");
        }
        // A null bundle info falls back to the fixed name; otherwise the name is read from a
        // second getBundleInfo call.
        return getMRNDelegate().getBundleInfo() == null ? "rn_mrn_test" : getMRNDelegate().getBundleInfo().getBundleName();
    }
}
