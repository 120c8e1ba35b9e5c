/*
 * Static facade over CommonSPUtil for app-wide key-value storage. It exposes two families: getX,
 * putX, remove and contains call the CommonSPUtil app methods, while getXOrDefault, setX and
 * removeAll call its defend methods. Because the families reach different CommonSPUtil calls, a
 * key written through one family should be read and removed through the same family. Every method
 * first offers the call to an installed hot-fix patch through PatchProxy and only reaches
 * CommonSPUtil when none is registered for its id.
 */
package com.meituan.banma.paotui.utility;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SPUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean getBoolean(String key, boolean defaultValue) {
        // The boolean default is packed as a Byte of 1 or 0 for the patch argument array; without
        // a patch the default goes unchanged to getAppBoolean.
        return PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 8422399) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 8422399)).booleanValue() : CommonSPUtil.getAppBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        // Primitives are boxed only for the patch check; with no patch the call goes straight to
        // getAppInt and is unboxed from nothing.
        return PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 3577775) ? ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 3577775)).intValue() : CommonSPUtil.getAppInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, 1426594) ? (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, 1426594) : CommonSPUtil.getAppString(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return PatchProxy.isSupport(new Object[]{key, new Long(defaultValue)}, null, changeQuickRedirect, 8343251) ? ((Long) PatchProxy.accessDispatch(new Object[]{key, new Long(defaultValue)}, null, changeQuickRedirect, 8343251)).longValue() : CommonSPUtil.getAppLong(key, defaultValue);
    }

    public static double getDouble(String key, double defaultValue) {
        // Doubles and floats have separate accessors and this class does no conversion between
        // them, so read a key with the type it was written with.
        return PatchProxy.isSupport(new Object[]{key, new Double(defaultValue)}, null, changeQuickRedirect, 4161170) ? ((Double) PatchProxy.accessDispatch(new Object[]{key, new Double(defaultValue)}, null, changeQuickRedirect, 4161170)).doubleValue() : CommonSPUtil.getAppDouble(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return PatchProxy.isSupport(new Object[]{key, new Float(defaultValue)}, null, changeQuickRedirect, 9998327) ? ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(defaultValue)}, null, changeQuickRedirect, 9998327)).floatValue() : CommonSPUtil.getAppFloat(key, defaultValue);
    }

    /**
     * Writer for the app family; its readers are getBoolean and contains, and remove deletes the
     * key.
     */
    public static void putBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10601486)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 10601486);
        } else {
            CommonSPUtil.setAppBoolean(key, value);
        }
    }

    public static void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 15446235)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 15446235);
        } else {
            CommonSPUtil.setAppInt(key, value);
        }
    }

    public static void putLong(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, null, changeQuickRedirect, 7405661)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, null, changeQuickRedirect, 7405661);
        } else {
            CommonSPUtil.setAppLong(key, value);
        }
    }

    public static void putFloat(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, null, changeQuickRedirect, 8076821)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, null, changeQuickRedirect, 8076821);
        } else {
            CommonSPUtil.setAppFloat(key, value);
        }
    }

    /**
     * Stores into the app family, where getString reads it back; NetUtil reads mac_address_cache
     * through that reader.
     */
    public static void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 4863884)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 4863884);
        } else {
            CommonSPUtil.setAppString(key, value);
        }
    }

    public static void putDouble(String key, double value) {
        if (PatchProxy.isSupport(new Object[]{key, new Double(value)}, null, changeQuickRedirect, 1922585)) {
            PatchProxy.accessDispatch(new Object[]{key, new Double(value)}, null, changeQuickRedirect, 1922585);
        } else {
            CommonSPUtil.setAppDouble(key, value);
        }
    }

    /**
     * Deletes one key through removeAppKey, the app family only; keys written with setX are
     * deleted with removeAll instead.
     */
    public static void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 6361266)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 6361266);
        } else {
            CommonSPUtil.removeAppKey(key);
        }
    }

    /**
     * Takes a single key and forwards it to removeDefendKey, making it the defend-family
     * counterpart of remove rather than a bulk clear.
     */
    public static void removeAll(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 16211769)) {
            PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 16211769);
        } else {
            CommonSPUtil.removeDefendKey(key);
        }
    }

    public static boolean contains(String key) {
        // Asks only containsAppKey; no matching check for the defend family exists in this class.
        return PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 10766078) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 10766078)).booleanValue() : CommonSPUtil.containsAppKey(key);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        // Reader for the defend family; pair it with setBoolean, not putBoolean, since the two
        // write through different CommonSPUtil methods.
        return PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9607671) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9607671)).booleanValue() : CommonSPUtil.getDefendBoolean(key, defaultValue);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        // Defend-family string reader; the given default is passed through to getDefendString,
        // which decides when it applies.
        return PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, 821022) ? (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, 821022) : CommonSPUtil.getDefendString(key, defaultValue);
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        // Defend-family int reader, written by setInt; unboxes the patch result when a patch
        // handles the call.
        return PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 10009401) ? ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, 10009401)).intValue() : CommonSPUtil.getDefendInt(key, defaultValue);
    }

    /**
     * setX methods write the defend family and feed the getXOrDefault readers, while putX methods
     * write the app family read by getX.
     */
    public static void setBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14413305)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14413305);
        } else {
            CommonSPUtil.setDefendBoolean(key, value);
        }
    }

    /**
     * Writer for getStringOrDefault; the value is forwarded as given to setDefendString.
     */
    public static void setString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, changeQuickRedirect, 3899388)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, changeQuickRedirect, 3899388);
        } else {
            CommonSPUtil.setDefendString(key, value);
        }
    }

    /**
     * Writer for getIntOrDefault; boxed only when offered to a patch.
     */
    public static void setInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 5704106)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, changeQuickRedirect, 5704106);
        } else {
            CommonSPUtil.setDefendInt(key, value);
        }
    }
}
