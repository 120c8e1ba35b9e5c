/*
 * Keeps an ordered set of scope names in memory, and reads and writes three kinds of records
 * through CIPStorageCenter objects named "knb-scope-usage" (the scope list), "knb_bundle_info"
 * (offline bundles keyed by group) and "knb_sw_cache_" plus a per-scope suffix (cache entries
 * keyed by key). The scope set is loaded once in the constructor and reordered by markScopeUsed.
 * It is serialized only when saveScopes runs, which removeScope calls itself. Every storage call
 * catches Throwable, so a failure shows up as null, false or no effect rather than as an
 * exception.
 */
package com.dianping.titans.service;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class CacheManager {

    /**
     * volatile is what lets the double-checked locking in getInstance see a fully constructed
     * instance on other threads.
     */
    private static volatile CacheManager instance;
    /**
     * Used as an ordered set: the keys are scope names and every value is null. Iteration order
     * runs from the loaded order through to the most recently marked scope.
     */
    private LinkedHashMap<String, String> scopes;
    /**
     * Guards every access to scopes outside the constructor.
     */
    private Object lock;

    public static CacheManager getInstance() {
        // The unsynchronized read handles the common case; the second check inside the class lock
        // ensures only one thread constructs.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public CacheManager() {
        scopes = new LinkedHashMap<>();
        lock = new Object();
        try {
            // The local scopes shadows the field, which is why the loop below writes through
            // this.scopes.
            String scopes = CIPStorageCenter.a(KNBRuntime.a().b(), "knb-scope-usage")
                    .b("knb-scope-usage", "", CIPStorageConfig.b);
            if (!TextUtils.isEmpty(scopes)) {
                // For example, "a\nb\n" splits to [a, b] because String.split drops trailing empty
                // strings, which matches the format saveScopes produces.
                String[] parts = scopes.split("\n");
                for (String scope : parts) {
                    this.scopes.put(scope, null);
                }
            }
        } catch (Throwable t) {
            // Any failure leaves the map empty; logging happens only when KNBWebManager.e() is
            // true.
            if (KNBWebManager.e()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    public Set<String> getScopes() {
        synchronized (lock) {
            // Returns a copy taken under the lock, so callers can iterate while other threads mark
            // or remove scopes.
            return new LinkedHashSet<>(scopes.keySet());
        }
    }

    public void saveScopes() {
        try {
            Set<String> keys = getScopes();
            // Each key is followed by a newline, so {a, b} becomes "a\nb\n". The text is fixed
            // before the Runnable is created, so later scope changes do not alter what it passes
            // on.
            final StringBuilder sb = new StringBuilder();
            for (String key : keys) {
                sb.append(key).append("\n");
            }
            // Errors inside the Runnable are caught there, separately from errors while building
            // the text or handing over the Runnable.
            KNBRuntime.a().b(new Runnable() {
                @Override
                public void run() {
                    try {
                        CIPStorageCenter.a(KNBRuntime.a().b(), "knb-scope-usage")
                                .a("knb-scope-usage", sb.toString(), CIPStorageConfig.b);
                    } catch (Throwable t) {
                        if (KNBWebManager.e()) {
                            Log.e("knb_cm", null, t);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    public void markScopeUsed(String scope) {
        synchronized (lock) {
            // re-insert so the scope moves to the end of the usage order
            scopes.remove(scope);
            // Only the in-memory order changes; nothing is passed to storage until saveScopes is
            // called.
            scopes.put(scope, null);
        }
    }

    public void removeScope(String scope) {
        synchronized (lock) {
            scopes.remove(scope);
            // saveScopes calls getScopes, which takes lock again; this works because Java monitors
            // are reentrant. The snapshot it builds already lacks the removed scope.
            saveScopes();
        }
    }

    public NetResult.OfflineBundle getOfflineBundle(String group) {
        try {
            // Any failure returns null, the same value a caller would test for an absent bundle.
            return CIPStorageCenter.a(KNBRuntime.a().b(), "knb_bundle_info")
                    .a(group, new OfflineBundleSerializer(), CIPStorageConfig.b);
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.i("knb_cm", null, t);
            }
            return null;
        }
    }

    public void putOfflineBundle(String group, NetResult.OfflineBundle bundle) {
        try {
            CIPStorageCenter.a(KNBRuntime.a().b(), "knb_bundle_info")
                    .a(group, bundle, new OfflineBundleSerializer(), CIPStorageConfig.b);
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    public void removeOfflineBundle(String group) {
        try {
            CIPStorageCenter.a(KNBRuntime.a().b(), "knb_bundle_info").b(group, CIPStorageConfig.b);
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    public CacheInfo getCacheInfo(String scope, String key) {
        try {
            // The store name is derived from Util.toSafeName(scope) in the same way in
            // getCacheInfo, removeCacheInfo, clearCacheInfo and putCacheInfo, so entries of
            // different scopes never share a store.
            return CIPStorageCenter.a(KNBRuntime.a().b(), "knb_sw_cache_" + Util.toSafeName(scope))
                    .a(key, new CacheInfoSerializer(), CIPStorageConfig.b);
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.i("knb_cm", null, t);
            }
            return null;
        }
    }

    public void removeCacheInfo(String scope, String key) {
        try {
            CIPStorageCenter.a(KNBRuntime.a().b(), "knb_sw_cache_" + Util.toSafeName(scope))
                    .b(key, CIPStorageConfig.b);
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.i("knb_cm", null, t);
            }
        }
    }

    public void clearCacheInfo(String scope) {
        try {
            CIPStorageCenter.a(KNBRuntime.a().b(), "knb_sw_cache_" + Util.toSafeName(scope)).d();
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.i("knb_cm", null, t);
            }
        }
    }

    public boolean putCacheInfo(CacheInfo info) {
        // Stays false when anything throws, including a null info, which fails inside the try;
        // otherwise it holds whatever the storage call returned.
        boolean result = false;
        try {
            result = CIPStorageCenter.a(KNBRuntime.a().b(), "knb_sw_cache_" + Util.toSafeName(info.scope))
                    .a(info.key, info, new CacheInfoSerializer(), CIPStorageConfig.b);
        } catch (Throwable t) {
            if (KNBWebManager.e()) {
                Log.i("knb_cm", null, t);
            }
        }
        return result;
    }

}
