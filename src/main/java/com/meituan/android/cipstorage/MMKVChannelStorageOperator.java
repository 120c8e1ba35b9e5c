/*
 * Provides typed key-value storage for one MapId on top of an MMKV instance that is fetched lazily
 * from MMKVChannelStorageManager and cached until reset clears it. Every public operation is
 * synchronized. Each one that takes a key first rejects empty keys and keys carrying the
 * ::Object:: prefix, then delegates to the cached instance. Objects are split across two stores.
 * JSON storage holds the serialized text under a path built from the MapId and the encoded key,
 * and MMKV holds the ::Object::-prefixed key. remove, contains and getAll each deal with both the
 * plain key and its prefixed form, so a key is handled whether it was stored as a primitive or as
 * an object.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MMKVChannelStorageOperator implements IKVStorageOperator, IMMKVInstanceSubscriber {
    /**
     * Robust hot-patch hook: when PatchProxy.isSupport reports a patch for a method, the patched
     * body runs through accessDispatch and the code after that check is skipped. Every method
     * here, including the anonymous callbacks, opens with this same check.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Cached instance. It is assigned only inside the synchronized getOrCreateMmkv and set back to
     * null by reset, so the next operation fetches it again from the manager.
     */
    private volatile MMKV mmkv;
    /**
     * Identifies the storage channel; the constructor refuses null. It is also used to build the
     * JSON storage paths for objects.
     */
    private MapId mapId;
    /**
     * Passed unchanged to the manager whenever the instance has to be fetched.
     */
    private int mode;

    /**
     * Fetches the instance on first use or after reset, passing this operator as the subscriber.
     * It marks the MapId as accessed on every call, even when the instance was already cached.
     */
    private synchronized MMKV getOrCreateMmkv() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bb3c71b1034afbbb901d38b13a3a0bd7", 4611686018427387904L)) {
            return (MMKV) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bb3c71b1034afbbb901d38b13a3a0bd7");
        }
        if (this.mmkv == null) {
            this.mmkv = MMKVChannelStorageManager.getInstance().getMMKV(this.mapId, this.mode, this);
        }
        this.mapId.markAccessed();
        return this.mmkv;
    }

    // Keys that are empty or use the internal object prefix are rejected.
    private boolean isValidKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // Examples: "" or null gives false, "::Object::x" gives false, and "x" gives true. The
        // prefix check stops callers from reading or overwriting the entries that putObject keeps
        // under toObjectKey.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4978a19e4fc11d4d2a8f012b804ebb38", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4978a19e4fc11d4d2a8f012b804ebb38")).booleanValue() : (TextUtils.isEmpty(str) || str.startsWith("::Object::")) ? false : true;
    }

    /**
     * Nothing is fetched here; the instance is obtained lazily on the first operation. A null
     * mapId fails at once with CIPRuntimeException code 1, because later calls dereference it.
     */
    public MMKVChannelStorageOperator(MapId mapId, int i) {
        Object[] objArr = {mapId, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c900c04666ddbe879c94de90d2254c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c900c04666ddbe879c94de90d2254c1");
            return;
        }
        if (mapId == null) {
            throw new CIPRuntimeException((short) 1, "mapId can't be null");
        }
        this.mapId = mapId;
        this.mode = i;
    }

    @Override
    public synchronized MapId getMapId() {
        return this.mapId;
    }

    /**
     * An invalid key returns false without fetching the instance. Otherwise the method returns the
     * result of the delegated call.
     */
    @Override
    public synchronized boolean putBoolean(String str, boolean z) {
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "473f56a42a727cb48d6f1c74865d6d72", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "473f56a42a727cb48d6f1c74865d6d72")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().a(str, z);
    }

    /**
     * An invalid key returns the caller's default z without fetching the instance. Every typed put
     * below returns false for an invalid key, and every typed get returns its default.
     */
    @Override
    public synchronized boolean getBoolean(String str, boolean z) {
        Object[] objArr = {str, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ecf02f9d7e835449e49e7a2be69de25", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ecf02f9d7e835449e49e7a2be69de25")).booleanValue();
        }
        if (!isValidKey(str)) {
            return z;
        }
        return getOrCreateMmkv().b(str, z);
    }

    @Override
    public synchronized boolean putInt(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c81ab43a20c86287fc70ec00a40402ec", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c81ab43a20c86287fc70ec00a40402ec")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().b(str, i);
    }

    @Override
    public synchronized int getInt(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60fbba148c23cc01408de1082c7ed23a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60fbba148c23cc01408de1082c7ed23a")).intValue();
        }
        if (!isValidKey(str)) {
            return i;
        }
        return getOrCreateMmkv().c(str, i);
    }

    @Override
    public synchronized boolean putLong(String str, long j) {
        Object[] objArr = {str, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00d9ca60f24e454a90e4b6932e95e17c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00d9ca60f24e454a90e4b6932e95e17c")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().a(str, j);
    }

    @Override
    public synchronized long getLong(String str, long j) {
        Object[] objArr = {str, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "675a10144d3c2a8d90e2f1369894311e", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "675a10144d3c2a8d90e2f1369894311e")).longValue();
        }
        if (!isValidKey(str)) {
            return j;
        }
        return getOrCreateMmkv().b(str, j);
    }

    @Override
    public synchronized boolean putFloat(String str, float f) {
        Object[] objArr = {str, Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "46f94680c1f95cd3266c631a90944c8e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "46f94680c1f95cd3266c631a90944c8e")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().a(str, f);
    }

    @Override
    public synchronized float getFloat(String str, float f) {
        Object[] objArr = {str, Float.valueOf(f)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ffcc9fd0aa5289f5c8025b123d931063", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ffcc9fd0aa5289f5c8025b123d931063")).floatValue();
        }
        if (!isValidKey(str)) {
            return f;
        }
        return getOrCreateMmkv().b(str, f);
    }

    @Override
    public synchronized boolean putDouble(String str, double d) {
        Object[] objArr = {str, Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2dc349652d80f3dea632188333b03443", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2dc349652d80f3dea632188333b03443")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().a(str, d);
    }

    @Override
    public synchronized double getDouble(String str, double d) {
        Object[] objArr = {str, Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e116133b039a4f879b7047eb4b91db37", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e116133b039a4f879b7047eb4b91db37")).doubleValue();
        }
        if (!isValidKey(str)) {
            return d;
        }
        return getOrCreateMmkv().b(str, d);
    }

    @Override
    public synchronized boolean putString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "75354456ec976534c4141fb24a5f873a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "75354456ec976534c4141fb24a5f873a")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().a(str, str2);
    }

    @Override
    public synchronized String getString(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "00636456da63490f495f181bf12a2cef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "00636456da63490f495f181bf12a2cef");
        }
        if (!isValidKey(str)) {
            return str2;
        }
        return getOrCreateMmkv().b(str, str2);
    }

    /**
     * The set is handed on as passed; nothing here copies it or checks it for null.
     */
    @Override
    public synchronized boolean putStringSet(String str, Set<String> set) {
        Object[] objArr = {str, set};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7573b2234af172de8680ee0fbc8f90dd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7573b2234af172de8680ee0fbc8f90dd")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        return getOrCreateMmkv().a(str, set);
    }

    /**
     * For an invalid key, the same set object the caller passed is returned.
     */
    @Override
    public synchronized Set<String> getStringSet(String str, Set<String> set) {
        Object[] objArr = {str, set};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e291d41d043326e7c9bc018cf6aa0d66", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e291d41d043326e7c9bc018cf6aa0d66");
        }
        if (!isValidKey(str)) {
            return set;
        }
        return getOrCreateMmkv().b(str, set);
    }

    // The object itself is written to JSON storage; MMKV only keeps the prefixed key pointing to it.
    @Override
    public synchronized <T> boolean putObject(String str, T t, ICIPSerializer<T> iCIPSerializer) {
        Object[] objArr = {str, t, iCIPSerializer};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "116d83020b447076fa26ee8b37094c73", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "116d83020b447076fa26ee8b37094c73")).booleanValue();
        }
        // A null object or a null serializer is rejected along with an invalid key, and the method
        // returns false.
        if (isValidKey(str) && t != null && iCIPSerializer != null) {
            // buildKey gives the JSON storage path: the MapId's path prefix followed by the
            // encoded key bytes. toObjectKey gives the MMKV key, so "user" becomes
            // "::Object::user".
            final String buildKey = buildKey(str);
            final String objectKey = toObjectKey(str);
            // Slot 0 holds the result of the MMKV call, and slot 1 is set only inside the
            // callback. An array is used because the anonymous callback can only write through a
            // final reference.
            final boolean[] zArr = new boolean[2];
            zArr[0] = getOrCreateMmkv().a(objectKey, buildKey, new MMKV.ICallBack() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void callback(boolean z) {
                    Object[] objArr2 = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
                    ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "f13f6d66121a5146a7660b86025f6b71", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "f13f6d66121a5146a7660b86025f6b71");
                        return;
                    }
                    // The serialized text is written only when the callback receives true.
                    if (z) {
                        zArr[1] = JsonStorage.write(CIPStorageContext.context, buildKey, iCIPSerializer.serializeAsString(t));
                    }
                }
            });
            // The result is true only when both flags are set. It is false if the callback never
            // ran before this line, ran with false, or the JSON write returned false, whatever
            // slot 0 holds.
            return zArr[0] && zArr[1];
        }
        return false;
    }

    @Override
    public synchronized <T> T getObject(final String str, final ICIPSerializer<T> iCIPSerializer) {
        Object[] objArr = {str, iCIPSerializer};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "519163534be5066950e5bb099503541b", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "519163534be5066950e5bb099503541b");
        }
        // Returns null for an invalid key or a null serializer; this method takes no
        // caller-supplied default.
        if (isValidKey(str) && iCIPSerializer != null) {
            // One-slot holder filled by the callback. Reading it with a null default makes the
            // method return null when the callback did not run or received false.
            final SparseArray sparseArray = new SparseArray(1);
            getOrCreateMmkv().b(toObjectKey(str), null, new MMKV.ICallBack() {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void callback(boolean z) {
                    Object[] objArr2 = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
                    ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "6d467f2f2699b57af2815372bf499016", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "6d467f2f2699b57af2815372bf499016");
                        return;
                    }
                    if (z) {
                        // The path is rebuilt from the key with buildKey, so it matches what
                        // putObject wrote only for the same MapId and key.
                        sparseArray.put(0, iCIPSerializer.deserializeFromString(JsonStorage.read(CIPStorageContext.context, buildKey(str))));
                    }
                }
            });
            return (T) sparseArray.get(0, null);
        }
        return null;
    }

    @Override
    public synchronized boolean remove(final String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "31523a6d3b2b04a61a3734ce5eb8357e", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "31523a6d3b2b04a61a3734ce5eb8357e")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        // Both the plain key and its ::Object:: form are removed, because the caller may have
        // stored either; only the prefixed removal passes a callback.
        final String objectKey = toObjectKey(str);
        getOrCreateMmkv().a(str, (MMKV.ICallBack) null);
        getOrCreateMmkv().a(objectKey, new MMKV.ICallBack() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void callback(boolean z) {
                Object[] objArr2 = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "8d4bf9dd3df26a7dcf27269a3bc9d5dc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "8d4bf9dd3df26a7dcf27269a3bc9d5dc");
                    return;
                }
                // The file deletion runs only when the callback receives true, and its target is
                // derived from objectKey through the instance.
                if (z) {
                    FileUtil.delete(getOrCreateMmkv().a(objectKey));
                }
            }
        });
        // Returns true for any valid key, whether or not anything was stored under it.
        return true;
    }

    @Override
    public synchronized boolean clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15c44a22faef7867cf43c1d637045cfb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15c44a22faef7867cf43c1d637045cfb")).booleanValue();
        }
        // Fetching first marks the MapId as accessed and makes sure an instance is cached before
        // the manager is asked to remove the one for this MapId. clear then returns true in every
        // case.
        getOrCreateMmkv();
        MMKVChannelStorageManager.getInstance().removeInstance(this.mapId);
        return true;
    }

    @Override
    public synchronized boolean contains(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b041b157cacb64fe995208566fd7bc15", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b041b157cacb64fe995208566fd7bc15")).booleanValue();
        }
        if (!isValidKey(str)) {
            return false;
        }
        // True if either the plain key or its ::Object:: form is present, so a stored object
        // counts. The check stops early before building the prefixed key.
        return getOrCreateMmkv().b(str) || getOrCreateMmkv().b(toObjectKey(str));
    }

    /**
     * Reached through the subscriber interface, for example from MMKVHolder.notifySubscribers. It
     * only drops the cached reference, and the next operation goes back to the manager.
     */
    @Override
    public synchronized void reset() {
        this.mmkv = null;
    }

    /**
     * Joins the MapId's path prefix with the encoded bytes of the key; getBytes uses the platform
     * default charset. Within this class only putObject and getObject call it, and both must
     * produce the same path for a key.
     */
    private String buildKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbcc67538ea77de8bde6c1729777428c", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbcc67538ea77de8bde6c1729777428c") : CIPUtil.getPathPrefix(this.mapId) + CIPUtil.encode(str.getBytes());
    }

    private String toObjectKey(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // String.valueOf turns a null key into "::Object::null", although every caller here
        // validates the key first.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab43e7da622a2710f8b96519f470ee7f", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab43e7da622a2710f8b96519f470ee7f") : "::Object::".concat(String.valueOf(str));
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "86d925729208d5ad24a17a4943308f91", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "86d925729208d5ad24a17a4943308f91");
        }
        // The map is filled by the instance through the callback. If the callback does not run or
        // receives false, the map is returned as the instance left it, with prefixed object keys
        // still in place.
        final HashMap hashMap = new HashMap();
        getOrCreateMmkv().a(hashMap, new MMKV.ICallBack() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void callback(boolean z) {
                Object[] objArr2 = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
                ChangeQuickRedirect changeQuickRedirect2 = quickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "4ccc6c3c7d605b5354415a749372384a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "4ccc6c3c7d605b5354415a749372384a");
                    return;
                }
                if (!z) {
                    return;
                }
                // Replace prefixed object entries with their contents read from JSON storage.
                Iterator it = hashMap.entrySet().iterator();
                // Rewritten entries go to a second map and are merged after the loop, because
                // putting into hashMap while iterating its entry set would invalidate the
                // iterator. Removal goes through it.remove for the same reason.
                HashMap hashMap2 = new HashMap();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String str = (String) entry.getKey();
                    if (str.startsWith("::Object::")) {
                        // Example: the entry "::Object::user", whose value is a storage path,
                        // becomes "user" mapped to the raw text read from that path. It is not
                        // deserialized, because no serializer is available here.
                        hashMap2.put(str.substring("::Object::".length()), JsonStorage.read(CIPStorageContext.context, entry.getValue().toString()));
                        it.remove();
                    }
                }
                // A plain key with the same name as a stripped object key is overwritten here by
                // the object's text.
                hashMap.putAll(hashMap2);
            }
        });
        return hashMap;
    }
}
