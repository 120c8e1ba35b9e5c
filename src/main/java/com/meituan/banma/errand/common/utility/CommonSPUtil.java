/*
 * Static key-value access to two JSON-file-backed preference stores, "app_config" and
 * "defend_config", each held in a static ISharedPreferences field. Every getter, setter, remove
 * and contains call first reaches its store through a private lazy getter. Both stores are built
 * from the Application that init saves, so a store built before init gets a null Application. init
 * builds the app store at once, while the defend store is created only on first use. App methods
 * cover boolean, int, long, float, double and String; defend methods cover boolean, int and
 * String.
 */
package com.meituan.banma.errand.common.utility;

import android.app.Application;

import com.meituan.banma.paotui.utility.sharedpreferences.ISharedPreferences;
import com.meituan.banma.paotui.utility.sharedpreferences.JsonFileSharedPreferences;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonSPUtil {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; it is public,
     * static and non-final, so it can be assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Saved by init and used as the context whenever either store is created lazily.
     */
    public static Application application;
    /**
     * Set by init and otherwise on first use by getAppConfigPreferences; being public and
     * non-final, code elsewhere can also replace it.
     */
    public static ISharedPreferences appConfigPreferences;
    /**
     * init leaves this null; only getDefendConfigPreferences creates it, on the first defend read,
     * write or remove.
     */
    public static ISharedPreferences defendConfigPreferences;


    /**
     * Calling init again replaces the app store with a fresh instance over the same "app_config"
     * name, but never touches the defend store.
     */
    public static void init(Application application){
        // When isSupport reports a redirect for this static call (null target, its own numeric
        // id), accessDispatch runs instead of the body and the method returns; each method below
        // repeats this guard with a different id.
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, 15552128)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, 15552128);
            return;
        }
        CommonSPUtil.application = application;
        appConfigPreferences = new JsonFileSharedPreferences(application, "app_config");
    }

    /**
     * Returns the cached app store, creating it from application if the field is still null; every
     * getApp*, setApp*, removeAppKey and containsAppKey call goes through here.
     */
    private static ISharedPreferences getAppConfigPreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7860730)) {
            return (ISharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7860730);
        }
        if (appConfigPreferences == null) {
            appConfigPreferences = new JsonFileSharedPreferences(application, "app_config");
        }
        return appConfigPreferences;
    }

    /**
     * Same lazy pattern for "defend_config"; the getDefend*, setDefend* and removeDefendKey calls
     * all go through here, so that store is first built by whichever of them runs first.
     */
    private static ISharedPreferences getDefendConfigPreferences() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5865428)) {
            return (ISharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5865428);
        }
        if (defendConfigPreferences == null) {
            defendConfigPreferences = new JsonFileSharedPreferences(application, "defend_config");
        }
        return defendConfigPreferences;
    }

    public static boolean getDefendBoolean(String key, boolean defaultValue){
        // The boolean default is packed as a Byte, 1 for true and 0 for false, before it goes into
        // the argument array; the boolean setters use the same encoding.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11074830)) {
            // The dispatched Object is cast to Boolean before unboxing, so a redirect for this id
            // must return a Boolean.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 11074830)).booleanValue();
        }
        // defaultValue is handed to the store's own getBoolean as its fallback; this method adds
        // no extra default handling.
        return getDefendConfigPreferences().getBoolean(key, defaultValue);
    }

    public static String getDefendString(String key, String defaultValue){
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, 12926930)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, 12926930);
        }
        return getDefendConfigPreferences().getString(key, defaultValue);
    }

    public static int getDefendInt(String key, int defaultValue){
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 4243158)) {
            // Packed as an Integer for dispatch, and the redirect result must come back as an
            // Integer to be unboxed.
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 4243158)).intValue();
        }
        return getDefendConfigPreferences().getInt(key, defaultValue);
    }

    public static void setDefendBoolean(String key, boolean value){
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9753819)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9753819);
            return;
        }
        // Writes straight through the store's putBoolean; this class keeps no batch or pending
        // edit of its own.
        getDefendConfigPreferences().putBoolean(key, value);
    }

    public static void setDefendString(String key, String value){
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 16659932)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 16659932);
            return;
        }
        getDefendConfigPreferences().putString(key, value);
    }

    public static void setDefendInt(String key, int value){
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 4624289)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 4624289);
            return;
        }
        getDefendConfigPreferences().putInt(key, value);
    }

    /**
     * Reads from "app_config" only, so the same key string used with the Defend methods refers to
     * a separate entry in the other file.
     */
    public static boolean getAppBoolean(String key, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1429454)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1429454)).booleanValue();
        }
        return getAppConfigPreferences().getBoolean(key, defaultValue);
    }

    public static int getAppInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 15682997)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 15682997)).intValue();
        }
        return getAppConfigPreferences().getInt(key, defaultValue);
    }

    public static String getAppString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, 9747650)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, 9747650);
        }
        return getAppConfigPreferences().getString(key, defaultValue);
    }

    public static long getAppLong(String key, long defaultValue) {
        // Packed as a Long and unboxed with longValue, so the full 64-bit range passes through the
        // redirect path unchanged.
        if (PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, null, changeQuickRedirect, 7044410)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, null, changeQuickRedirect, 7044410)).longValue();
        }
        return getAppConfigPreferences().getLong(key, defaultValue);
    }

    public static double getAppDouble(String key, double defaultValue){
        // Packed as a Double; the redirect result is cast to Double before unboxing.
        if (PatchProxy.isSupport(new Object[]{key, new Double(defaultValue)}, null, changeQuickRedirect, 12443521)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{key, new Double(defaultValue)}, null, changeQuickRedirect, 12443521)).doubleValue();
        }
        return getAppConfigPreferences().getDouble(key, defaultValue);
    }

    public static float getAppFloat(String key, float defaultValue){
        // Float has its own getter pair with setAppFloat, separate from the double getter and
        // setter.
        if (PatchProxy.isSupport(new Object[]{key, new Float(defaultValue)}, null, changeQuickRedirect, 8389372)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defaultValue)}, null, changeQuickRedirect, 8389372)).floatValue();
        }
        return getAppConfigPreferences().getFloat(key, defaultValue);
    }

    public static void setAppBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 245761)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 245761);
            return;
        }
        // The Byte packing mirrors getAppBoolean, so a redirect sees 1 or 0 rather than a Boolean.
        getAppConfigPreferences().putBoolean(key, value);
    }

    public static void setAppInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 2487310)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 2487310);
            return;
        }
        getAppConfigPreferences().putInt(key, value);
    }

    public static void setAppLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, null, changeQuickRedirect, 6051956)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, null, changeQuickRedirect, 6051956);
            return;
        }
        getAppConfigPreferences().putLong(key, value);
    }

    public static void setAppFloat(String key, float value){
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, null, changeQuickRedirect, 6916694)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, null, changeQuickRedirect, 6916694);
            return;
        }
        getAppConfigPreferences().putFloat(key, value);
    }

    public static void setAppString(String key, String value){
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 213154)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 213154);
            return;
        }
        getAppConfigPreferences().putString(key, value);
    }

    public static void setAppDouble(String key, double value){
        if (PatchProxy.isSupport(new Object[]{key, new Double(value)}, null, changeQuickRedirect, 16028441)) {
            PatchProxy.accessDispatch(new Object[]{key, new Double(value)}, null, changeQuickRedirect, 16028441);
            return;
        }
        getAppConfigPreferences().putDouble(key, value);
    }

    /**
     * Removes the key from "app_config" only; a key of the same name in "defend_config" stays
     * until removeDefendKey is called.
     */
    public static void removeAppKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 386522)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 386522);
            return;
        }
        getAppConfigPreferences().remove(key);
    }

    /**
     * Counterpart of removeAppKey for the defend store, leaving "app_config" untouched.
     */
    public static void removeDefendKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 2490662)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 2490662);
            return;
        }
        getDefendConfigPreferences().remove(key);
    }

    /**
     * Only the app store can be queried for presence; this class offers no contains method for the
     * defend store.
     */
    public static boolean containsAppKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 12318655)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 12318655)).booleanValue();
        }
        return getAppConfigPreferences().contains(key);
    }
}
