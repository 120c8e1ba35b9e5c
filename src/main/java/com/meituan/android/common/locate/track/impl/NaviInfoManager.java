/*
 * Collects location fixes into a bounded in-memory track and uploads them as JSON batches to a
 * trace service, only in process 0. Fixes arrive from a passive GPS listener, from
 * addLoaderTrackPoint, or from a repeating timer job. Each fix is routed by provider and extras
 * into addNaviNodeInfo, which appends it and advances nextCreateId. A batch is sent when the
 * unreported count reaches the configured maximum, when a periodic check finds the newest point
 * stale, or on stop. The server reply switches tracing on or off and sets the batch size; failed
 * batches go to NaviInfoFailedPointManager. Outcomes reach one registered business listener per
 * start, with diagnostics gathered in mExtJsonObj.
 */
package com.meituan.android.common.locate.track.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.android.common.locate.loader.LoadBusinessEnum;
import com.meituan.android.common.locate.log.Alog;
import com.meituan.android.common.locate.provider.ApplicationInfos;
import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.track.impl.model.NaviInfo;
import com.meituan.android.common.locate.track.impl.model.TrackConfig;
import com.meituan.android.common.locate.track.impl.model.TrackConfigInfo;
import com.meituan.android.common.locate.track.impl.remote.INaviInfoApi;
import com.meituan.android.common.locate.track.impl.reporter.ConfigCenter;
import com.meituan.android.common.locate.track.impl.reporter.SnifferReporter;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;
import com.meituan.android.common.locate.util.SimpleAsyncTask;
import com.sankuai.meituan.location.collector.utils.TimerJob;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ConfigCenter so onConfigChange swaps in a fresh mTrackConfigInfo. Most
 * thresholds (report count, recycle time, data volume) are read from that object at call time, so
 * a change applies from the next call.
 */
public class NaviInfoManager implements ConfigCenter.ConfigChangeListener {
    public Context mContext;
    /**
     * Upper bound for a server-sent maxReportCount. handleUploadResponse stores a value only when
     * it is at most 60; larger values are not stored.
     */
    public static final int REPORT_COUNT_MAX = 60;
    public static final String TAG = "NaviInfoManager ";
    public static final String CONFIG_CENTER_HISTORY_BUSINESS_ID = "track_history_business_id";
    /**
     * Endpoint used only by the OkHttp branches, which run when no Retrofit API could be created.
     */
    public static final String url = "https://upload.example/locate/v2/trace/upload";
    public NaviInfo naviInfo;
    public NaviInfoFailedPointManager mFailedPointManager;
    public String auth_key;
    /**
     * isStarted is set by onTrackStart and cleared by onTrackStop, and gates addLoaderTrackPoint.
     * isStartCompleted makes the first point seen while disabled trigger a single empty upload
     * that fetches server commands.
     */
    public volatile boolean isStarted = false;
    public volatile boolean isStartCompleted = false;
    /**
     * Becomes true only when an upload response carries enableTrace true. While it is false,
     * addNaviNodeInfo stores no points.
     */
    public volatile boolean isEnable = false;
    /**
     * nextCreateId counts the points ever added. nextReportId marks how many of them were uploaded
     * or handed off as failed. Their difference is the pending count: create 7 and report 4 means
     * 3 points are waiting.
     */
    public AtomicLong nextCreateId = new AtomicLong(0);
    public AtomicLong nextReportId = new AtomicLong(0);
    /**
     * Taken from TrackConfig in the constructor. The two GPS limits are milliseconds and metres,
     * used for the passive listener registration.
     */
    public boolean isUseSelfGps = false;
    public boolean isConfigRefreshed = false;
    public long gpsMinTime = 2000;
    public int gpsMinDistance = 2;
    /**
     * The last location actually stored by addNaviNodeInfo. The timer compares it with
     * lastLocation to see whether the position has moved.
     */
    public volatile Location lastStoreLocation = null;
    public static NaviInfoManager sInstance;
    public ConfigCenter mConfigCenter;
    public CheckReportHandler handler;
    public SharedPreferences sp;
    public TrackConfigInfo mTrackConfigInfo;
    public Retrofit retrofit;
    public INaviInfoApi mNaviInfoApi;
    /**
     * The array passed to the most recent uploadNaviInfo call. The asynchronous network callbacks
     * read this field, not their own payload, when recording failed points.
     */
    public JSONArray currentTrackPoints = null;
    public OkHttpClient httpClient;
    public static String naviId = "";
    public static final String BUNDLE_KEY = "businessId";
    public static final int UPLOAD = 0;
    public TimerJob uploadTrackTimerJob;
    /**
     * Per-start diagnostics. onTrackStart creates it, appendInfo and appendError fill it, and
     * notifyTrackListener or onTrackStop report and then clear it. Every access goes through
     * mExtLock.
     */
    public volatile JSONObject mExtJsonObj = null;
    public Object mExtLock = new Object(); // 锁

    /**
     * Set by initFlavorOfBusiness. In this class it is only logged.
     */
    public int defaultTrackUploadMaxReportCount = 1;
    public LocationManager locationManager;
    /**
     * The most recent location received, whether or not it was stored. The timer job re-feeds it.
     */
    public volatile Location lastLocation = null;

    // businessid : listener
    public ConcurrentHashMap<String, WeakReference<TrackController.TrackStateChangedListener>> mTrackBusiness =
            new ConcurrentHashMap<String, WeakReference<TrackController.TrackStateChangedListener>>(10);
    /**
     * Business ID whose listener receives notifyTrackListener outcomes. While it is null or empty,
     * notifications are skipped.
     */
    public volatile String mCurrentOrderID = null;

