/*
 * Holds per-business cleanup experiment settings in three concurrent maps and looks up a cleanup
 * category, a pre-download config or an LRU config for a business. Each lookup first passes its
 * key through toCategory, so numeric type codes and some aliases share one entry: "3", "msc" and
 * "mscsdk" all read the "MSC" entry. Lookups return null when no entry exists, except
 * getBizCategory, which falls back to a fixed category. A Gson-based serializer converts a
 * string-to-string map to and from JSON.
 */
package com.meituan.android.cipstorage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.utils.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 清理实验,用于控制不同业务的策略
 */
public class CIPSCleanExperiment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a normalized business name to its cleanup category name; getBizCategory reads it.
     */
    public static final Map<String, String> bizCategories = new ConcurrentHashMap<>();
    public static final Map<String, PreDownLoadConfig> preDownLoadConfigs = new ConcurrentHashMap<>();
    public static final Map<String, CIPSStrategy.LRUConfig> lruConfigs = new ConcurrentHashMap<>();

    /**
     * Converts a string-to-string map to and from JSON with a new Gson instance on each call.
     */
    public static final ICIPSerializer<Map<String, String>> serializer = new ICIPSerializer<Map<String, String>>() {
        @Override
        public Map<String, String> deserializeFromString(String value) {
            return deserializeMap(value);
        }

        @Override
        public String serializeAsString(Map<String, String> value) {
            return serializeMap(value);
        }

        public Map<String, String> deserializeMap(String json) {
            Map<String, String> map = null;
            try {
                Gson gson = new Gson();
                map = gson.fromJson(json, new TypeToken<Map<String, String>>() {
                }.getType());
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return map;
        }

        public String serializeMap(Map<String, String> map) {
            Gson gson = new Gson();
            return gson.toJson(map);
        }
    };

    public static String getBizCategory(String bizName) {
        // When PatchProxy reports support for this call, its dispatched result replaces the body
        // below.
        if (PatchProxy.isSupport(new Object[]{bizName}, null, changeQuickRedirect, 3685654)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bizName}, null, changeQuickRedirect, 3685654);
        }

        // The key is normalized so that aliases such as "titansx" and "4" both read the "KNB"
        // entry.
        bizName = toCategory(bizName);

        String category = bizCategories.get(bizName);
        // A missing or empty category falls back, so the method never returns null or empty unless
        // the dispatched result does. For example, "titansx" with no "KNB" entry gives "default",
        // or "LflsTrans_Clean" while the low-frequency storage mode is on.
        if (TextUtils.isEmpty(category)) {
            if (CIPSStrategy.isLowFreqAndStorageTrans()) {
                //低频业务改为使用独立的清理策略参数
                return "LflsTrans_Clean";
            }
            return "default";
        }
        return category;
    }

    public static PreDownLoadConfig getPreDownLoadConfig(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 15436179)) {
            return (PreDownLoadConfig) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 15436179);
        }

        // The int code becomes a name, for example 2 gives "MMP". Unmapped codes such as 7 stay as
        // the key "7".
        String biz = toCategory(type);
        PreDownLoadConfig config = preDownLoadConfigs.get(biz);
        // Logs the config through PreDownLoadConfig.toString, or the text "null" when none is
        // stored.
        Logger.getInstance().log("CIPSCleanExperiment", "getPreDownLoadConfig 业务", biz, "预下载配置:", config != null ? config : "null");
        return config;
    }

    public static CIPSStrategy.LRUConfig getLRUConfig(String bizName) {
        if (PatchProxy.isSupport(new Object[]{bizName}, null, changeQuickRedirect, 5844335)) {
            return (CIPSStrategy.LRUConfig) PatchProxy.accessDispatch(new Object[]{bizName}, null, changeQuickRedirect, 5844335);
        }
        bizName = toCategory(bizName);
        // Returns null when no LRU config is stored for the normalized name.
        return lruConfigs.get(bizName);
    }

    private static String toCategory(Object type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 2342284)) {
            return (String) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 2342284);
        }
        // A null argument becomes "null" and passes through unchanged. Matching is exact and
        // case-sensitive.
        String biz = String.valueOf(type);
        switch (biz) {
            case "1":
                biz = "MRN";
                break;
            case "2":
                biz = "MMP";
                break;
            case "3":
            case "mscsdk":
            case "msc":
                biz = "MSC";
                break;
            case "4":
            case "titansx":
                biz = "KNB";
                break;
            case "5":
            case "game":
                biz = "MGC";
                break;
            case "6":
                biz = "MACH";
                break;
            // Unlisted names, including names that are already normalized such as "MRN", are
            // returned unchanged.
            default:
        }
        return biz;
    }

    /**
     * Pre-download settings for one business, keyed in preDownLoadConfigs by normalized name.
     */
    public static class PreDownLoadConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int duration;
        public String type;


        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14463232)) {
                return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14463232);
            }
            // Gives text such as "type:MRN,duration:30" for the log line in getPreDownLoadConfig.
            return "type:" + type + ",duration:" + duration;
        }
    }


}
