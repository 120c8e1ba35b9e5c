package com.meituan.android.mrn.engine;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One MRN engine instance: an id, the bundle that it runs, its React context with the native
 * modules of its packages, and whether it has been destroyed.
 */
public class MRNInstance {
    /** USED while it runs a page, DESTROYED once it has ended. */
    public enum Status { USED, DESTROYED }

    private static int recycleTime;
    private final String id = UUID.randomUUID().toString();
    public MRNBundle bundle;
    public ReactApplicationContext reactContext;
    public final List<NativeModule> nativeModules = new ArrayList<>();
    public ReactInstanceManager reactInstanceManager;
    public Status status = Status.USED;
    private boolean destroyed;

    public String getId() {
        return id;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** How long, in seconds, an idle instance is kept before it is recycled; set from the dev screen. */
    public static void setRecycleTime(int seconds) {
        recycleTime = seconds;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }

    /** Pages that use the instance: one while it runs, none once it has ended. */
    public int getReferenceCount() {
        return destroyed ? 0 : 1;
    }

    public boolean isBundleLoaded(MRNBundle other) {
        return bundle != null && other != null && bundle.name.equals(other.name) && bundle.version.equals(other.version);
    }

    /** Starts the instance's React context and makes the native modules of the packages, once each class. */
    public void start(ReactApplicationContext context, List<ReactPackage> packages) {
        reactContext = context;
        if (context.getCatalystInstance() == null) {
            CatalystInstanceImpl engine = new CatalystInstanceImpl();
            if (bundle != null) {
                engine.loadScript(JSBundleLoader.createFileLoader(bundle.location));
            }
            context.initializeWithInstance(engine);
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.setCurrentReactContext(context);
        }
        List<String> classes = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            if (!classes.contains(reactPackage.getClass().getName())) {
                classes.add(reactPackage.getClass().getName());
                nativeModules.addAll(reactPackage.createNativeModules(context));
            }
        }
    }

    /** Ends the instance; its modules are told and the manager stops handing it out. */
    public void destroy() {
        destroyed = true;
        status = Status.DESTROYED;
        for (NativeModule module : nativeModules) {
            if (module instanceof BaseJavaModule) {
                ((BaseJavaModule) module).onCatalystInstanceDestroy();
            }
        }
        MRNInstanceManager.getInstance().remove(this);
    }
}
