/*
 * Builds integration objects named in the app manifest's meta-data and exposes each one behind a
 * reflective proxy. On first use, a lazily created singleton reads the context, collects every
 * meta-data key with the shared prefix into proxyEntries as a class-name entry, then runs KNB
 * setup. getProxy maps one of nine known namespaces to its interface, loads the named class with a
 * no-arg constructor, wraps it in a BaseProxy-backed dynamic proxy and caches that proxy in the
 * same entry. Each step before reflection is guarded by a flag, so a missing context can be
 * retried later through init or getProxy.
 */
package com.sankuai.xm.integration;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.integration.crypto.ICrypto;
import com.sankuai.xm.integration.imageloader.IImageModelLoader;
import com.sankuai.xm.integration.knb.IKNB;
import com.sankuai.xm.integration.map.IMap;
import com.sankuai.xm.integration.mediaeditor.IMediaEditor;
import com.sankuai.xm.integration.mediapicker.IMediaPicker;
import com.sankuai.xm.integration.mediapreviewer.IMediaPreviewer;
import com.sankuai.xm.integration.secondpage.ISecondPage;
import com.sankuai.xm.integration.speech.ISpeech;
import com.sankuai.xm.log.MLog;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Set;

public class ProxyManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ProxyManager";
    /**
     * Only meta-data keys with this prefix are collected; each tag below also carries the prefix,
     * so a tag is used directly as both a meta-data key and a namespace.
     */
    private static final String INTEGRATION_PREFIX = "xm_sdk_integration_";
    private static final String MEDIA_EDITOR_TAG = "xm_sdk_integration_media_editor";
    private static final String IMAGE_LOADER_TAG = "xm_sdk_integration_image_loader";
    private static final String MAP_TAG = "xm_sdk_integration_map";
    private static final String SPEECH_TAG = "xm_sdk_integration_speech";
    private static final String CRYPTO_TAG = "xm_sdk_integration_crypto";
    private static final String MEDIA_PICKER_TAG = "xm_sdk_integration_media_picker";
    private static final String MEDIA_PREVIEWER_TAG = "xm_sdk_integration_media_previewer";
    private static final String SECOND_PAGE_TAG = "xm_sdk_integration_second_page";
    private static final String KNB_TAG = "xm_sdk_integration_knb";

    public Context context;
    // map <entryName, <entryClassName, entry> >
    public HashMap<String, Pair<String, Object>> proxyEntries;
    /**
     * Set only after parseMetadata runs, and both flags are volatile so the unlocked check in
     * ensureInitialized sees writes made under the lock.
     */
    public volatile boolean initialized;
    public volatile boolean knbInitialized;

    /**
     * The singleton is built on the first getInstance call, and JVM class initialisation runs the
     * constructor once.
     */
    private static final class HOLDER {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ProxyManager INSTANCE = new ProxyManager();
    }

    private ProxyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13710474)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13710474);
            return;
        }

        proxyEntries = new HashMap<>();
        initialized = false;
        knbInitialized = false;
        init2();
    }

    private void init2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10176122)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10176122);
        } else {
            // A null context here makes initProxies log an error and leave initialized false, so a
            // later init or getProxy call tries again.
            context = EnvContext.q().h();
            initProxies();
            // KNB setup runs after parsing because it looks up its entry through getProxyOrNull.
            initKNB();
        }
    }

    private synchronized void initProxies() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15741512)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15741512);
            return;
        }

        if (initialized) {
            return;
        }

        if (context == null) {
            MLog.logError("ProxyManager", "must call init before init proxies.");
            return;
        }

        long start = System.currentTimeMillis();
        parseMetadata();
        // parseMetadata logs its own failures instead of throwing, so the flag is set even when
        // reading meta-data failed.
        initialized = true;
        MLog.logInfo("ProxyManager", "init take %d ms", System.currentTimeMillis() - start);
    }

    private void ensureInitialized() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16181514)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16181514);
            return;
        }

        // This check is made without the lock; initProxies checks the flag again under the lock,
        // so only one thread parses.
        if (!initialized) {
            initProxies();
        }
    }

    @SuppressWarnings("unchecked")
    private void parseMetadata() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4926525)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4926525);
            return;
        }

        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return;
            }
            Set<String> keys = info.metaData.keySet();
            for (String key : keys) {
                if (!TextUtils.a(key) && key.startsWith(INTEGRATION_PREFIX)) {
                    // Example: key xm_sdk_integration_map with value C is stored as (C, null); the
                    // empty second slot is later filled with the proxy.
                    Pair<String, Object> entry = new Pair<>(info.metaData.getString(key), null);
                    proxyEntries.put(key, entry);
                }
            }
        } catch (Exception e) {
            MLog.logThrowable(TAG, e, "parseTargetMetadata::failed");
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T obtainProxyTarget(String entryId) {
        if (PatchProxy.isSupport(new Object[]{entryId}, this, changeQuickRedirect, 7858685)) {
            return (T)PatchProxy.accessDispatch(new Object[]{entryId}, this, changeQuickRedirect, 7858685);
        }

        Pair<String, Object> entry = proxyEntries.get(entryId);
        if (null != entry) {
            try {
                // With no cached object, a new instance is created on each call and nothing is
                // stored here; getProxyOrNull does the caching.
                if (null != entry.second)
                    return (T) entry.second;
                String clazz = entry.first;
                // Loads through ProxyManager's own class loader and needs an accessible no-arg
                // constructor; a missing class or a failed construction is logged and gives null.
                return (T) this.getClass().getClassLoader().loadClass(clazz).newInstance();
            } catch (Exception e) {
                MLog.logThrowable(TAG, e, "obtainProxyTarget::failed");
            }
        }

        return null;
    }

    // obtain the real proxy entry
    @SuppressWarnings("unchecked")
    private <T> T getProxyOrNull(String namespace) {
        if (PatchProxy.isSupport(new Object[]{namespace}, this, changeQuickRedirect, 9756631)) {
            return (T)PatchProxy.accessDispatch(new Object[]{namespace}, this, changeQuickRedirect, 9756631);
        }

        // always keep initialize before use
        ensureInitialized();

        // get target
        Class targetClass = null;
        if (MEDIA_EDITOR_TAG.equals(namespace)) {
            targetClass = IMediaEditor.class;
        } else if (IMAGE_LOADER_TAG.equals(namespace)) {
            targetClass = IImageModelLoader.class;
        } else if (MAP_TAG.equals(namespace)) {
            targetClass = IMap.class;
        } else if (SPEECH_TAG.equals(namespace)) {
            targetClass = ISpeech.class;
        } else if (CRYPTO_TAG.equals(namespace)) {
            targetClass = ICrypto.class;
        } else if (MEDIA_PICKER_TAG.equals(namespace)) {
            targetClass = IMediaPicker.class;
        } else if (MEDIA_PREVIEWER_TAG.equals(namespace)) {
            targetClass = IMediaPreviewer.class;
        } else if (SECOND_PAGE_TAG.equals(namespace)) {
            targetClass = ISecondPage.class;
        } else if (KNB_TAG.equals(namespace)) {
            targetClass = IKNB.class;
        }

        // A namespace outside the nine tags gives null even when the manifest has an entry for it.
        if (null == targetClass) {
            return null;
        }

        Pair<String, Object> entry = proxyEntries.get(namespace);
        if (entry  != null) {
            // A filled second slot already holds the proxy built by an earlier call, so later
            // calls skip reflection.
            if (entry.second != null) {
                return (T)entry.second;
            } else {
                Object proxyTarget = obtainProxyTarget(namespace);
                if (null != proxyTarget) {
                    /**
                     * 创建委托代理
                     */
                    BaseProxy handler = new BaseProxy();
                    handler.setTarget(proxyTarget);
                    T instance = null;
                    try {
                        // The proxy implements only targetClass, and its calls are forwarded to
                        // the loaded object, which must implement that interface for Method.invoke
                        // to accept it.
                        instance = (T) Proxy.newProxyInstance(targetClass.getClassLoader(), new Class[]{targetClass}, handler);
                        // Keeps the class name and stores the proxy in the second slot, so the
                        // next lookup takes the cached branch.
                        proxyEntries.put(namespace, Pair.create(entry.first, instance));
                        return instance;
                    } catch (Exception e) {
                        MLog.logThrowable(TAG, e, "getProxyOrNull::failed");
                    }
                }
            }
        }

        return null;
    }

    public static void init() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15934529)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15934529);
            return;
        }

        // The first getInstance already runs init2 in the constructor, so this mainly retries
        // steps whose flags are still false, such as after the context was null.
        getInstance().init2();
    }

    /**
     * 3种使用方法
     * 1. 判空
     * 2. try catch
     * 3. 直接使用
     *
     * @param namespace 名字空间
     * @return 接口对象。
     */
    @Nullable
    public static <T> T getProxy(String namespace) {
        if (PatchProxy.isSupport(new Object[]{namespace}, null, changeQuickRedirect, 9595141)) {
            return (T)PatchProxy.accessDispatch(new Object[]{namespace}, null, changeQuickRedirect, 9595141);
        }

        // Gives null for an unknown namespace, a missing manifest entry or a class that fails to
        // load, so callers must handle null.
        return getInstance().getProxyOrNull(namespace);
    }

    private static ProxyManager getInstance() {
        return HOLDER.INSTANCE;
    }

    private synchronized void initKNB() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12281147)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12281147);
            return;
        }

        if (knbInitialized) {
            return;
        }

        // Going through getProxyOrNull also triggers parsing if needed and caches the KNB proxy
        // for later getProxy calls.
        IKNB knb = getProxyOrNull(KNB_TAG);
        if (null != knb) {
            MLog.logInfo(TAG, "initKNB");
            knb.a();
        }
        // Marked done once entries are parsed, even when no KNB entry resolved, so KNB setup is
        // attempted at most once after parsing.
        knbInitialized = initialized;
    }
}
