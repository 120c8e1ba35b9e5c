/*
 * Supplies the debug panel's native modules to the MRN shell through MRNReactPackageInterface.
 * getReactPackages returns one anonymous ReactPackage. Its createNativeModules builds fifteen
 * fresh module instances, each bound to the ReactApplicationContext it receives, and its
 * createViewManagers contributes no views. Every method first checks PatchProxy and, when
 * supported, returns whatever accessDispatch yields instead.
 */
package com.meituan.android.mrn.debug;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.debug.module.AppProviderModule;
import com.meituan.android.mrn.debug.module.CIPSModule;
import com.meituan.android.mrn.debug.module.CityProviderModule;
import com.meituan.android.mrn.debug.module.DeveloperSettingsModule;
import com.meituan.android.mrn.debug.module.IOModule;
import com.meituan.android.mrn.debug.module.LogCollectionModule;
import com.meituan.android.mrn.debug.module.MRNBundleInfoModule;
import com.meituan.android.mrn.debug.module.MRNBundleManagerModule;
import com.meituan.android.mrn.debug.module.MRNDevModule;
import com.meituan.android.mrn.debug.module.MRNEngineModule;
import com.meituan.android.mrn.debug.module.MRNLoggerModule;
import com.meituan.android.mrn.debug.module.MRNScanModule;
import com.meituan.android.mrn.debug.module.MRNStorageManagerModule;
import com.meituan.android.mrn.debug.module.MRNUpdaterModule;
import com.meituan.android.mrn.debug.module.NetworkModule;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MRNDebugPanelPackage implements MRNReactPackageInterface {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<ReactPackage> getReactPackages() {
        // When PatchProxy.isSupport is true, the cast result of accessDispatch is returned and no
        // package is built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59e0e95446447ca961ef1ff2cfe443bd", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59e0e95446447ca961ef1ff2cfe443bd");
        }
        // Each call creates a new package object, and the caller cannot change the returned
        // singleton list.
        return Collections.singletonList(new ReactPackage() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
                // A supported patch replaces the whole module list, so none of the modules below
                // are created.
                if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "dc2cb9933270a8a4d1cbf89628b9acc2", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "dc2cb9933270a8a4d1cbf89628b9acc2");
                }
                // Modules are recreated on every call, so no instance is shared between two React
                // application contexts. Arrays.asList gives a fixed-size list: callers can replace
                // entries but cannot add or remove modules.
                return Arrays.asList(new NativeModule[]{new MRNDevModule(reactApplicationContext), new CityProviderModule(reactApplicationContext), new AppProviderModule(reactApplicationContext), new MRNUpdaterModule(reactApplicationContext), new MRNEngineModule(reactApplicationContext), new MRNBundleManagerModule(reactApplicationContext), new IOModule(reactApplicationContext), new MRNLoggerModule(reactApplicationContext), new NetworkModule(reactApplicationContext), new MRNStorageManagerModule(reactApplicationContext), new CIPSModule(reactApplicationContext), new DeveloperSettingsModule(reactApplicationContext), new LogCollectionModule(reactApplicationContext), new MRNScanModule(reactApplicationContext), new MRNBundleInfoModule(reactApplicationContext)});
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
                if (PatchProxy.isSupport(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "adf6f802612390593716306debd882e8", 4611686018427387904L)) {
                    return (List) PatchProxy.accessDispatch(new Object[]{reactApplicationContext}, this, changeQuickRedirect, false, "adf6f802612390593716306debd882e8");
                }
                // No custom view managers are registered, and the shared empty list is immutable.
                return Collections.emptyList();
            }
        });
    }
}
