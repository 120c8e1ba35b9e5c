/*
 * Maps a bundle name and version pair to a zip0Md5 string, held in one process-wide instance. Keys
 * are built as name + "_" + version. get, put and remove look up by that key, while removeByValue
 * and getVersion scan the entries for a matching value. The backing map starts as an in-memory
 * HashMap, and initCache wraps it in a LocalCacheMap tied to a storage center obtained from a
 * Context.
 */
package com.meituan.android.mrn.update;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.utils.collection.IStringConverter;
import com.meituan.android.mrn.utils.collection.LocalCacheMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class Zip0Md5Store {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Zip0Md5Store instance = new Zip0Md5Store();

    /**
     * Starts as a HashMap; initCache replaces it with a LocalCacheMap built around the current
     * map.
     */
    private Map<String, String> cache;

    public Zip0Md5Store() {
        // When a Robust patch is active for this member, PatchProxy handles the call and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f8514479f91becdc8c9243ef653e5ca8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f8514479f91becdc8c9243ef653e5ca8");
            return;
        }
        cache = new HashMap<>();
    }

    public void initCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cdfa5b1e1109066aaa7d4e995a3f1581", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cdfa5b1e1109066aaa7d4e995a3f1581");
            return;
        }
        // A null context leaves the plain HashMap in place, so entries stay in memory only.
        if (context != null) {
            // The current map is handed to LocalCacheMap along with the context's storage center,
            // and both keys and values use the string converter.
            cache = new LocalCacheMap<>(cache, context, MRNCIPStorageCenter.getStorageCenter(context),
                    "BundleDebugInfo", IStringConverter.STRING_CONVERTER, IStringConverter.STRING_CONVERTER);
        }
    }

    private String buildKey(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "19c3905198c1076858c155d9cb483a02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "19c3905198c1076858c155d9cb483a02");
        }
        // For example, bundleName "rn_a" and version "1.0" give "rn_a_1.0".
        return bundleName + "_" + version;
    }

    public String get(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "a53e05cbda5c1dc5a0aac197eeda7e6a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "a53e05cbda5c1dc5a0aac197eeda7e6a");
        }
        // An empty or null name or version returns null without touching the map.
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) {
            return null;
        }
        return cache.get(buildKey(bundleName, version));
    }

    public String put(String bundleName, String version, String fileMD5) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version, fileMD5}, this, changeQuickRedirect, false, "f35d0779e8da53065bcdd687b8e026f4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, version, fileMD5}, this, changeQuickRedirect, false, "f35d0779e8da53065bcdd687b8e026f4");
        }
        if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(version)) {
            return null;
        }
        // Returns the value previously stored under the key, or null if there was none.
        return cache.put(buildKey(bundleName, version), fileMD5);
    }

    public String remove(String bundleName, String version) {
        if (PatchProxy.isSupport(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "6f527b4eb82febd8bc2dc41d34b5bfbf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundleName, version}, this, changeQuickRedirect, false, "6f527b4eb82febd8bc2dc41d34b5bfbf");
        }
        // Unlike get and put, there is no empty check here; a null name gives a key such as
        // "null_1.0".
        return cache.remove(buildKey(bundleName, version));
    }

    public String removeByValue(String zip0Md5) {
        if (PatchProxy.isSupport(new Object[]{zip0Md5}, this, changeQuickRedirect, false, "efdbe25198a1bc8239abcea47a19e7d9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{zip0Md5}, this, changeQuickRedirect, false, "efdbe25198a1bc8239abcea47a19e7d9");
        }
        // If several entries share the value, only the first one found in iteration order is
        // removed.
        return cache.remove(findKeyByValue(zip0Md5));
    }

    public String getVersion(String zip0Md5) {
        if (PatchProxy.isSupport(new Object[]{zip0Md5}, this, changeQuickRedirect, false, "51db071517b3534e4b685e50ad2aa9eb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{zip0Md5}, this, changeQuickRedirect, false, "51db071517b3534e4b685e50ad2aa9eb");
        }
        String key = findKeyByValue(zip0Md5);
        if (key == null) {
            return null;
        }
        // Takes the text after the last underscore, so "rn_a_1.0" yields "1.0" even though the
        // bundle name itself contains an underscore.
        return key.substring(key.lastIndexOf('_') + 1);
    }

    private String findKeyByValue(String zip0Md5) {
        if (PatchProxy.isSupport(new Object[]{zip0Md5}, this, changeQuickRedirect, false, "251afd11e9e75a7bffba841c9cd50a43", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{zip0Md5}, this, changeQuickRedirect, false, "251afd11e9e75a7bffba841c9cd50a43");
        }
        // A null value never matches, even if some entry stores null.
        if (zip0Md5 == null) {
            return null;
        }
        // Linear scan over every entry, returning the first key whose value equals zip0Md5.
        for (Map.Entry<String, String> entry : cache.entrySet()) {
            if (TextUtils.equals(zip0Md5, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

}
