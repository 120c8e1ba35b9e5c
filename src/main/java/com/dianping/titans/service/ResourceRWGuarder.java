/*
 * Tracks readers and write locks per resource key under one shared monitor, so a key is never read
 * and written at once. guardRead(key, true) adds a reader and guardRead(key, false) removes one,
 * and both refuse while the key is write-locked. guardWrite refuses while any reader exists, and
 * otherwise sets or clears the key's lock only when the lock's current state equals begin.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.HashMap;

// thread-safe
public final class ResourceRWGuarder {

    /**
     * When PatchProxy.isSupport accepts a call through this hook, the method hands it to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Object lock = new Object();

    /**
     * A key is removed when its count falls to zero, so a missing key means no active readers.
     */
    private final static HashMap<String, Integer> readCounts = new HashMap<>();
    /**
     * Works as a set: entries hold null values, which containsKey still reports as present.
     */
    private final static HashMap<String, Boolean> writeLocks = new HashMap<>();

    public static boolean guardRead(String md5, boolean readOrFin) {

        Object[] objects = {md5, new Byte(readOrFin ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ResourceRWGuarder.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "52e6b7158786d6a0b4f4660228977ed4", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "52e6b7158786d6a0b4f4660228977ed4");
        }

        synchronized (lock) {

            // A pending write blocks releases too: a release made now returns false and leaves the
            // count unchanged.
            if (writeLocks.containsKey(md5)) {
                return false;
            }

            Integer count = readCounts.get(md5);

            if (count == null) {
                count = 0;
            }

            if (readOrFin) {
                readCounts.put(md5, count + 1); // enter
            } else {

                int remain = count - 1;

                // Example: a release with no readers gives remain -1; debug builds throw, others
                // clamp it to 0 and drop the key.
                if (remain < 0) {
                    if (KNBWebManager.isDebug()) {
                        throw new RuntimeException("incorrectly read state: " + md5);
                    } else {
                        remain = 0;
                    }
                }

                if (remain == 0) {
                    readCounts.remove(md5);
                } else {
                    readCounts.put(md5, remain);
                }
            }

            return true;
        }
    }

    public static boolean guardWrite(String md5, boolean begin, boolean moveOrDel) {

        Object[] objects = {md5, new Byte(begin ? (byte) 1 : (byte) 0), new Byte(moveOrDel ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ResourceRWGuarder.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "487f56b62a5df67a575b5df9f68af64d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "487f56b62a5df67a575b5df9f68af64d");
        }

        synchronized (lock) {
            Integer count = readCounts.get(md5);

            // read happening
            if (count != null && count > 0) {
                return false;
            }

            final boolean isExist = writeLocks.containsKey(md5);
            // Example: with no lock, (begin false, moveOrDel true) places it; a later (begin true,
            // moveOrDel false) clears it; repeating either call fails.
            if (isExist != begin) { // lock state does not match the expected one
                return false;
            }

            if (moveOrDel) {
                writeLocks.put(md5, null);
            } else {
                writeLocks.remove(md5);
            }

            return true;
        }
    }
}
