/*
 * Supplies React Native with this feature's native code through the ReactPackage interface. Each
 * method first asks PatchProxy whether a replacement is registered for it; if so, the dispatched
 * value is returned, otherwise the method's own body runs.
 */
package com.meituan.banma.errand.quickpublish.mrn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers this feature's native modules (eshop, capture, monitor) with React Native, and no
 * view managers.
 */
public class QuickPublishPackage implements ReactPackage {
    /**
     * Static hook read by PatchProxy in the constructor and both factory methods; while it reports
     * no replacement, the plain bodies run.
     */
    public static ChangeQuickRedirect patchRedirect;

    public QuickPublishPackage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7769423e1b39a36f851b0c3d74ea64e5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7769423e1b39a36f851b0c3d74ea64e5", new Class[0], Void.TYPE);
        }
    }

    /**
     * Called by React Native with the application context; a dispatched replacement result is cast
     * to List without any element check.
     */
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, patchRedirect, false, "6f24d6733e2ab16853194e96e3595fca", 4611686018427387904L, new Class[]{ReactApplicationContext.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, patchRedirect, false, "6f24d6733e2ab16853194e96e3595fca", new Class[]{ReactApplicationContext.class}, List.class);
        }
        // New modules bound to the given context are built on every call; the returned list is
        // fixed-size.
        return Arrays.<NativeModule>asList(new EShopModule(reactApplicationContext),
                new CaptureModule(reactApplicationContext), new MonitorModule(reactApplicationContext));
    }

    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, patchRedirect, false, "47efd5e111fcdc96c523eb6d8f2f66ff", 4611686018427387904L, new Class[]{ReactApplicationContext.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, patchRedirect, false, "47efd5e111fcdc96c523eb6d8f2f66ff", new Class[]{ReactApplicationContext.class}, List.class);
        }
        // Shared immutable empty list, so callers cannot add view managers to it.
        return Collections.emptyList();
    }
}
