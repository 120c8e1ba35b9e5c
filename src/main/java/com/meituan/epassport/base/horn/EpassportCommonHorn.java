/*
 * Keeps a map of feature switches fetched from Horn and cached in CIPStorage, with both the
 * storage name and the key being epassport_common. registerHorn first loads the cached JSON into
 * downgradeBeans, then registers for remote updates. Each update flows through onHornChanged,
 * applyConfig and updateDowngradeConfig, which parses the JSON and, if it parses, swaps in the new
 * map and writes the string back to storage. isFeatureOpen reads the map and falls back to parsing
 * the cached string when nothing has been loaded yet.
 */
package com.meituan.epassport.base.horn;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EpassportCommonHorn {

    /**
     * Stays null until some config parses. updateDowngradeConfig replaces it as a whole and never
     * changes it in place.
     */
    public static Map<String, EpassportDowngradeBean> downgradeBeans;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CIPStorageCenter getStorage(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12944162)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12944162);
        } else {
            return CIPStorageCenter.instance(context, "epassport_common");
        }
    }

    /**
     * Silently skips the write when context is null or key is empty; getString below returns
     * defaultValue in the same cases.
     */
    public static void putString(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, 7475633)) {
          PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, 7475633);
        } else if (context == null || TextUtils.isEmpty(key)) {
        } else {
            getStorage(context).setString(key, value);
        }
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, 11988861)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, defaultValue}, null, changeQuickRedirect, 11988861);
        } else if (context == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        } else {
            return getStorage(context).getString(key, defaultValue);
        }
    }

    public static void registerHorn(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10585132)) {
          PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10585132);
          return;
        }

        // The cache is loaded before the registration calls, so switches saved by an earlier run
        // are in place even if getRequiredParams or Horn.register throws. Any such exception is
        // swallowed here. The custom map sends the host app key and the SDK version string with
        // the registration.
        try {
            loadCachedConfig(context);
            final IRequiredParams paramsProvider = ParamsManager.INSTANCE.getRequiredParams();
            Map<String, Object> customMap = new HashMap<>();
            customMap.put("appKey", paramsProvider.getAppKey());
            customMap.put("sdkVersion", "7.16.0");

            Horn.register("epassport_common", new HornCallback() {
                @Override
                public void onChanged(final boolean b, final String s) {
                    onHornChanged(context, b, s);
                }
            }, customMap);
        } catch (Exception e) {
        }
    }

    private static void applyConfig(Context context, boolean b, String s) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), s}, null, changeQuickRedirect, 11053096)) {
          PatchProxy.accessDispatch(new Object[]{context, new Byte(b ? (byte) 1 : (byte) 0), s}, null, changeQuickRedirect, 11053096);
          return;
        }

        // Remote updates pass isLocal as false, so a config that parses is also written back to
        // storage.
        updateDowngradeConfig(b, s, context, false);
    }

    private static void loadCachedConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 7652682)) {
          PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 7652682);
          return;
        }

        String localConfig = getString(context, "epassport_common", "");
        // The cached string is passed with b true so that it gets parsed, and with isLocal true so
        // that it is not written back. On a first launch the cache is empty, Gson returns null for
        // empty input, and downgradeBeans stays null.
        updateDowngradeConfig(true, localConfig, context, true);
    }

    private static void updateDowngradeConfig(boolean b, String s, Context context, boolean isLocal) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s, context, new Byte(isLocal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14588290)) {
          PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0), s, context, new Byte(isLocal ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 14588290);
          return;
        }

        try {
            if (!b) {
                // 未获取到config则仍使用上一次缓存数据
                return;
            }
            Map<String, EpassportDowngradeBean> tmpDowngradeBeans = null;
            try {
                tmpDowngradeBeans = parseDowngradeConfig(s);
            } catch (Exception e) {
                LogUtils.logError("EpassportCommonHorn", e);
            }
            // A null result, from empty input or from a parse error logged above, leaves both the
            // current map and the stored string untouched, so this path stores only strings that
            // parsed.
            if (tmpDowngradeBeans != null) {
                downgradeBeans = tmpDowngradeBeans;
                if (!isLocal) {
                    putString(context, "epassport_common", s);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解析并生成降级配置map
     *                  @noinspection Convert2Diamond
     */
    private static Map<String, EpassportDowngradeBean> parseDowngradeConfig(final String config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, 6171169)) {
            return (Map<String, EpassportDowngradeBean>) PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, 6171169);
        } else {
            // The JSON must be an object whose values each map to an EpassportDowngradeBean.
            // serializeNulls affects only serialization, so it plays no part in this parse.
            return new GsonBuilder()
                    .serializeNulls()
                    .create()
                    .fromJson(config, new TypeToken<Map<String, EpassportDowngradeBean>>() {}.getType());
        }
    }

    /**
     * 降级开关逻辑：返回true：未降级；返回false：降级
     */
    public static boolean isFeatureOpen(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, 10416135)) {
          return (Boolean) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, 10416135);
        } else if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The field is read once into a local, so a concurrent swap cannot change the map between
        // the null check and the lookup. Until some config has loaded, the cached string is parsed
        // again on every call and the result is not kept.
        Map<String, EpassportDowngradeBean> temp = downgradeBeans;
        if (temp == null) {
            String localConfig = getString(context, "epassport_common", "");
            temp = parseDowngradeConfig(localConfig);
        }
        if (temp != null) {
            // A missing key, an empty key or the absence of any config all count as downgraded.
            // For example, with config {"a":…}, isFeatureOpen(ctx, "b") returns false, while "a"
            // returns that bean's isAndroidOpen.
            if (temp.containsKey(key)) {
                return temp.get(key).isAndroidOpen();
            }
            return false;
        }
        return false;
    }

    public static void onHornChanged(Context context, boolean b, String s) {
        applyConfig(context, b, s);
    }
}
