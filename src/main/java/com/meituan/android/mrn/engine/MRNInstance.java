package com.meituan.android.mrn.engine;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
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
    private final String id = UUID.randomUUID().toString();
    public MRNBundle bundle;
    public ReactApplicationContext reactContext;
    public final List<NativeModule> nativeModules = new ArrayList<>();
    private boolean destroyed;

    public String getId() {
        return id;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Starts the instance's React context and makes the native modules of the packages, once each class. */
    public void start(ReactApplicationContext context, List<ReactPackage> packages) {
        reactContext = context;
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
        for (NativeModule module : nativeModules) {
            if (module instanceof BaseJavaModule) {
                ((BaseJavaModule) module).onCatalystInstanceDestroy();
            }
        }
        MRNInstanceManager.getInstance().remove(this);
    }
}
