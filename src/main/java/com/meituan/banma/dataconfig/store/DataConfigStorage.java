/*
 * Offers outside callers a single string read through a lazily created shared instance. Each call
 * passes through ConfigDataBoard to ConfigStorageBoard, so it carries the same rule that storage
 * be initialized before the first read.
 */
package com.meituan.banma.dataconfig.store;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用show层接口
 */
public class DataConfigStorage {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder class whose initializer the class loader runs once, on the first getInstance call.
     */
    private static class DataConfigStorageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataConfigStorage instance = new DataConfigStorage();

        public static DataConfigStorage getInstance() {
            return instance;
        }
    }

    public static DataConfigStorage getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5633e7b98e81c5aed6520b142d67d0ba", 4611686018427387904L)) {
            return (DataConfigStorage) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5633e7b98e81c5aed6520b142d67d0ba");
        }
        return DataConfigStorageHolder.getInstance();
    }

    /**
     * Returns the stored string, or whatever the storage worker gives with def for a missing key;
     * throws AssertionError before initialization.
     */
    public String getString(String key, String def) {
        if (PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false, "3b5de6c1e605aff54258a0c8043b68c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false, "3b5de6c1e605aff54258a0c8043b68c0");
        }
        return ConfigDataBoard.getInstance().getString(key, def);
    }

}
