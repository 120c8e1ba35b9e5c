/*
 * Implements TrackManager by handing track points to the process-wide NaviInfoManager, which each
 * constructor initialises through initGlobalInstance before fetching it with getInstance. The two
 * constructors differ only in the TrackConfig passed on; with a non-null config, isUseSelfGps is
 * taken from it. Loader points are the only points passed on to the manager; gears points are
 * ignored.
 */
package com.meituan.android.common.locate.track.impl;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.track.impl.model.TrackConfig;
import com.meituan.android.common.locate.track.remote.TrackManager;
import com.meituan.android.common.locate.util.LogUtils;

import okhttp3.OkHttpClient;

public class TrackManagerImpl implements TrackManager {

    public static final int PROCESS_MAIN = 0;

    public NaviInfoManager manager;

    public boolean isUseSelfGps;

    public boolean isUseCache;

    @Deprecated
    public TrackManagerImpl(@NonNull Context mContext, @NonNull String appKey, OkHttpClient okHttpClient, @NonNull int processType) {
        isUseSelfGps = false;
        isUseCache = true;
        // Passes the application context, not the caller's context, into the global instance.
        NaviInfoManager.initGlobalInstance(mContext.getApplicationContext(), appKey, okHttpClient, processType, null);
        // Fetched only after initGlobalInstance has run; addLoaderTrackPoint still checks it for
        // null before use.
        manager = NaviInfoManager.getInstance();
    }

    public TrackManagerImpl(@NonNull Context mContext, @NonNull String appKey, OkHttpClient okHttpClient, @NonNull int processType, TrackConfig config) {
        isUseSelfGps = false;
        isUseCache = true;
        NaviInfoManager.initGlobalInstance(mContext.getApplicationContext(), appKey, okHttpClient, processType, config);
        manager = NaviInfoManager.getInstance();
        // With a null config the defaults set above stay, so isUseSelfGps remains false, as in the
        // deprecated constructor.
        if (null != config) {
            isUseSelfGps = config.isUseTrackGpsModel();
        }
    }

    @Override
    public void addGpsTrackPoint(Location gpsInfo) {
        if (!isUseSelfGps) {
            return;
        }
    }

    @Override
    public void addLoaderTrackPoint(Location gpsInfo) {
        // When no manager instance exists, the point is dropped without any log line.
        if (null != manager) {
            LogUtils.d("add loader point");
            manager.addLoaderTrackPoint(gpsInfo);
        }
    }

    @Override
    public void addGearsTrackPoint(Location location) {
        // do nothing
    }

}