    @SuppressLint("MissingPermission")
    public NaviInfoManager(Context context, String auth_key, OkHttpClient client, int id, TrackConfig trackConfig) {
        try {
            retrofit = MtRetrofitFactory.getMtLocateHttpsRetrofit();
            currentTrackPoints = new JSONArray();
            // When Retrofit is unavailable, mNaviInfoApi stays null and requestNetwork falls back
            // to httpClient.
            if (retrofit != null) {
                mNaviInfoApi = retrofit.create(INaviInfoApi.class);
            }
            this.auth_key = auth_key;
            this.httpClient = client;
            mContext = context.getApplicationContext();
            mConfigCenter = ConfigCenter.getSingleton(mContext);
            sp = mConfigCenter.getSharePreference();
            mTrackConfigInfo = mConfigCenter.getmTrackConfigInfo();
            SnifferReporter.init(mContext);
            naviInfo = new NaviInfo();
            mFailedPointManager = new NaviInfoFailedPointManager(context, this);
            handler = new CheckReportHandler(this);
            // A zero from TrackConfig keeps the default. For example, getMinGpsTime() of 0 leaves
            // 2000 ms, while 5000 replaces it.
            if (trackConfig != null) {
                isUseSelfGps = trackConfig.isUseTrackGpsModel();
                gpsMinDistance = trackConfig.getMinGpsDistance() == 0 ? gpsMinDistance : trackConfig.getMinGpsDistance();
                gpsMinTime = trackConfig.getMinGpsTime() == 0 ? gpsMinTime : trackConfig.getMinGpsTime();
            }
            // Subscribes this instance so that config changes refresh mTrackConfigInfo.
            mConfigCenter.addConfigChangeListener(this);
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // 只在进程0打开passive
            if (id == 0 && isUseSelfGps) {
                LogUtils.d(TAG + "start passiveListener processId " + id);
                try {
                    // Fixes are delivered on the FakeMainThread looper. A failed registration, for
                    // example a missing permission, is logged and otherwise ignored.
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, gpsMinTime, gpsMinDistance, mNaviInfoGPSListener, FakeMainThread.getInstance().getLooper());
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }

            // init() runs last, after TrackController holds this manager.
            TrackController.getInstance().setNaviInfoManager(this);
            init();

        } catch (Throwable e) {
            LogUtils.d(TAG + "NaviInfoManager exception: " + e.getMessage());
        }
    }

