package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.RawCallProvider;
import com.meituan.android.mrn.config.city.ICityControl;
import com.meituan.android.mrn.downgrade.MRNDownGrade;
import com.meituan.android.mrn.update.MRNUpdater;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Starts the MRN container: the host app hands in its app provider, city control and the call
 * factory that bundle checks use, and a() installs them.
 */
public class MTReactLauncher {
    private static volatile boolean initialized;
    public final Context context;
    private IAppProvider appProvider;
    private ICityControl cityControl;
    private RawCall.Factory callFactory;

    private MTReactLauncher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MTReactLauncher a(Context context) {
        return new MTReactLauncher(context);
    }

    public MTReactLauncher a(IAppProvider provider) {
        this.appProvider = provider;
        return this;
    }

    public MTReactLauncher a(ICityControl control) {
        this.cityControl = control;
        return this;
    }

    public MTReactLauncher a(RawCall.Factory factory) {
        this.callFactory = factory;
        return this;
    }

    /** Installs what was handed in; the container is ready after it. */
    public void a() {
        AppProvider.setInstance(appProvider);
        CityProvider.setCityControl(cityControl);
        RawCallProvider.setCallFactory(callFactory);
        MRNBundleManager.init(context);
        MRNUpdater.init(context);
        MRNDownGrade.init(context);
        initialized = true;
    }

    /** Starts the container with no host providers, as a dev screen does when the app has not. */
    public static void init(Context context) {
        a(context).a();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
