/*
 * Process-wide holder of the SharedPreferences that MTMapServiceCenter supplies under
 * STORAGE_PREFERENCES, with typed getters and setters for map SDK settings: signature, map type,
 * platform, map key, identity keys, regular and overseas config JSON, a fix JSON, two config
 * version numbers and serialized network byte stats. getInstance builds the object lazily with
 * double-checked locking, so callers of getInstance share the one preferences object fetched in
 * the constructor. Each setter writes one key through edit().apply(). Each getter returns an empty
 * string or 0 when its key was never written. No getter in this class reads sig, map_type,
 * platform or the identity keys, so those are only written here.
 */
package com.sankuai.meituan.mapsdk.mapcore.preference;

import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;

public class MapSDKSharedPreferences {

    /**
     * Consulted by PatchProxy at the start of every method; when it reports support for a method
     * id, the dispatched result replaces that method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null value also sees the constructor's write to preferences.
     */
    public volatile static MapSDKSharedPreferences instance;

    /**
     * Set once in the constructor and used by every accessor; the cast throws ClassCastException
     * if the registered service is not a SharedPreferences.
     */
    public SharedPreferences preferences;

    /**
     * Being public, the constructor can also be called directly; such objects fetch the service on
     * their own and are separate from the shared instance.
     */
    public MapSDKSharedPreferences() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1562949)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1562949);
            return;
        }
        preferences = (SharedPreferences)MTMapServiceCenter.getService("STORAGE_PREFERENCES");
    }

    public static MapSDKSharedPreferences getInstance() {
        if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7406010)) {
            return (MapSDKSharedPreferences) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7406010);
        }
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from each creating one.
        if(instance == null) {
            synchronized (MapSDKSharedPreferences.class) {
                if(instance == null) {
                    instance = new MapSDKSharedPreferences();
                }
            }
        }
        return instance;
    }

    public void setSignature(String signature) {
        if(PatchProxy.isSupport(new Object[]{signature}, this, changeQuickRedirect, 6706015)) {
            PatchProxy.accessDispatch(new Object[]{signature}, this, changeQuickRedirect, 6706015);
            return;
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later read sees the new value but a failed disk write is not reported to the caller.
        preferences.edit().putString("sig", signature).apply();
    }

    public void setMapType(int mapType) {
        if(PatchProxy.isSupport(new Object[]{new Integer(mapType)}, this, changeQuickRedirect, 1434864)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mapType)}, this, changeQuickRedirect, 1434864);
            return;
        }
        preferences.edit().putInt("map_type", mapType).apply();
    }

    public void setPlatform(int platform) {
        if(PatchProxy.isSupport(new Object[]{new Integer(platform)}, this, changeQuickRedirect, 6667515)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(platform)}, this, changeQuickRedirect, 6667515);
            return;
        }
        preferences.edit().putInt("platform", platform).apply();
    }

    public void setMapKey(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 15446155)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 15446155);
            return;
        }
        // Stored as given; nothing here validates the key or rejects null or empty input.
        preferences.edit().putString("map_key", key).apply();
    }

    public String getMapKey() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5818049)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5818049);
        }
        // Returns an empty string when no key has been stored, so callers cannot tell an unset key
        // from a stored empty one.
        return preferences.getString("map_key", "");
    }

    public void setIdentityUserKey(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 3837624)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 3837624);
            return;
        }
        preferences.edit().putString("identity_user_key", key).apply();
    }

    public void setIdentityDeviceKey(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 1456559)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 1456559);
            return;
        }
        preferences.edit().putString("identity_device_key", key).apply();
    }

    public void setConfigJson(String json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 6298896)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 6298896);
            return;
        }
        // The JSON is kept as raw text and is not parsed or checked here; getConfigJson returns an
        // empty string when nothing is stored, which callers must handle before parsing.
        preferences.edit().putString("mt_map_sdk_config_json", json).apply();
    }

    public String getConfigJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2266327)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2266327);
        }
        return preferences.getString("mt_map_sdk_config_json", "");
    }

    public void setOverseasConfigJson(String json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 16704227)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 16704227);
            return;
        }
        // Overseas settings use their own key, so storing them never overwrites the regular config
        // JSON.
        preferences.edit().putString("mt_map_overseas_config_json", json).apply();
    }

    public String getOverseasConfigJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8686341)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8686341);
        }
        return preferences.getString("mt_map_overseas_config_json", "");
    }

    public String getFixJson() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13158175)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13158175);
        }
        // Empty string when no fix JSON has been saved.
        return preferences.getString("mt_map_fix_json", "");
    }

    public void setFixJson(String json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, 4517026)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, 4517026);
            return;
        }
        preferences.edit().putString("mt_map_fix_json", json).apply();
    }

    /**
     * 设置地图缓存清理功能配置文件的版本号
     */
    public void setHornCleanMapCacheConfigVersion(int version) {
        if(PatchProxy.isSupport(new Object[]{new Integer(version)}, this, changeQuickRedirect, 10569704)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(version)}, this, changeQuickRedirect, 10569704);
            return;
        }
        // The version shares the preferences file with the other settings but has its own key,
        // separate from the upload config version.
        preferences.edit().putInt("horn_clean_map_cache_config_version", version).apply();
    }

    /**
     * 获取地图缓存清理功能配置文件的版本号
     */
    public int getHornCleanMapCacheConfigVersion() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 521912)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 521912);
        }
        // Returns 0 when nothing is stored, which reads the same as an explicitly stored version
        // 0.
        return preferences.getInt("horn_clean_map_cache_config_version", 0);
    }

    public void setHornUploadMapCacheConfigVersion(int version) {
        if(PatchProxy.isSupport(new Object[]{new Integer(version)}, this, changeQuickRedirect, 11027287)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(version)}, this, changeQuickRedirect, 11027287);
            return;
        }
        // Stored separately from the cache-cleaning version, so the two configs can be at
        // different versions.
        preferences.edit().putInt("horn_upload_map_cache_config_version", version).apply();
    }

    public int getHornUploadMapCacheConfigVersion() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12538550)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12538550);
        }
        // Defaults to 0 when no upload config version has been saved yet.
        return preferences.getInt("horn_upload_map_cache_config_version", 0);
    }

    public void setNetworkBytesStats(String stats) {
        if(PatchProxy.isSupport(new Object[]{stats}, this, changeQuickRedirect, 12630410)) {
            PatchProxy.accessDispatch(new Object[]{stats}, this, changeQuickRedirect, 12630410);
            return;
        }
        // The stats are stored as one opaque string; its format is set by the caller, and each
        // call replaces the previous value whole rather than merging.
        preferences.edit().putString("network_bytes_stats", stats).apply();
    }

    public String getNetworkBytesStats() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4710369)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4710369);
        }
        // Empty string when no stats have been saved, e.g. on first run or after the preferences
        // were cleared.
        return preferences.getString("network_bytes_stats", "");
    }
}
