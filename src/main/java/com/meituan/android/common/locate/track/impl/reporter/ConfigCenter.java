/*
 * Holds the tracking configuration delivered by Horn under the key "track" and passes changes on
 * to registered listeners. The constructor starts Horn with the application context, builds a
 * query map of region, app and device attributes, and registers a callback. When Horn reports an
 * enabled config, the callback parses its JSON with Gson into TrackConfigInfo and then tells every
 * registered listener. One shared instance is built lazily, and listeners sit in a copy-on-write
 * list so that adding one during notification is allowed.
 */
package com.meituan.android.common.locate.track.impl.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.track.impl.model.TrackConfigInfo;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigCenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CONFIG_CONTER = "track_config_center";
    public static final String TAG = "ConfigCenter ";
    public static volatile ConfigCenter sInstance;
    public Context mContext;
    public List<ConfigChangeListener> listenerList;
    public HornCallbackImpl hornCallback;
    public TrackConfigInfo mTrackConfigInfo;

    public ConfigCenter(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this constructor, construction is handed to
        // PatchProxy.accessDispatch and none of the fields below are set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdfdb40cc727c6eea3a585519e31b208", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdfdb40cc727c6eea3a585519e31b208");
            return;
        }
        // The listener list and the default config are created before Horn.register, so a callback
        // that comes after registration finds both non-null.
        this.listenerList = new CopyOnWriteArrayList<>();
        // Keeping the application context stops the long-lived singleton from holding on to a
        // shorter-lived context.
        this.mContext = context.getApplicationContext();
        Horn.init(this.mContext);
        this.mTrackConfigInfo = new TrackConfigInfo();
        Map map = new HashMap<>();
        // This must run after mContext is set, because getSharePreference reads it; an empty
        // string is sent when no adcode is stored.
        map.put("adcode", getSharePreference().getString("adcode", ""));
        map.put("packageName", ApplicationInfos.getInstance(context).platformName);
        map.put("appVersion", ApplicationInfos.getInstance(context).platformVersion);
        map.put("userid", ApplicationInfos.getUseridNoChannel());
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        map.put("brand", Build.BRAND);
        LogUtils.d("ConfigCenter  init query map: " + map);
        this.hornCallback = new HornCallbackImpl();
        Horn.register("track", this.hornCallback, map);
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static ConfigCenter getSingleton(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4879a2775df391751b310ffc0c51580c", 4611686018427387904L)) {
            return (ConfigCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4879a2775df391751b310ffc0c51580c");
        }
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the lock ensures that only one constructor runs.
        if (sInstance == null) {
            synchronized (ConfigCenter.class) {
                if (sInstance == null) {
                    sInstance = new ConfigCenter(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The callback replaces this reference rather than changing it, so a caller that keeps an
     * older TrackConfigInfo will not see later updates.
     */
    public TrackConfigInfo getmTrackConfigInfo() {
        return this.mTrackConfigInfo;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Null listeners are ignored, and the same listener added twice is stored twice, so it is
        // notified twice per change.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e105005f80a7f2fd1c62f0cffe2e681a", 4611686018427387904L) && listener != null && this.listenerList != null) {
            this.listenerList.add(listener);
            LogUtils.d("ConfigCenter " + listener.getClass().getName() + " has been added");
        } else if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e105005f80a7f2fd1c62f0cffe2e681a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e105005f80a7f2fd1c62f0cffe2e681a");
        }
    }

    public SharedPreferences getSharePreference() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff350c41c8903ff3ee59876fd09793a6", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff350c41c8903ff3ee59876fd09793a6");
        } else if (this.mContext == null) {
            return null;
        } else {
            return this.mContext.getSharedPreferences("track_config_center", Context.MODE_PRIVATE);
        }
    }

    public SharedPreferences.Editor getEditor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3b8419d2b791d3f898bec65ae879bbf3", 4611686018427387904L)) {
            return (SharedPreferences.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3b8419d2b791d3f898bec65ae879bbf3");
        }
        // Each call makes a separate editor, so changes must be applied or committed on that same
        // editor to take effect.
        return getSharePreference().edit();
    }

    private void updateTrackConfig(String confJson) {
        Object[] objArr = {confJson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "596a58c1e68f881d465f3299752f346b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "596a58c1e68f881d465f3299752f346b");
            return;
        }
        LogUtils.d("updateTrackConfig: " + confJson);
        try {
            // Gson returns null for null or empty input, which leaves the old config in place;
            // malformed JSON throws, is logged below, and also keeps the old config.
            TrackConfigInfo configInfo = new Gson().fromJson(confJson, TrackConfigInfo.class);
            if (configInfo != null) {
                this.mTrackConfigInfo = configInfo;
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }
    }

    /**
     * A non-static inner class, so the callback can reach the outer instance's config and
     * listeners.
     */
    private class HornCallbackImpl implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        private HornCallbackImpl() {
            Object[] objArr = {ConfigCenter.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8067f4d2ff0a7ff4b9d952c5c7dcdb39", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8067f4d2ff0a7ff4b9d952c5c7dcdb39");
            }
        }

        @Override // com.meituan.android.common.horn.HornCallback
        public void onChanged(boolean enable, String confJson) {
            // The boolean is boxed as a byte, 1 or 0, to form the argument array given to
            // PatchProxy.
            Object[] objArr = {Byte.valueOf(enable ? (byte) 1 : 0), confJson};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f1dbe28c2eb54b15d5ebbdea7583f8d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f1dbe28c2eb54b15d5ebbdea7583f8d");
            } else if (!enable) {
                LogUtils.d("track callback not enable");
            } else {
                try {
                    LogUtils.d("ConfigCenter track config " + confJson);
                    ConfigCenter.this.updateTrackConfig(confJson);
                    // Listeners run after the update, so they can read the new config. Because
                    // updateTrackConfig catches its own parse errors, listeners are notified even
                    // when the JSON was rejected and the old config remains.
                    if (ConfigCenter.this.listenerList != null && ConfigCenter.this.listenerList.size() > 0) {
                        for (ConfigChangeListener listener : ConfigCenter.this.listenerList) {
                            listener.onConfigChange();
                        }
                    }
                } catch (Throwable e) {
                    // An exception thrown by one listener ends the loop, so listeners after it in
                    // the list miss this change.
                    LogUtils.log(e);
                }
            }
        }
    }

    /**
     * Listeners get no arguments and are expected to read the current config from the singleton.
     */
    public interface ConfigChangeListener {
        void onConfigChange();
    }
}
