/*
 * Registers the native modules that the React Native side can call and contributes no view
 * managers. createNativeModules reads the default configuration and the current city id each time
 * it runs. It passes them, with fixed version and scheme strings, as constructor arguments to
 * EnvConfigModule. Each of the other modules gets the same application context, and MrnCatModule
 * also gets the shared monitor service instance.
 */
package com.meituan.banma.paotui.mrn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandDegradeModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandLoginModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandOpenAppSettingsModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandPermissionModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandSettingModule;
import com.meituan.banma.paotui.net.CatMonitorService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ErrandMrnPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // An empty list means this package supplies modules only and no native UI components.
        return Collections.emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // The configuration fields and the city id are read at the moment modules are built, once
        // per call of this method.
        Configuration config = ConfigurationManager.getInstance().getDefaultConfig();
        // Arrays.asList returns a fixed-size list, so callers cannot add modules to the result or
        // remove them from it.
        return Arrays.<NativeModule>asList(
                new EnvConfigModule(reactApplicationContext,
                        config.name,
                        config.h5url_b,
                        config.h5url_c,
                        "v3.8.5",
                        "ipaotui://www.errand.example",
                        LegworkCityModel.getInstance().getCityId()),
                new MrnCatModule(reactApplicationContext, CatMonitorService.getInstance()),
                new ErrandLogModule(reactApplicationContext),
                new ErrandMetricsModule(reactApplicationContext),
                new ErrandLocalStorageModule(reactApplicationContext),
                new ErrandLoginModule(reactApplicationContext),
                new ErrandCryptModule(reactApplicationContext),
                new ErrandMediaModule(reactApplicationContext),
                new ErrandDegradeModule(reactApplicationContext),
                new ErrandSettingModule(reactApplicationContext),
                new ErrandOpenAppSettingsModule(reactApplicationContext),
                new ErrandPermissionModule(reactApplicationContext)
        );
    }
}
