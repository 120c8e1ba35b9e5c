/*
 * Provides one shared monitor service for the map SDK's network layer. It is created lazily from
 * the application context and backed by a private preferences file named after the package. Its
 * a() returns the stored dpid, or an empty string when none is stored.
 */
package com.sankuai.meituan.mapsdk.mapcore.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dianping.monitor.impl.BaseMonitorService;

public class DefaultMonitorService extends BaseMonitorService {
    /**
     * 默认上报配置类
     */

    @SuppressLint("StaticFieldLeak")
    public static volatile DefaultMonitorService instance;
    public SharedPreferences preferences;

    public DefaultMonitorService(Context context, int appId) {
        super(context,appId);
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates the instance only once, so the appId of
     * the first call wins and later values are ignored.
     */
    public static DefaultMonitorService getInstance(Context context, int appId) {
        if (instance == null) {
            synchronized (DefaultMonitorService.class){
                if(instance == null){
                    instance = new DefaultMonitorService(context.getApplicationContext(), appId);
                }
            }
        }
        return instance;
    }

    @Override
    public String a() {
        String dpid = preferences.getString("dpid", null);
        return dpid == null ? "" : dpid;
    }
}
