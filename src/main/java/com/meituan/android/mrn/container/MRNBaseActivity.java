package com.meituan.android.mrn.container;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.engine.MRNDelegateBundleProvider;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The MRN container screen. Its URI names the page: mrn_biz and mrn_entry give the JS bundle
 * ("rn_" + biz + "_" + entry), mrn_component the component, mrn_min_version the oldest bundle
 * version that may run, and every query parameter goes to the page as a launch option. It loads
 * the installed bundle, or fetches it when it is missing or too old, and runs it on a new engine
 * instance that draws into mReactRootView, with the React packages that the service loader holds
 * for its business (IMRNPackageBuilder) and its bundle (MRNReactPackageInterface); when loading
 * fails it shows why (showErrorView).
 */
public class MRNBaseActivity extends AppCompatActivity implements IMRNScene {
    protected ReactRootView mReactRootView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String bizName;
    private String entryName;
    private String componentName;
    private String minVersion;
    private Bundle launchOptions;
    private MRNInstance instance;
    private final Delegate delegate = new Delegate();
    private final ReactInstanceManager reactInstanceManager = new ReactInstanceManager(this::reload);

    /** A subclass's theme, applied before the view is made; 0 keeps the manifest's. */
    public int activityTheme() {
        return 0;
    }

    /** The main thread's handler that the page posts its delayed work to. */
    public Handler c() {
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = activityTheme();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        readUri(getIntent().getData());
        mReactRootView = new ReactRootView(this);
        setContentView(mReactRootView);
        MRNBundle installed = MRNBundleManager.sharedInstance().getBundle(getJSBundleName());
        boolean tooOld = installed != null && minVersion != null && MRNBundleUtils.compareVersion(installed.version, minVersion) < 0;
        new MRNDelegateBundleProvider(getJSBundleName(), new MRNDelegateBundleProvider.OnBundleLoadFinishListener() {
            @Override
            public void onLoadSuccess(final MRNBundle bundle, boolean needReload) {
                handler.post(() -> runBundle(bundle));
            }

            @Override
            public void onLoadFail(final String errorMsg) {
                handler.post(() -> showErrorView(getString(R.string.mrn_load_failed, errorMsg)));
            }
        }).load(tooOld);
    }

    private void readUri(Uri data) {
        launchOptions = new Bundle();
        if (data == null) {
            return;
        }
        bizName = data.getQueryParameter("mrn_biz");
        entryName = data.getQueryParameter("mrn_entry");
        componentName = data.getQueryParameter("mrn_component");
        minVersion = data.getQueryParameter("mrn_min_version");
        for (String key : data.getQueryParameterNames()) {
            launchOptions.putString(key, data.getQueryParameter(key));
        }
    }

    private void runBundle(MRNBundle bundle) {
        if (isFinishing()) {
            return;
        }
        instance = MRNInstanceManager.getInstance().createInstance();
        instance.bundle = bundle;
        instance.reactInstanceManager = reactInstanceManager;
        delegate.bundle = bundle;
        ReactApplicationContext reactContext = new ReactApplicationContext(getApplicationContext());
        reactContext.onHostResume(this);
        List<ReactPackage> packages = new ArrayList<>();
        if (ServiceLoader.isInitialized()) {
            for (IMRNPackageBuilder builder : ServiceLoader.getServices(IMRNPackageBuilder.class, bizName)) {
                packages.addAll(builder.a());
            }
            for (MRNReactPackageInterface shell : ServiceLoader.getServices(MRNReactPackageInterface.class, getJSBundleName())) {
                packages.addAll(shell.getReactPackages());
            }
        }
        instance.start(reactContext, packages);
    }

    /** Shows why the page could not load; a host's container shows its own error view instead. */
    public void showErrorView(String content) {
        TextView error = new TextView(this);
        error.setText(content);
        mReactRootView.removeAllViews();
        mReactRootView.addView(error);
    }

    /** Runs the page's bundle again on a new engine instance, as a developer's reload does. */
    private void reload() {
        if (instance == null || isFinishing()) {
            return;
        }
        MRNBundle bundle = instance.bundle;
        instance.destroy();
        runBundle(bundle);
    }

    /** What the page runs: its bundle, once loaded. */
    public Delegate getMRNDelegate() {
        return delegate;
    }

    /** The page's JS runner, whose developer support reloads the page. */
    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /** The engine instance that runs the page's bundle; null until the bundle has loaded. */
    public MRNInstance getMRNInstance() {
        return instance;
    }

    @Override
    public String getJSBundleName() {
        return String.format(Locale.ENGLISH, "rn_%s_%s", bizName, entryName);
    }

    @Override
    public String getMainComponentName() {
        return componentName;
    }

    @Override
    public Bundle getLaunchOptions() {
        return launchOptions;
    }

    /** The page's bundle, once loaded. */
    public static class Delegate {
        private MRNBundle bundle;

        /** Each load of this container runs on a new engine instance, so there is nothing to switch. */
        public void setUseNewInstance(boolean useNewInstance) {
        }

        public MRNBundle getBundleInfo() {
            return bundle;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (instance != null) {
            instance.reactContext.onHostResume(this);
        }
    }

    @Override
    protected void onPause() {
        if (instance != null) {
            instance.reactContext.onHostPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (instance != null) {
            instance.reactContext.onHostDestroy();
            instance.destroy();
        }
        super.onDestroy();
    }
}
