/*
 * Keeps one shared registry of data key definitions: a map from key name to its KeyDefineBean and
 * two sets of key names. The shared instance is built lazily through a holder class. All three
 * collections start empty, and callers read and change them directly through the public fields or
 * getKeyDefines.
 */
package com.meituan.banma.dataconfig.define;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 收集和管理所有的数据Key定义
 */
public class DataKeyRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The class loader runs this initializer once, on first use of the holder, so the instance is
     * created lazily without explicit locking.
     */
    private static class DataKeyRegisterHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataKeyRegister instance = new DataKeyRegister();

        public static DataKeyRegister getInstance() {
            return instance;
        }
    }

    public static DataKeyRegister getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f95c01b4b27f5ef81eaacdcd94ef8549",
                4611686018427387904L)) {
            return (DataKeyRegister) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f95c01b4b27f5ef81eaacdcd94ef8549");
        }
        return DataKeyRegisterHolder.getInstance();
    }

    public Map<String, KeyDefineBean> keyDefines;
    public Set<String> registeredKeys;
    public Set<String> pendingKeys;

    public DataKeyRegister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "33ca0f1ae468269c7c3d2fc6d3b0a393", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "33ca0f1ae468269c7c3d2fc6d3b0a393");
        } else {
            keyDefines = new HashMap<String, KeyDefineBean>();
            registeredKeys = new HashSet<String>();
            pendingKeys = new HashSet<String>();
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller are seen by every other user
     * of the registry.
     */
    public Map<String, KeyDefineBean> getKeyDefines() {
        return keyDefines;
    }

}
