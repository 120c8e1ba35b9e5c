/*
 * Supplies the LocationLoaderFactory that CustomLocationSource uses to create loaders. The static
 * provider's b() builds a LocationLoaderFactoryImpl over the locator returned by
 * MasterLocatorSingleton. getLocationLoaderFactory returns whatever the provider's c() yields, so
 * whether one factory is reused depends on that provider.
 */
package com.meituan.android.mrn.component.map.location;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationLoaderFactorySingleton {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The provider object is created when the class loads. No factory is built then; construction
     * lives in b().
     */
    public static final LazySingletonProvider<LocationLoaderFactory> loaderFactoryProvider = new LazySingletonProvider<LocationLoaderFactory>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.meituan.android.singleton.LazySingletonProvider
        public LocationLoaderFactory b() {
            return createLocationLoaderFactory();
        }

        public LocationLoaderFactory createLocationLoaderFactory() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy supports this call, its dispatched result is returned instead of a
            // newly built factory.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb42c9ea424750b527384151226fc888", 4611686018427387904L)) {
                return (LocationLoaderFactory) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb42c9ea424750b527384151226fc888");
            }
            // Building the factory first obtains the master locator. That step in turn reads the
            // application context, so a factory built before setApplicationContext gets a locator
            // created with a null context.
            return new LocationLoaderFactoryImpl(MasterLocatorSingleton.getMasterLocator());
        }
    };

    public static LocationLoaderFactory getLocationLoaderFactory() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this call, its dispatched result is returned in place of the
        // provider lookup.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef62bc07d20cc62b4b69d17a12e8a845", 4611686018427387904L)) {
            return (LocationLoaderFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef62bc07d20cc62b4b69d17a12e8a845");
        }
        return loaderFactoryProvider.c();
    }

}
