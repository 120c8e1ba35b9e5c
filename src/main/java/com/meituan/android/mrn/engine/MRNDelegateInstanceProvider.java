/*
 * Looks up a cached MRN instance by its key and, once that instance has a React context, adds
 * extra ReactPackages to it and registers their view managers. Each stage is reported through
 * OnBridgeFinishListener. start() drives the flow: it reports whether the instance is missing or
 * found, then either finishes at once when a context already exists or registers instanceListener
 * to finish later. Finishing merges the caller's packages with packages looked up by the app and
 * bundle names parsed from the key, then calls onBridgeFinished. The instance field is shared by
 * start and the registration methods.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.mrn.config.MRNConfigManager;
import com.meituan.android.mrn.shell.MRNReactPackageInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MRNDelegateInstanceProvider {
    /**
     * Passed to the PatchProxy.isSupport check at the top of each method; when that check
     * succeeds, PatchProxy.accessDispatch handles the call and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnBridgeFinishListener bridgeFinishListener;
    private String instanceKey;
    private Context appContext;
    private String appName;
    private String bundleName;
    private List<ReactPackage> reactPackages;

    /**
     * Set only by start(). While it is null, registerPackages and registerViewManagers return
     * without doing anything.
     */
    private MRNInstance instance = null;


    /**
     * Stores the application context rather than the given context. The key is split once here:
     * "a_b_c" gives appName "b" and bundleName "c". A key without exactly three parts leaves both
     * names null, and collectPackages then skips the service and preset lookups.
     */
    public MRNDelegateInstanceProvider(Context context, String instanceKey, List<ReactPackage> packages, OnBridgeFinishListener bridgeFinishListener) {
        if (PatchProxy.isSupport(new Object[]{context, instanceKey, packages, bridgeFinishListener}, this, changeQuickRedirect, false, "ce0f9e1748ff66bd8818f116b48ccd3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, instanceKey, packages, bridgeFinishListener}, this, changeQuickRedirect, false, "ce0f9e1748ff66bd8818f116b48ccd3f");
            return;
        }
        this.appContext = context.getApplicationContext();
        this.instanceKey = instanceKey;
        this.appName = parseAppName(instanceKey);
        this.bundleName = parseBundleName(instanceKey);
        this.reactPackages = packages;
        this.bridgeFinishListener = bridgeFinishListener;
    }


    /**
     * Reports exactly one of onInstanceMissing, or onInstanceFound followed by finishing now or
     * later. When no listener is set, nothing is looked up.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c2cfe3f0ebc7aca11b01fa8de2fd3a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c2cfe3f0ebc7aca11b01fa8de2fd3a4");
            return;
        }
        if (bridgeFinishListener == null) {
            return;
        }
        if (appContext == null || TextUtils.isEmpty(instanceKey)) {
            bridgeFinishListener.onInstanceMissing();
            return;
        }
        this.instance = MRNInstanceManager.a(appContext).a(instanceKey);
        if (instance == null) {
            bridgeFinishListener.onInstanceMissing();
            return;
        }
        // This is called before the bridge is finished, so a listener always gets the instance
        // before onBridgeFinished or onInstanceError for it.
        bridgeFinishListener.onInstanceFound(instance);
        ReactInstanceManager reactInstanceManager = instance.n();
        if (reactInstanceManager != null && reactInstanceManager.hasInitializeReactContext()) {
            ///说明已经有reactContext存在，直接调用回调
            finishBridge(instance);
        } else {
            //否则设置事件监听，在initializeContext后注册
            instance.a(instanceListener);
        }
    }


    /**
     * Runs either synchronously from start() or later from instanceListener. Packages are
     * registered before onBridgeFinished fires, so the listener sees them already in place.
     */
    private void finishBridge(MRNInstance instance) {
        if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "18cef3704ff948bf31a97a6d17fdbdbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "18cef3704ff948bf31a97a6d17fdbdbb");
            return;
        }
        registerPackages(collectPackages());
        bridgeFinishListener.onBridgeFinished(instance);
    }


    /**
     * 搜集所需要注册的packages
     */
    private List<ReactPackage> collectPackages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50efc9dc4933ec492920aeb9887d4eeb", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50efc9dc4933ec492920aeb9887d4eeb");
        }
        //用户优先
        //业务注册
        //默认
        List<ReactPackage> finalPackages = this.reactPackages == null ? null : new ArrayList<>(this.reactPackages);
        Set<String> finalPackageNames = new HashSet<>();
        if (finalPackages == null) {
            finalPackages = new ArrayList<>();
        }
        for (ReactPackage reactPackage : finalPackages) {
            finalPackageNames.add(reactPackage.getClass().getName());
        }

        List<ReactPackage> shellPackages = new ArrayList<>();

        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(bundleName)) {

            // Only the first loader returned for bundleName is consulted, and only when it is
            // non-null and yields a non-null list.
            if (ServiceLoader.a()) {
                List<MRNReactPackageInterface> reactPackageLoaders = ServiceLoader.a(MRNReactPackageInterface.class, bundleName);
                if (reactPackageLoaders != null && !reactPackageLoaders.isEmpty() && reactPackageLoaders.get(0) != null && reactPackageLoaders.get(0).a() != null) {
                    shellPackages.addAll(reactPackageLoaders.get(0).a());
                }
            }
            // Presets are appended after the loader packages, so a loader package wins when both
            // share a class name.
            List<ReactPackage> presetPackages = MRNConfigManager.a(appName, bundleName);
            if (presetPackages != null) {
                shellPackages.addAll(presetPackages);
            }
        }


        // Packages are kept by class name, first one wins. For example, if the caller passed an
        // instance of class P and a preset also has class P, only the caller's P is kept. Two
        // shell packages of the same class collapse to the first.
        for (ReactPackage reactPackage : shellPackages) {
            if (!finalPackageNames.contains(reactPackage.getClass().getName())) {
                finalPackages.add(reactPackage);
                finalPackageNames.add(reactPackage.getClass().getName());
            }
        }

        return finalPackages;
    }


    /**
     * Returns silently for an empty list, or when there is no instance, ReactInstanceManager or
     * current React context. Nothing is reported to the listener in that case.
     */
    private void registerPackages(List<ReactPackage> reactPackages) {
        if (PatchProxy.isSupport(new Object[]{reactPackages}, this, changeQuickRedirect, false, "4a8668c2f993a7af1cb4e6204804b348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactPackages}, this, changeQuickRedirect, false, "4a8668c2f993a7af1cb4e6204804b348");
            return;
        }
        if (reactPackages == null || reactPackages.size() == 0 || instance == null || instance.n() == null || instance.n().getCurrentReactContext() == null) {
            return;
        }

        instance.n().registerAdditionalPackages(reactPackages);
        // View managers are added only if a current context is still present after the extra
        // packages are registered.
        if (instance.n().getCurrentReactContext() != null) {
            registerViewManagers(reactPackages);
        }
    }


    /**
     * Builds view managers against the UIManagerModule's context, so it needs a live React context
     * and returns early without one.
     */
    private void registerViewManagers(List<ReactPackage> reactPackages) {
        if (PatchProxy.isSupport(new Object[]{reactPackages}, this, changeQuickRedirect, false, "ca6bb1351390b1361c620176e6f29406", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactPackages}, this, changeQuickRedirect, false, "ca6bb1351390b1361c620176e6f29406");
            return;
        }
        if (reactPackages == null || instance == null || instance.n() == null || instance.n().getCurrentReactContext() == null) {
            return;
        }
        UIManagerModule uiManagerModule = instance.n().getCurrentReactContext().getNativeModule(UIManagerModule.class);
        if (uiManagerModule == null) {
            return;
        }
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : reactPackages) {
            // Only packages for which instance.a returns false contribute view managers, and
            // instance.b is then called with each package that did.
            if (!instance.a(reactPackage)) {
                List<ViewManager> viewManagers1 = reactPackage.createViewManagers(uiManagerModule.getReactApplicationContext());
                viewManagers.addAll(viewManagers1);
                instance.b(reactPackage);
            }
        }
        // addViewManagers is called only when at least one manager was collected.
        if (viewManagers.size() > 0) {
            uiManagerModule.addViewManagers(viewManagers);
        }

    }


    /**
     * Registered by start() only when no React context existed yet. bridgeFinishListener is
     * non-null here because start() returns before lookup when it is null.
     */
    private MRNInstanceEventListener instanceListener = new MRNInstanceEventListener() {
        @Override
        public void a(MRNInstance instance) {
            if (PatchProxy.isSupport(new Object[]{instance}, this, changeQuickRedirect, false, "17135dfae4d4b56c96df31e33b03a4de", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{instance}, this, changeQuickRedirect, false, "17135dfae4d4b56c96df31e33b03a4de");
                return;
            }
            // Reports onInstanceError with "context is null" instead of finishing when the
            // instance still has no current React context.
            if (instance == null || instance.n() == null || instance.n().getCurrentReactContext() == null) {
                bridgeFinishListener.onInstanceError(instance, new Throwable("context is null"));
            } else {
                finishBridge(instance);
            }
        }
    };

    /**
     * Splits on "_" and needs exactly three parts. "x_y_z" gives "y", and "x_y_z_w" gives null.
     * String.split drops trailing empty parts, so "x_y_" also yields null.
     */
    private String parseAppName(String instanceKey) {
        if (PatchProxy.isSupport(new Object[]{instanceKey}, this, changeQuickRedirect, false, "b5bcdb2f100c801be461c9535a806c7e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{instanceKey}, this, changeQuickRedirect, false, "b5bcdb2f100c801be461c9535a806c7e");
        }
        if (TextUtils.isEmpty(instanceKey)) {
            return null;
        }
        String[] splits = instanceKey.split("_");
        if (splits.length != 3) {
            return null;
        }
        return splits[1];
    }

    /**
     * Same three-part rule as parseAppName, but it returns the last part: "x_y_z" gives "z".
     */
    private String parseBundleName(String instanceKey) {
        if (PatchProxy.isSupport(new Object[]{instanceKey}, this, changeQuickRedirect, false, "0d33acc90f8782fc6fad9f358ee1768e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{instanceKey}, this, changeQuickRedirect, false, "0d33acc90f8782fc6fad9f358ee1768e");
        }
        if (TextUtils.isEmpty(instanceKey)) {
            return null;
        }
        String[] splits = instanceKey.split("_");
        if (splits.length != 3) {
            return null;
        }
        return splits[2];
    }

    /**
     * onInstanceFound comes first. After it comes either onBridgeFinished, or onInstanceError when
     * the deferred context check fails. onInstanceMissing is sent alone.
     */
    public interface OnBridgeFinishListener {

        void onInstanceFound(MRNInstance instance);

        void onInstanceMissing();

        void onInstanceError(MRNInstance instance, Throwable e);

        void onBridgeFinished(MRNInstance instance);

    }
}