    /**
     * Forwards passive fixes through sInstance rather than this. A fix that arrives before
     * initGlobalInstance has assigned sInstance is logged and dropped. Every forwarded fix is
     * tagged "GPS".
     */
    public LocationListener mNaviInfoGPSListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                LogUtils.d(TAG + "loc null");
            } else {
                LogUtils.d(TAG + "loc type" + location.getProvider());
                if (sInstance == null) {
                    LogUtils.d(TAG + "sInstance == null");
                } else {
                    LogUtils.d(TAG + "passive mNaviInfoGPSListener got");
                    try {
                        // The fix time is overwritten with the current wall-clock time. Later age
                        // checks therefore measure from receipt, not from the fix.
                        location.setTime(System.currentTimeMillis());
                        sInstance.addNaviNodeInfo(location, "GPS");
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Synchronized, so only one instance is created even under concurrent calls. A nonzero process
     * ID returns without creating anything, leaving getInstance() null in that process.
     */
    public static synchronized void initGlobalInstance(Context context, String auth_key, OkHttpClient httpClient, int processId, TrackConfig trackConfig) {
        LogUtils.d(TAG + " initGlobalInstanceImpl processId: " + processId);

        // 只在进程0打开track功能
        if (processId != 0) {
            LogUtils.d(TAG + "current process id: " + android.os.Process.myPid() + " is not main process");
            return;
        }

        if (sInstance == null) {
            try {
                sInstance = new NaviInfoManager(context, auth_key, httpClient, processId, trackConfig);
            } catch (Throwable e) {
                LogUtils.log(e);
            }
        }
    }

    /**
     * Builds the repeating job with the configured report interval. On each tick, if the stored
     * and latest positions match, lastLocation is tagged as cached. When timer upload is enabled
     * it is then fed back through addTrackLocation. For example, a "mars" fix tagged "GPSCache" is
     * stored by addGpsTrackPoint as type "GPSCache".
     */
    private void initTrackUpload() {
        uploadTrackTimerJob = new TimerJob().a(mTrackConfigInfo.getReportInterval()).b(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                LogUtils.d("NaviInfoManager lastStoreLocation " + (lastStoreLocation == null ?
                        null : lastStoreLocation.getLongitude() + "," + lastStoreLocation.getLatitude() + " provider " + lastStoreLocation.getProvider() + " locationTime:" + lastStoreLocation.getTime() + " currentTime:" + System.currentTimeMillis()));
                LogUtils.d("NaviInfoManager lastLocation " + (lastLocation != null ?
                        lastLocation.getLongitude() + "," + lastLocation.getLatitude() + " provider " + lastLocation.getProvider() + " locationTime:" + lastLocation.getTime() + " currentTime:" + System.currentTimeMillis() : null));
                if (LocationUtils.isSameLocation(lastStoreLocation, lastLocation)) {
                    //位置没变，打标记
                    LogUtils.d("NaviInfoManager positions is same");
                    // The copy only supplies the provider name. The tag is written onto
                    // lastLocation itself, which is the object re-fed below.
                    Location location = new Location(lastLocation);
                    String provider = location.getProvider();
                    if (!TextUtils.isEmpty(provider)) {
                        if ("gears".equalsIgnoreCase(provider)) {
                            setCacheInLocationFrom(lastLocation, "MarsCache");
                        } else if ("mars".equalsIgnoreCase(provider) || "network".equalsIgnoreCase(provider)) {
                            setCacheInLocationFrom(lastLocation, "GPSCache");
                        }
                    }
                }
                LogUtils.d(TAG + " initTrackUpload isUseTimerFlag is " + mTrackConfigInfo.isEnableUseTimerUpload());
                // Timer feeding and addLoaderTrackPoint feeding are exclusive. This path runs only
                // when the flag is true, and addLoaderTrackPoint forwards only when it is false.
                if (mTrackConfigInfo.isEnableUseTimerUpload()) {
                    addTrackLocation(lastLocation);
                }
            }
        });
    }

    /**
     * Writes the "from" tag into the bundle returned by getExtras. When the location has no
     * extras, a new bundle is attached.
     */
    private void setCacheInLocationFrom(Location location, String type) {
        LogUtils.d(TAG + "setCacheInLocationFrom type is " + type);
        Bundle bundle = location.getExtras();
        if (bundle != null) {
            bundle.putString("from", type);
        } else {
            bundle = new Bundle();
            bundle.putString("from", type);
            location.setExtras(bundle);
        }
    }

    /**
     * Drops null locations, fixes with an empty provider, and everything while track reporting is
     * disabled in config. Only the "gears", "mars" and "network" providers are routed on; any
     * other provider is recorded as lastLocation but stored nowhere.
     */
    private synchronized void addTrackLocation(Location location) {
        if (location != null && mTrackConfigInfo.isEnableTrackReport()) {
            String provider = location.getProvider();
            if (TextUtils.isEmpty(provider)) {
                return;
            }
            lastLocation = location;
            Bundle bundle = location.getExtras();
            String from = bundle != null ? bundle.getString("from") : "";
            LogUtils.d(TAG + "addTrackLocation " + (lastLocation == null ?
                    null : lastLocation.getLongitude() + "," + lastLocation.getLatitude() + " provider " + lastLocation.getProvider() + " from " + from + " locationTime:" + lastLocation.getTime() + " currentTime:" + System.currentTimeMillis()));
            if ("gears".equalsIgnoreCase(provider)) {
                addGearsTrackPoint(location);
            } else if ("mars".equalsIgnoreCase(provider) || "network".equalsIgnoreCase(provider)) {
                addGpsTrackPoint(location);
            }
        } else {
            LogUtils.d("location is null or not allow upload return");
        }
    }

    /**
     * Null outside process 0, and before initGlobalInstance has run.
     */
    public static NaviInfoManager getInstance() {
        return sInstance;
    }

    /**
     * @param newNaviId userId
     * @deprecated
     */
    @Deprecated
    public static void setNaviId(String newNaviId) {
        if (!TextUtils.isEmpty(newNaviId)) {
            naviId = newNaviId;
        }
    }

    /**
     * Uses naviId only when it is non-empty and differs from the device UUID; otherwise the user
     * ID is used. For example, a naviId equal to ApplicationInfos.getUuid() yields getUserid().
     */
    public static String getNaviId() {
        if (!TextUtils.isEmpty(naviId) && !naviId.equals(ApplicationInfos.getUuid())) {
            return naviId;
        }
        return ApplicationInfos.getUserid();
    }

    /**
     * Converts seconds to milliseconds, so 3 becomes 3000; zero is ignored. The passive listener
     * registered in the constructor keeps the values it was given.
     */
    public void setGpsMinTime(int time) {
        if (time != 0) {
            gpsMinTime = time * 1000L;
        }
    }

    /**
     * Zero is ignored and keeps the previous distance.
     */
    public void setGpsMinDistance(int distance) {
        if (distance != 0) {
            this.gpsMinDistance = distance;
        }
    }

    /**
     * Stores a copy whose coordinates come from the "gpslat" and "gpslng" extras, defaulting to 0.
     * A fix without extras is dropped. The type is "MarsCache" when "from" is db or cache, "Mars"
     * for the gears provider, and otherwise stays null.
     */
    private void addGearsTrackPoint(Location location) {
        if (location == null) {
            LogUtils.d(TAG + "location is null");
            return;
        }

        LogUtils.d(TAG + " Location : " + location.getLatitude() + "/" + location.getLongitude());
        if (sInstance == null) {
            LogUtils.d(TAG + "sInstance is null");
        } else {
            String type = null;
            Bundle bd = location.getExtras();
            if (bd == null) {
                return;

            } else {
                Location loc = new Location(location);
                loc.setLatitude(bd.getDouble("gpslat", 0));
                loc.setLongitude(bd.getDouble("gpslng", 0));
                String from = bd.getString("from", "");

                if ("db".equalsIgnoreCase(from) || "cache".equalsIgnoreCase(from)) {
                    type = "MarsCache";
                } else if ("gears".equalsIgnoreCase(loc.getProvider())) {
                    type = "Mars";
                }

                try {
                    sInstance.addNaviNodeInfo(loc, type);
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
        }
    }

    /**
     * For "mars", only from "gps" or "GPSCache" is stored, under that type; other "from" values
     * are dropped. "network" is always stored as "NLP". Any other provider is stored unchanged as
     * "GPS", but addTrackLocation only calls this for mars or network.
     */
    private void addGpsTrackPoint(Location location) {
        String provider = location.getProvider();

        if ("mars".equalsIgnoreCase(provider) || "network".equalsIgnoreCase(provider)) {
            Location loc = new Location(location);
            Bundle bd = location.getExtras();
            if (bd == null) {
                LogUtils.d("bundle is null return");
                return;
            }

            loc.setLatitude(bd.getDouble("gpslat", 0));
            loc.setLongitude(bd.getDouble("gpslng", 0));
            String from = bd.getString("from", "");
            LogUtils.d(TAG + "addGpsTrackPoint from is " + from);
            if ("mars".equalsIgnoreCase(provider)) {
                if ("gps".equalsIgnoreCase(from)) {
                    sInstance.addNaviNodeInfo(loc, "GPS");
                } else if ("GPSCache".equalsIgnoreCase(from)) {
                    sInstance.addNaviNodeInfo(loc, "GPSCache");
                }
            } else {
                sInstance.addNaviNodeInfo(loc, "NLP");
            }
        } else {
            sInstance.addNaviNodeInfo(location, "GPS");
        }
    }

    /**
     * Always records lastLocation so the timer job sees the newest fix. The fix is forwarded only
     * when timer upload is off and tracking has started.
     */
    public synchronized void addLoaderTrackPoint(Location location) {
        lastLocation = location;
        LogUtils.d(TAG + " addLoaderTrackPoint isUseTimerFlag is " + mTrackConfigInfo.isEnableUseTimerUpload());
        if (!mTrackConfigInfo.isEnableUseTimerUpload() && isStarted()) {
            addTrackLocation(location);
        }
    }

    /**
     * Throttles config requests using the "lastRequestNaviConfig" timestamp. An early return also
     * skips initTrackUpload, leaving uploadTrackTimerJob null, which onTrackStart and onTrackStop
     * check for.
     */
    private void init() {
        initFlavorOfBusiness(LocationUtils.getBusiness());
        LogUtils.d("init parameters --- defaultTrackUploadMaxReportCount: "
                + defaultTrackUploadMaxReportCount);
        // The stored value is compared directly against a millisecond difference of
        // currentTimeMillis values.
        MIN_REQUEST_CONFIG_INTERVAL = sp.getLong("track_init_min_interval", 10);
        LogUtils.d(TAG + "init isEnableUploadTracks is " + mTrackConfigInfo.isEnableTrackReport());
        long lastRequestTime = sp.getLong("lastRequestNaviConfig", 0);
        if (System.currentTimeMillis() - lastRequestTime < MIN_REQUEST_CONFIG_INTERVAL) {
            LogUtils.d(TAG + "request gap too short");
            return;
        }

        sp.edit().putLong("lastRequestNaviConfig", System.currentTimeMillis()).apply();
        long lastResetDataTime = sp.getLong("lastNaviInfoUploadTime", 0);
        long currentTime = System.currentTimeMillis();
        // Resets the daily mobile-data counter when the last upload happened on a different day.
        if (!MTDateUtils.isSameDay(lastResetDataTime, currentTime)) {
            sp.edit().putLong("NaviInfoData", 0).apply();
            LogUtils.d(TAG + "NaviInfoData has been reset");
        }

        // An empty batch is sent so that the response's commands (enableTrace, maxReportCount)
        // reach handleUploadResponse.
        uploadNaviInfo(new JSONArray());
        initTrackUpload();
        LogUtils.d("MasterLocatorImpl isUseTimerFlag is " + mTrackConfigInfo.isEnableUseTimerUpload());
    }

    /**
     * Overwritten in init() from the "track_init_min_interval" preference, defaulting to 10.
     */
    public static long MIN_REQUEST_CONFIG_INTERVAL = 10;

    /**
     * Requires isEnable. A check is queued only when none is pending, so repeated enable responses
     * do not start parallel check loops. The recycle time is configured in seconds.
     */
    public void start() {
        if (!isEnable) {
            LogUtils.d(TAG + "not enabled");
            return;
        }
        LogUtils.d(TAG + "start");
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, mTrackConfigInfo.getRecycleCheckTime() * 1000L);
        }
    }

    /**
     * Removes the pending check, which ends the self-rescheduling loop, and clears isEnable so new
     * points are no longer stored.
     */
    public void stop() {
        LogUtils.d(TAG + "stop");
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        isEnable = false;
    }

    /**
     * Runs on the handler and always reschedules itself. When the newest point is older than the
     * recycle time and points are pending, it uploads them and marks them reported at once. For
     * example, with recycle 30 s, newest point 45 s old, create 12 and report 9, three points are
     * sent and report becomes 12.
     */
    private synchronized void handleCheckReport() {
        int size = naviInfo.naviGpsInfoList.size();
        if (size == 0) {
            handler.sendEmptyMessageDelayed(0, mTrackConfigInfo.getRecycleCheckTime() * 1000L);
            LogUtils.d(TAG + "naviGpsInfoList empty");
            return;
        }
        NaviInfo.NaviGpsInfo tmpNode = naviInfo.naviGpsInfoList.get(size - 1);
        long interval = System.currentTimeMillis() - tmpNode.clientTime;
        if (interval > mTrackConfigInfo.getRecycleCheckTime() * 1000L) {
            if (nextReportId.intValue() == nextCreateId.intValue()) {
                LogUtils.d(TAG + "the last record has been uploaded");
            } else if (nextReportId.intValue() < nextCreateId.intValue()) {
                JSONArray array;
                array = naviInfo.getNaviInfoJson(size, nextCreateId, nextReportId);
                LogUtils.d(TAG + "accumulated info should be uploaded");
                uploadNaviInfo(array);
                nextReportId.set(nextCreateId.longValue());
            } else {
                LogUtils.d(TAG + "illegal state");
            }
        }
        handler.sendEmptyMessageDelayed(0, mTrackConfigInfo.getRecycleCheckTime() * 1000L);
    }

    /**
     * While disabled, the first call triggers one config-fetch upload. Until a response arrives,
     * only the latest point is kept in lastNaviNodeInfo for replay. While enabled, the list is
     * trimmed from the front so it holds at most maxReportCount entries.
     */
    public synchronized void addNaviNodeInfo(Location location, String from) {
        if (!sInstance.isEnable) {
            if (!isStartCompleted) {
                uploadNaviInfo(new JSONArray());
                isStartCompleted = true;
            }
            if (!isConfigRefreshed) {
                lastNaviNodeInfo = new NaviNodeInfoRecord(location, from);
            }
            LogUtils.d(TAG + "not enable return");
            return;
        }
        int size = naviInfo.naviGpsInfoList.size();
        // Trims to maxReportCount minus one before adding. For example, with max 5 and 5 entries,
        // one is removed, so the list returns to 5.
        while (size >= mTrackConfigInfo.getMaxReportCount()) {
            naviInfo.naviGpsInfoList.remove(0);
            size--;
        }
        naviInfo.naviGpsInfoList.add(new NaviInfo.NaviGpsInfo(location, from));
        nextCreateId.set(nextCreateId.longValue() + 1);
        LogUtils.d(TAG + "addNaviNodeInfo " + nextCreateId.longValue());
        LogUtils.d(TAG + "nextCreateId is " + nextCreateId.get() + " nextReportId " + nextReportId.get());
        lastStoreLocation = location;
        // Uploads once the pending count reaches maxReportCount. For example, with max 5, report
        // 10 and create 15, five points are sent. nextReportId is advanced only later, by the
        // request callbacks or recordFailurePoints.
        if (mTrackConfigInfo.getMaxReportCount() > nextCreateId.longValue() - nextReportId.longValue()) {
            return;
        }
        LogUtils.d(TAG + "addNaviNodeInfo reach maxReportCount");
        JSONArray array;
        array = naviInfo.getNaviInfoJson(naviInfo.naviGpsInfoList.size(), nextCreateId, nextReportId);
        uploadNaviInfo(array);
    }

    /**
     * Records used and limit values in the diagnostics. Example: a limit of 5 gives 5 × 1024 ×
     * 1024 = 5,242,880 bytes.
     */
    private synchronized boolean reachUploadMax() {
        long uploadData = sp.getLong("NaviInfoData", 0);
        appendInfo("track_mobile_data_volumn", uploadData + "|" + mTrackConfigInfo.getMobileDataVolumn());
        // 已用流量以字节计，配置上限以MB计
        if (uploadData >= mTrackConfigInfo.getMobileDataVolumn() * 1024L * 1024L) {
            return true;
        }
        return false;
    }

    /**
     * Builds the request payload: user and device identity, the key, the SDK version, the points
     * and extJson. With a null extJson the key is absent, because org.json removes a key when put
     * with a null value.
     */
    public JSONObject getUploadJson(JSONArray array) throws JSONException {
        JSONObject holder = new JSONObject();
        JSONObject device = new JSONObject();

        holder.putOpt("userId", getNaviId());
        holder.putOpt("uuid", ApplicationInfos.getUuid());

        device.put("version", "21");
        device.put("os", "android");
        device.put("osVersion", Build.VERSION.RELEASE);

        holder.put("ak", auth_key);
        holder.put("version", LocateSdkVersionProvider.getInstance().getFullSDKVersion());
        holder.put("points", array);
        holder.put("device", device);
        holder.put("extJson", extJson);
        return holder;
    }

    /**
     * On Wi-Fi it always sends. On mobile data it sends only while under the daily budget, and the
     * serialized payload size is added to the counter before sending. Example: limit 1,048,576
     * bytes, used 1,048,000, payload 700 bytes gives 1,048,700, which is over the limit, so
     * nothing is sent and the listener gets the exceed code.
     */
    private void uploadNaviInfo(final JSONArray array) {
        try {
            String naviInfoSize = (array == null ? "null" : array.length()) + "";
            Alog.w(TAG, "uploadNaviInfo array.size " + naviInfoSize);
            appendInfo("points", naviInfoSize);

            if (LocationUtils.isWifiConnected(mContext) || !reachUploadMax()) {
                LogUtils.d(TAG + "uploadNaviInfo: " + array.toString());
                LogUtils.d(TAG + "uploadaNaviInfoSize: " + array.length());
                // Set before the request so the asynchronous callbacks below can find the batch
                // being sent.
                currentTrackPoints = array;
                final JSONObject holder = getUploadJson(array);
                LogUtils.d(TAG + "holder " + holder.toString());
                if (!LocationUtils.isWifiConnected(mContext)) {
                    long datasize = holder.toString().getBytes().length;
                    long uploadData = sp.getLong("NaviInfoData", 0);
                    uploadData += datasize;
                    sp.edit().putLong("NaviInfoData", uploadData).apply();
                    LogUtils.d(TAG + "upload data " + uploadData);
                    appendInfo("datasize", String.valueOf(uploadData));

                    if (uploadData >= mTrackConfigInfo.getMobileDataVolumn() * 1024L * 1024L) {
                        Alog.w(TAG, "today volumn full not upload");
                        notifyTrackListener(false,
                                TrackController.Code.ERROR_CODE_EXCEED_UPLOAD_MAX_WITHOUT_WIFI);
                        return;
                    }
                }
                // Read by init() to decide whether the daily data counter must be reset.
                sp.edit().putLong("lastNaviInfoUploadTime", System.currentTimeMillis()).apply();
                // The background step only builds and enqueues the request; the server outcome
                // arrives later in requestNetwork's callbacks. Errors thrown while enqueuing are
                // reported from inside doInBackground.
                new SimpleAsyncTask() {
                    @Override
                    public Object doInBackground(Void... params) {
                        try {
                            requestNetwork(holder, true);
                        } catch (Throwable e1) {
                            String msg = e1.getMessage();
                            LogUtils.d(TAG + "requestNetwork exception: " + msg);
                            setTaskFailedState(e1);
                            appendError(msg);
                            notifyTrackListener(false,
                                    TrackController.Code.ERROR_CODE_NETWORK_ERROR_DURING_REQUEST);
                        }

                        return null;
                    }

                    @Override
                    public void onPostException(Throwable e) {
                        // Moves the batch's points to the failed-point manager so they are not
                        // lost.
                        recordFailurePoints(array);
                        if (e != null) {
                            appendError(e.getMessage());
                        }
                        notifyTrackListener(false,
                                TrackController.Code.ERROR_CODE_NETTASK_ERROR_DURING_REQUEST);
                    }

                    @Override
                    public void onPostExecute(Object result) {
                    }
                }.execute();
            } else {
                LogUtils.d(TAG + "reachUploadMax");
                notifyTrackListener(false, TrackController.Code.ERROR_CODE_REACH_UPLOAD_MAX_WITHOUT_WIFI);
            }
        } catch (Throwable e) {
            LogUtils.d(TAG + "uploadNaviInfo exception: " + e.getMessage());
            Alog.w(TAG, "uploadNaviInfo exception " + e.getMessage());
        }
    }

    /**
     * Collects the pending points in the ID range, sized by the array length, and hands them to
     * the failed-point manager. nextReportId is then advanced so the normal path does not resend
     * them.
     */
    private void recordFailurePoints(JSONArray array) {
        // upload failed move next create id to list
        LogUtils.d(TAG + "recordFailurePoints array " + ((array == null) ? "null" : array.length()));
        ArrayList<NaviInfo.NaviGpsInfo> failedList = naviInfo.getNaviNodeInRanges(array.length(),
                nextCreateId, nextReportId);
        mFailedPointManager.onPointFailed(failedList);
        nextReportId.set(nextCreateId.longValue());
        LogUtils.d(TAG + "uploadNaviInfo failed ");
    }

    /**
     * A null payload returns 0 without any request. Otherwise it returns the byte length of the
     * payload text, not a server result.
     */
    public long requestNetwork(JSONObject object, final boolean b) throws Throwable {
        if (object == null)
            return 0;

        return requestNetwork(object.toString());
    }

    /**
     * Prefers the Retrofit API and falls back to OkHttp with the fixed URL. When both are null,
     * nothing is sent but the length is still returned. Both branches are asynchronous: success
     * advances nextReportId, and any failure records currentTrackPoints as failed.
     */
    public long requestNetwork(String upload) throws Throwable {
        byte[] tmp = upload.getBytes();

        if (mNaviInfoApi != null) {
            RequestBody body = RequestBodyBuilder.build(tmp,
                    "application/json");
            Call<ResponseBody> call = mNaviInfoApi.upload(body);
            call.enqueue(new com.sankuai.meituan.retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A non-2xx status or an empty body is treated like a network failure, so
                        // the batch goes to the failed-point manager.
                        if (response == null || !response.isSuccessful() || response.body() == null) {
                            LogUtils.d(TAG + "retrofit onResponse unsuccessful or body is null");
                            recordFailurePoints(currentTrackPoints);
                            appendError("response unsuccessful or body is null");
                            notifyTrackListener(false,
                                    TrackController.Code.ERROR_CODE_SERVICE_ERROR_WITH_CODE);
                            return;
                        }
                        onResponseGot(response, UPLOAD);
                        LogUtils.d(TAG + "upload Success");
                        nextReportId.set(nextCreateId.longValue());
                    } catch (Throwable e1) {
                        LogUtils.d(TAG + "retrofit onResponse exception: " + e1.getMessage());
                        Alog.w(TAG, "retrofit onResponse exception: " + e1.getMessage());
                        recordFailurePoints(currentTrackPoints);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    String msg = null;
                    if (t != null) {
                        msg = t.getMessage();
                    }
                    LogUtils.d(TAG + "upload failed: " + msg);
                    Alog.w(TAG, "upload failed: " + msg);
                    recordFailurePoints(currentTrackPoints);
                    appendError(msg);
                    notifyTrackListener(false,
                            TrackController.Code.ERROR_CODE_SERVICE_ERROR_DURING_NETWORK);
                }
            });
        } else if (httpClient != null) {
            MediaType JSON = MediaType.parse("application/json");
            final Request.Builder builder = new Request.Builder().url(url)
                    .post(okhttp3.RequestBody.create(JSON, upload));
            LocationUtils.addUserInfoInRequestBuilder(builder);
            okhttp3.Call httpCall = httpClient.newCall(builder.build());
            httpCall.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    String msg = null;
                    if (e != null) {
                        msg = e.getMessage();
                    }
                    LogUtils.d(TAG + "upload onFailure " + msg);
                    Alog.w(TAG, "upload onFailure " + msg);
                    recordFailurePoints(currentTrackPoints);
                    appendError(msg);
                    notifyTrackListener(false,
                            TrackController.Code.ERROR_CODE_SERVICE_ERROR_DURING_NETWORK);
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    try {
                        // Any non-null body counts as delivered regardless of HTTP status. The
                        // JSON "status" field then decides success in handleUploadResponse.
                        if (response != null && response.body() != null) {
                            String str = response.body().string();
                            LogUtils.d("okhttp onResponse: " + str);
                            handleJsonString(str, UPLOAD);
                            nextReportId.set(nextCreateId.longValue());
                        } else {
                            LogUtils.d(TAG + "onResponse response or body is null");
                            recordFailurePoints(currentTrackPoints);
                            appendError("body is null");
                            notifyTrackListener(false,
                                    TrackController.Code.ERROR_CODE_SERVICE_ERROR_WITH_CODE);
                        }
                    } catch (Throwable e1) {
                        LogUtils.d(TAG + "okhttp onResponse exception: " + e1.getMessage());
                        Alog.w(TAG, "okhttp onResponse exception: " + e1.getMessage());
                        recordFailurePoints(currentTrackPoints);
                    }
                }
            });
        }
        return tmp.length;
    }

    /**
     * Blocking variant: it executes on the calling thread and throws IOException on a bad response
     * so the caller sees the failure. It never changes the ID counters.
     */
    public long requestNetworkForHistory(String upload) throws Throwable {
        byte[] tmp = upload.getBytes();
        if (mNaviInfoApi != null) {
            RequestBody body = RequestBodyBuilder.build(tmp,
                    "application/json");
            Call<ResponseBody> call = mNaviInfoApi.upload(body);
            Response<ResponseBody> response = call.execute();
            if (response == null || !response.isSuccessful()) {
                LogUtils.d(TAG + "requestNetworkForHistory onResponse retorfit response or body is null");
                throw new IOException("requestNetworkForHistory retrofit exception");
            } else {
                onResponseGot(response, UPLOAD);
            }
        } else if (httpClient != null) {
            MediaType JSON = MediaType.parse("application/json");
            Request.Builder builder = new Request.Builder().url(url)
                    .post(okhttp3.RequestBody.create(JSON, upload));
            LocationUtils.addUserInfoInRequestBuilder(builder);
            Request request = builder.build();
            okhttp3.Response response = httpClient.newCall(request).execute();
            if (response == null || response.body() == null) {
                LogUtils.d(TAG + "requestNetworkForHistory onResponse okhttp response or body is null");
                throw new IOException("requestNetworkForHistory okhttp3 exception");
            } else {
                String str = response.body().string();
                LogUtils.d("okhttp onResponse: " + str);
                handleJsonString(str, UPLOAD);
            }
        }
        return tmp.length;
    }

    /**
     * Reads the body text and passes it to handleJsonString. A missing body is only logged.
     */
    private void onResponseGot(Response<ResponseBody> response, int type) {
        if (response != null && response.body() != null) {
            String str = response.body().string();
            LogUtils.d(TAG + "onResponseGot " + str);
            handleJsonString(str, type);
        } else {
            LogUtils.d(TAG + "onResponseGot response or body is null");
        }
    }

    /**
     * Posts parsing to the FakeMainThread looper, the same thread as the passive listener. An
     * empty body returns without notifying anyone.
     */
    private void handleJsonString(final String str, final int type) {
        if (TextUtils.isEmpty(str)) {
            LogUtils.d(TAG + "handleJsonString str is null");
            return;
        }
        FakeMainThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (type == UPLOAD) {
                    handleUploadResponse(str);
                }
            }
        });
    }

    /**
     * Reads status, message and commands. getString throws when message or commands is missing,
     * which leads to the JSON error path. Status is compared as text, and optString turns a
     * numeric 200 into "200". The commands value is itself a JSON string that is parsed again.
     */
    private void handleUploadResponse(String json) {
        try {
            JSONObject holder = new JSONObject(json);
            LogUtils.d("handleUploadResponse" + json);
            final String status = holder.optString("status");
            final String message = holder.getString("message");
            final String commands = holder.getString("commands");

            if ("200".equals(status)) {
                JSONObject cmdObj = new JSONObject(commands);
                if (cmdObj.has("enableTrace")) {
                    if (cmdObj.optBoolean("enableTrace")) {
                        LogUtils.d(TAG + "enableTrace true");
                        isEnable = true;
                        start();
                    } else {
                        LogUtils.d(TAG + "enableTrace false");
                        stop();
                    }
                }

                if (cmdObj.has("maxReportCount")) {
                    int maxReportCount = cmdObj.optInt("maxReportCount");
                    LogUtils.d(TAG + "commont maxReportCount: " + maxReportCount + "REPORT_COUNT_MAX: " + REPORT_COUNT_MAX);
                    if (maxReportCount <= REPORT_COUNT_MAX) {
                        // Stored under "maxReportCount" in preferences; this method does not
                        // change mTrackConfigInfo.
                        sp.edit().putInt("maxReportCount", maxReportCount).apply();
                    }
                }

                notifyTrackListener(true, TrackController.Code.CODE_SUCCESS);
            } else {
                LogUtils.d(TAG + "handleUploadResponse fail " + message);
                Alog.w(TAG, "handleUploadResponse fail " + message);
                appendError(message);
                notifyTrackListener(false,
                        TrackController.Code.ERROR_CODE_SERVICE_ERROR_WITH_CODE);
            }
        } catch (JSONException e) {
            final String msg = e.getMessage();
            LogUtils.d(TAG + "handleUploadResponse exception " + msg);
            Alog.w(TAG, "handleUploadResponse exception " + msg);
            appendError(msg);
            notifyTrackListener(false,
                    TrackController.Code.ERROR_CODE_JSON_ERROR_WITH_CODE);
        }

        // Runs after success and after a parse error alike, so each response ends the buffering
        // phase. If tracing is still disabled, the replayed point is then dropped rather than
        // buffered again.
        isConfigRefreshed = true;
        if (null != lastNaviNodeInfo) {
            addNaviNodeInfo(lastNaviNodeInfo.location, lastNaviNodeInfo.type);
            lastNaviNodeInfo = null;
        }
    }

    /**
     * Reads mExtJsonObj under mExtLock so it cannot race onTrackStart or resetExt.
     */
    private boolean isValidExt() {
        synchronized (mExtLock) {
            return mExtJsonObj != null;
        }
    }

    /**
     * Returns the diagnostics as JSON text, or an empty string when there are none.
     */
    private String getExtString() {
        synchronized (mExtLock) {
            if (mExtJsonObj != null) {
                return mExtJsonObj.toString();
            }
            return "";
        }
    }

    private void resetExt() {
        synchronized (mExtLock) {
            mExtJsonObj = null;
        }
    }

    /**
     * Notifies only the listener of mCurrentOrderID. On success it calls back only when the last
     * batch had points, then clears mCurrentOrderID, so an empty config-fetch batch does not use
     * up the notification. On failure it calls back only while diagnostics exist and then clears
     * them, so each start yields at most one onFailed from here.
     */
    private void notifyTrackListener(boolean isSuccess, TrackController.Code code) {
        LogUtils.d(TAG + "notifyTrackListener:" + isSuccess + "," + mCurrentOrderID + ", code=" + (code != null ? code.name() : ""));
        WeakReference<TrackController.TrackStateChangedListener> listener = null;
        if (TextUtils.isEmpty(mCurrentOrderID)) {
            return;
        } else {
            listener = mTrackBusiness.get(mCurrentOrderID);
        }
        TrackController.TrackStateChangedListener caller = null;
        if (null != listener) {
            caller = listener.get();
        }
        LogUtils.d(TAG + "notifyTrackListener:" + isSuccess + "," + mCurrentOrderID + ", " + caller + "," + getExtString());

        if (isSuccess) {
            if (currentTrackPoints != null && currentTrackPoints.length() > 0) {
                if (caller != null) {
                    try {
                        SnifferReporter.common(new SnifferReporter.SnifferModel("track", code.name(), "", ""));
                        caller.onSuccess(mCurrentOrderID);
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                }
                mCurrentOrderID = null;
            }
        } else {
            if (caller != null && isValidExt()) {
                try {
                    appendInfo("isStartCompleted", isStartCompleted + "");
                    appendInfo("isConfigRefreshed", isConfigRefreshed + "");
                    String extString = getExtString();
                    SnifferReporter.error(new SnifferReporter.SnifferModel("track", code.name(), extString, ""));
                    caller.onFailed(extString);
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
            resetExt();
        }
    }

    /**
     * Holds only the most recent point seen before config arrived; each new one replaces it.
     */
    public NaviNodeInfoRecord lastNaviNodeInfo;
    public String extJson;

    /**
     * Pairs a location with its source type for a delayed addNaviNodeInfo call.
     */
    private static class NaviNodeInfoRecord {
        public Location location;
        public String type;

        public NaviNodeInfoRecord(Location location, String type) {
            this.location = location;
            this.type = type;
        }
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Accepts the first valid point. After that, a point needs both a time gap of at least
     * filterPointTime seconds and a distance of at least filterPointDistance metres from
     * lastStoreLocation. With 5 s and 10 m: 3 s later is rejected, 6 s and 8 m is rejected, 6 s
     * and 12 m is accepted.
     */
    private boolean isValidNaviPoint(Location location) {
        if (sp == null || !LocationUtils.isValidLatLon(location)) {
            return false;
        }

        if (lastStoreLocation == null) {
            return true;
        }

        long timeDelta = location.getTime() - lastStoreLocation.getTime();
        if (timeDelta < mTrackConfigInfo.getFilterPointTime() * 1000L) {
            return false;
        }

        double distance = LocationUtils.meterDistanceBetweenPoints(location.getLatitude(), location.getLongitude(),
                lastStoreLocation.getLatitude(), lastStoreLocation.getLongitude());
        return distance >= mTrackConfigInfo.getFilterPointDistance();
    }

    /**
     * Does nothing when no diagnostics object exists, and put errors are swallowed.
     */
    private void appendInfo(String key, String value) {
        synchronized (mExtLock) {
            try {
                if (mExtJsonObj != null) {
                    mExtJsonObj.put(key, value);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Overwrites the "message" key, so only the latest error text is kept.
     */
    private void appendError(String msg) {
        synchronized (mExtLock) {
            try {
                if (mExtJsonObj != null) {
                    mExtJsonObj.put("message", msg);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The first start after a stop resets isStartCompleted and isConfigRefreshed, so the next
     * disabled point fetches config and is buffered again. Later starts while already started skip
     * that reset.
     */
    public void onTrackStart(final String businessID, final String extJson, TrackController.TrackStateChangedListener listener) {

        if (!isStarted()) {
            isStartCompleted = false;
            if (isConfigRefreshed) {
                isConfigRefreshed = false;
            }
            isStarted = true;
        }

        if (uploadTrackTimerJob != null && mTrackConfigInfo != null && mTrackConfigInfo.isEnableUseTimerUpload()) {
            uploadTrackTimerJob.c();
        }

        this.extJson = extJson;
        // Compares the business against the current one, or against the persisted ID when none is
        // current. A different value reports a "track_set" event and persists the new ID on a pool
        // thread.
        if (!TextUtils.isEmpty(businessID)) {
            String currentHisBusinessID = "";
            if (TextUtils.isEmpty(mCurrentOrderID)) {
                if (sp != null) {
                    currentHisBusinessID = sp.getString(CONFIG_CENTER_HISTORY_BUSINESS_ID, "");
                }
            } else {
                currentHisBusinessID = mCurrentOrderID;
            }

            if (TextUtils.isEmpty(currentHisBusinessID) || !currentHisBusinessID.equals(businessID)) {
                SnifferReporter.SnifferModel snifferModel = new SnifferReporter.SnifferModel("track_set", "order", "business total", "");
                try {
                    SnifferReporter.common(snifferModel);
                } catch (Exception e) {
                    LogUtils.log(e);
                }

                if (sp != null) {
                    LocateThreadPool.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            sp.edit().putString(CONFIG_CENTER_HISTORY_BUSINESS_ID, businessID).apply();
                        }
                    });
                }
            }
        }

        // Only a business not yet in the map becomes current and gets fresh diagnostics. An
        // already-registered ID keeps its old listener and does not become current.
        if (!TextUtils.isEmpty(businessID) && listener != null && !mTrackBusiness.containsKey(businessID)) {
            mCurrentOrderID = businessID;
            mExtJsonObj = new JSONObject();
            appendInfo(BUNDLE_KEY, mCurrentOrderID);
            mTrackBusiness.put(businessID, new WeakReference<TrackController.TrackStateChangedListener>(listener));
        }

        LogUtils.d("onTrackStart extJson is " + extJson);
    }


    /**
     * Uploads the pending range and removes the business listener. The listener gets onFailed with
     * the diagnostics whenever they remain, which is the case unless a failure notification
     * already cleared them. extJson is cleared before the upload, so this batch carries an empty
     * extJson.
     */
    public void onTrackStop(String businessID) {
        if (isStarted()) {
            isStarted = false;
        }

        extJson = "";
        if (uploadTrackTimerJob != null) {
            uploadTrackTimerJob.a();
        }

        uploadNaviInfo(naviInfo.getNaviInfoJson(naviInfo.naviGpsInfoList.size(), nextCreateId, nextReportId));

        if (!TextUtils.isEmpty(businessID)) {
            try {
                WeakReference<TrackController.TrackStateChangedListener> listener = mTrackBusiness.remove(businessID);
                if (listener != null) {
                    TrackController.TrackStateChangedListener caller = listener.get();
                    if (caller != null && isValidExt()) {
                        if (null != caller) caller.onFailed(getExtString());
                    }
                }
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }
        // Clearing the current business means later asynchronous callbacks for the final batch
        // find no listener and notify no one.
        resetExt();
        mCurrentOrderID = null;
        LogUtils.d("onTrackStop extJson is " + extJson);
    }

    /**
     * A null business is ignored. Enum values other than the two listed keep the current count,
     * which defaults to 1.
     */
    public void initFlavorOfBusiness(LoadBusinessEnum business) {
        if (business == null) {
            LogUtils.d(TAG + " business is null");
            return;
        }

        switch (business) {
            case MEITUAN:
                defaultTrackUploadMaxReportCount = 1;
                break;
            case DIANPING:
                defaultTrackUploadMaxReportCount = 20;
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the config reference. The timer job keeps the report interval it was built with.
     */
    @Override
    public void onConfigChange() {
        mTrackConfigInfo = mConfigCenter.getmTrackConfigInfo();
        LogUtils.d("track config" + mTrackConfigInfo.toString());
    }

    /**
     * Holds the manager weakly so queued messages do not keep it alive. The no-argument Handler
     * constructor binds it to the looper of the thread that constructs the manager.
     */
    static class CheckReportHandler extends Handler {
        public WeakReference<NaviInfoManager> naviInfoManagerWeakReference;
        public static final int CHECK_REPORT = 0;

        public CheckReportHandler(NaviInfoManager manager) {
            naviInfoManagerWeakReference = new WeakReference<NaviInfoManager>(manager);
        }

        @Override
        public void handleMessage(Message message) {
            NaviInfoManager naviInfoManager = naviInfoManagerWeakReference.get();
            if (naviInfoManager == null) {
                LogUtils.d(TAG + "NaviInfoManager of weakReference is null ");
                return;
            }
            switch (message.what) {
                case CHECK_REPORT:
                    try {
                        // Exceptions are logged so the handler's thread is not taken down.
                        naviInfoManager.handleCheckReport();
                    } catch (Throwable e) {
                        LogUtils.d(TAG + "handleCheckReport exception: " + e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Always returns the fixed text "NULL".
     */
    public String getCurrentTrackId() {
        String tid = "NULL";
        return tid;

    }
}
