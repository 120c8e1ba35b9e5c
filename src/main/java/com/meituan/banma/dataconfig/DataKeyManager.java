/*
 * Resolves typed configuration values by key. A key must be registered in DataKeyRegister, whose
 * definition supplies both the target class and the fallback string. The string read from
 * DataConfigStorage, with that fallback passed as the default, is turned by JsonUtil into an
 * object of the target class. One shared instance comes from a lazily loaded holder class, and
 * each instance creates its own single-thread executor on construction. Every method first defers
 * to a PatchProxy redirect when one applies.
 */
package com.meituan.banma.dataconfig;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.JsonUtil;
import com.meituan.banma.dataconfig.define.ClassNotMatchError;
import com.meituan.banma.dataconfig.define.DataKeyRegister;
import com.meituan.banma.dataconfig.define.KeyDefineBean;
import com.meituan.banma.dataconfig.store.DataConfigStorage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataKeyManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holder idiom: the instance is built when this nested class is first initialized, which
     * happens on the first getInstance call, and JVM class initialization runs that creation once,
     * even across threads.
     */
    private static class DataKeyManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static DataKeyManager instance = new DataKeyManager();

        public static DataKeyManager getInstance() {
            return instance;
        }
    }

    /**
     * A single-thread executor, so any tasks submitted to it run one at a time in submission
     * order.
     */
    public ExecutorService executor;

    public static DataKeyManager getInstance() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c821eb927f1e86811cad57e4b5987390", 4611686018427387904L)) {
            return (DataKeyManager) PatchProxy.accessDispatch(args, null, redirect, true, "c821eb927f1e86811cad57e4b5987390");
        }
        return DataKeyManagerHolder.getInstance();
    }

    public DataKeyManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a5ab35577ed8f0c9e47580c4abfddd63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a5ab35577ed8f0c9e47580c4abfddd63");
            return;
        }
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Maps a key to the valueType of its registered definition; an unregistered key throws
     * ClassNotMatchError instead of returning null.
     */
    private Class<?> getKeyClass(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ecac9b2c8cb2909fa6f27f6ab5ff7b15", 4611686018427387904L)) {
            return (Class) PatchProxy.accessDispatch(args, this, redirect, false, "ecac9b2c8cb2909fa6f27f6ab5ff7b15");
        } else if (DataKeyRegister.getInstance().getKeyDefines().containsKey(str)) {
            return ((KeyDefineBean) DataKeyRegister.getInstance().getKeyDefines().get(str)).valueType;
        } else {
            throw new ClassNotMatchError("class not found : " + str);
        }
    }

    public Object getConfigValue(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "59670495ea84d1618d061b188c83c197", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(args, this, redirect, false, "59670495ea84d1618d061b188c83c197");
        }
        // The value type is resolved first so an unknown key fails before any storage lookup.
        Class<?> keyClass = getKeyClass(str);
        // The result is typed only as Object, so callers must cast it to the key's registered
        // type, as LocateParamsConfigData does with Integer.
        return JsonUtil.fromJson(DataConfigStorage.getInstance().getString(str, getDefaultValue(str)), keyClass);
    }

    /**
     * Returns the registered definition's key field as the fallback string. From getConfigValue
     * this runs only after getKeyClass has accepted the key, so the logged empty-string branch is
     * reached only if the registry no longer holds the key at that point.
     */
    private String getDefaultValue(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "35b021d54380c3f508088046ac3b91cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "35b021d54380c3f508088046ac3b91cf");
        } else if (DataKeyRegister.getInstance().getKeyDefines().containsKey(str)) {
            return ((KeyDefineBean) DataKeyRegister.getInstance().getKeyDefines().get(str)).key;
        } else {
            LogUtils.log("DataKeyManager", "can not find default value of key: " + str);
            return "";
        }
    }
}
