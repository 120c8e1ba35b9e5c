/*
 * Holds one JSON-file preference store, created from the application context and selected by name.
 * Typed get and put calls pass straight through to that store.
 */
package com.meituan.banma.errand.common.utility;

import com.meituan.banma.paotui.utility.sharedpreferences.ISharedPreferences;
import com.meituan.banma.paotui.utility.sharedpreferences.JsonFileSharedPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Shared Preference帮助类
 */
public class SPUtil {
    /**
     * Static patch hook. When it accepts a call's arguments, the constructor, getLong and putLong
     * let PatchProxy.accessDispatch handle the call instead of running their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //Shared Preferences 的名字
    public String name;
    /**
     * Built once per instance in the constructor and read by every accessor. Two SPUtil instances
     * with the same name each hold a separate store object.
     */
    public ISharedPreferences sharedPreferences;

    public SPUtil(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect = SPUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7633857)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7633857);
            return;
        }
        this.name = name;
        // The store is created from ApplicationContext.getContext(), and the name chooses which
        // JSON file backs this instance.
        sharedPreferences = new JsonFileSharedPreferences(ApplicationContext.getContext(), name);
    }

    private ISharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * getLong and putLong go through the patch hook. The boolean and string accessors call the
     * store directly.
     */
    public long getLong(String key, long defaultValue) {
        Object[] objArr = {key, new Long(defaultValue)};
        ChangeQuickRedirect changeQuickRedirect = SPUtil.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4781829) ? ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4781829)).longValue() : getSharedPreferences().getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        getSharedPreferences().putBoolean(key, value);
    }

    public String getString(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        getSharedPreferences().putString(key, value);
    }

    public void putLong(String key, long value) {
        Object[] objArr = {key, new Long(value)};
        ChangeQuickRedirect changeQuickRedirect = SPUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1378444)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1378444);
        } else {
            getSharedPreferences().putLong(key, value);
        }
    }
}
