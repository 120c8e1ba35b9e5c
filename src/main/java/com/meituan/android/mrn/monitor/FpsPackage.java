/*
 * A ReactPackage that contributes nothing: both factory methods return Collections.emptyList()
 * unless changeQuickRedirect takes the call through PatchProxy.
 */
package com.meituan.android.mrn.monitor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

public class FpsPackage implements ReactPackage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FpsPackage() {
    }

    /**
     * The returned list is immutable, so a caller that tries to add to it gets
     * UnsupportedOperationException.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "0f764dece5b882cfe37b682878d4b4cf", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "0f764dece5b882cfe37b682878d4b4cf");
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Yields no view managers, so code that turns packages into view managers adds nothing for
     * this package.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "033231cd40e875b1c282c6516c7b54fa", 4611686018427387904L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "033231cd40e875b1c282c6516c7b54fa");
        } else {
            return Collections.emptyList();
        }
    }
}
