/*
 * Activity that reports each lifecycle step to LoadTimeAnalyser, passing an empty string and a
 * flag after running the base implementation.
 */
package com.meituan.android.common.performance;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DemoActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If a patch is installed for this method, it runs instead of the body, so neither the
        // base call nor the reporting happens.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 861)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 861);
            return;
        }
        super.onCreate(savedInstanceState);
        LoadTimeAnalyser.onActivityCreate("", false);
    }

    @Override
    protected void onStop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 862)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 862);
            return;
        }
        super.onStop();
        LoadTimeAnalyser.onActivityStop("", false);
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 863)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 863);
            return;
        }
        super.onResume();
        // Resume is the only callback here that passes true as the second argument.
        LoadTimeAnalyser.onActivityResume("", true);
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 864)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 864);
            return;
        }
        super.onDestroy();
        LoadTimeAnalyser.onActivityDestroy("", false);
    }
}
