/*
 * Supplies the MasterLocator that the loader factory is built over. The static provider's b()
 * creates it through MasterLocatorFactoryImpl, using the shared application context and a
 * dedicated OkHttp client. getMasterLocator returns the provider's c() result, so reuse of one
 * locator depends on that provider.
 */
package com.meituan.android.mrn.component.map.location;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.singleton.LazySingletonProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MasterLocatorSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The provider object is created when the class loads, but no locator or HTTP client is made
     * until b() runs.
     */
    public static final LazySingletonProvider<MasterLocator> masterLocatorProvider = new LazySingletonProvider<MasterLocator>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.meituan.android.singleton.LazySingletonProvider
        public MasterLocator b() {
            return createMasterLocator();
        }

        public MasterLocator createMasterLocator() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cf2339981ab367717567c8ddeeb5657a", 4611686018427387904L)) {
                return (MasterLocator) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cf2339981ab367717567c8ddeeb5657a");
            }
            MasterLocatorFactory masterLocatorFactory = new MasterLocatorFactoryImpl();
            // The client allows 10 seconds each for connecting and for reading, and retries failed
            // connections. A new client is built on every call to createMasterLocator.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
            // The application context is read at this moment, so it is null if
            // setApplicationContext has not yet run. The remaining arguments are passed as fixed
            // values.
            return masterLocatorFactory.createMasterLocator(ApplicationContextSingleton.getApplicationContext(), okHttpClient, null, "108084834810822b186779d2c0446354", 1, 0);
        }
    };

    public static MasterLocator getMasterLocator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this call, its dispatched result is returned instead of the
        // provider's.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fcd6ef62b121fafd43e56084137130dc", 4611686018427387904L)) {
            return (MasterLocator) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fcd6ef62b121fafd43e56084137130dc");
        }
        return masterLocatorProvider.c();
    }

}
