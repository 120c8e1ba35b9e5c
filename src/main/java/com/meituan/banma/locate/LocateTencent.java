/*
 * Wraps the Tencent location SDK so a single fresh fix is requested and each result is turned into
 * a LocationInfo for the app's update listener. start() lazily builds the SDK manager, one
 * reusable listener and a dedicated HandlerThread, then registers the request with that thread's
 * looper, so callbacks run off the caller's thread. Each callback first checks how long the result
 * took against configured timeouts, then copies SDK fields, adds optional cell, Wi-Fi and
 * satellite details from the SDK extras, and hands the result on. The timestamp fields are shared
 * between start() and the callback and are compared with SystemClock.elapsedRealtime() values.
 */
package com.meituan.banma.locate;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.locate.bean.LocateSourceInfo;
import com.meituan.banma.locate.bean.LocationErrorInfo;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.locate.data.LocateSceneConfigModel;
import com.meituan.banma.locate.monitor.LocationFreshnessMonitor;
import com.meituan.banma.locate.monitor.LocationServiceMonitor;
import com.meituan.banma.locate.optimize.LocationRepeatMonitor;
import com.meituan.banma.locate.report.LocationReportManager;
import com.meituan.banma.locate.util.Sha256;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocateTencent implements ILocate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Thread whose looper receives SDK callbacks; start() recreates it when it is null or its
     * looper is gone.
     */
    public HandlerThread locationThread;
    /**
     * 上次一次定位发起的时间
     */
    public long onceLocateStartTime;
    /**
     * 首次定位结果返回时间
     */
    public long firstLocateTime;
    /**
     * 最后一次连续定位结果返回时间
     */
    public long continueLocateTime;
    /**
     * Created on the first start() call and reused afterwards; its unique id and uuid are reset on
     * every start().
     */
    public TencentLocationManager locationManager;
    /**
     * Built once with isOnce set to true and reused for every later single-fix request.
     */
    public TencentLocationListener locationListener;
    /**
     * May be null, in which case results are still timed but not converted or delivered.
     */
    public ILocationUpdateListener updateListener;
    public LocationRepeatMonitor repeatMonitor;

    public LocateTencent(Context context, final ILocationUpdateListener updateListener) {
        if (PatchProxy.isSupport(new Object[]{context, updateListener}, this, changeQuickRedirect, 12750772)) {
            PatchProxy.accessDispatch(new Object[]{context, updateListener}, this, changeQuickRedirect, 12750772);
            return;
        }
        // Zero in these timestamps means no request or result has been recorded yet; the timeout
        // checks rely on that.
        onceLocateStartTime = 0;
        firstLocateTime = 0;
        continueLocateTime = 0;
        this.updateListener = updateListener;
        this.context = context;
        repeatMonitor = new LocationRepeatMonitor();
    }

    /**
     * 检查上次单次定位是否已超出限定时间，超出则上报
     */
    private void checkOnceLocateTimeout() {
        // When PatchProxy reports a patch for this method, the patched version runs instead and
        // the body below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3636528)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3636528);
            return;
        }
        // No pending single request, so there is nothing to measure.
        if (onceLocateStartTime == 0) {
            return;
        }
        long gap = SystemClock.elapsedRealtime() - onceLocateStartTime;
        LogUtils.debug("LocateTencent", "locateOnceTimeoutReport gap " + gap);
        // The config timeout is in seconds while the gap is in milliseconds; with a timeout of 10
        // the limit is 10000, so a 12000 ms gap is reported.
        if (gap > LocateSceneConfigModel.getInstance().getConfig().onceLocateTimeout * 1000) {
            LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_TENCENT_TIMEOUT, LocationErrorInfo.TYPE_ONCE_TIMEOUT, gap);
        }
        // Clearing the start time means only the first callback after a request is measured, so a
        // second callback for the same request is never reported.
        onceLocateStartTime = 0;
    }

    private void checkContinueLocateTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13578273)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13578273);
            return;
        }
        long nowTime = SystemClock.elapsedRealtime();
        // With no continuous result yet, the gap is taken from the first-result time instead of
        // the last continuous one.
        if (getContinueLocateTime() == 0) {
            long gap = nowTime - getFirstLocateTime();
            LogUtils.debug("LocateTencent", "locateContinueTimeoutReport first gap " + gap);
            if (gap > LocateSceneConfigModel.getInstance().getConfig().continueLocateTimeout * 1000) {
                LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_TENCENT_TIMEOUT, LocationErrorInfo.TYPE_CONTINUE_TIMEOUT, gap);
            }
        } else {
            long gap = nowTime - getContinueLocateTime();
            LogUtils.debug("LocateTencent", "locateContinueTimeoutReport gap " + gap);
            // Same seconds-to-milliseconds scaling as the single-fix check, using the continuous
            // timeout value.
            if (gap > LocateSceneConfigModel.getInstance().getConfig().continueLocateTimeout * 1000) {
                LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_TENCENT_TIMEOUT, LocationErrorInfo.TYPE_CONTINUE_TIMEOUT, gap);
            }
        }
    }

    /**
     * 获取首次定位结果返回时间
     */
    public long getFirstLocateTime() {
        return firstLocateTime;
    }

    /**
     * 获取最后一次连续定位结果返回时间
     */
    public long getContinueLocateTime() {
        return continueLocateTime;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12433592)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12433592);
            return;
        }
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(context);
            locationManager.setUniqueId(createUniqueId());
            locationManager
                    .setUuid(LocateManager.getInstance().getBizType());
        }

        if (locationListener == null) {
            locationListener = createLocationListener(true);
        }

        // 使用单独线程接收位置更新时间回调
        if (locationThread == null || locationThread.getLooper() == null) {
            // A HandlerThread's looper is null once the thread has stopped, so a dead thread is
            // replaced before it is handed to the SDK.
            locationThread = createLocationThread();
        }
        try {
            // 注册单次定位的监听器
            int requestRst = locationManager.requestSingleFreshLocation(locationListener, locationThread.getLooper());
            locationManager.setUniqueId(createUniqueId());
            locationManager.setUuid(LocateManager.getInstance().getBizType());
            if (requestRst != 0) {
                LogUtils.error("LocateTencent", "注册腾讯单次定位监听器失败, error code:" + requestRst);
                LocationServiceMonitor.getInstance().reportRequestError("tencent", requestRst);
            }
        } catch (Exception e) {
            LocationServiceMonitor.getInstance().reportRequestError("tencent", LocationServiceMonitor.ERROR_EXCEPTION);
            LogUtils.error("LocateTencent", "requestSingleFreshLocation error,msg:" + e.getMessage());
        }
        // Set after the request, even if it failed, so the next callback's delay is measured from
        // this moment.
        onceLocateStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * isOnce picks which timeout check runs and is copied into every LocationInfo built by the
     * listener.
     */
    private TencentLocationListener createLocationListener(final boolean isOnce) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2258757)) {
            return (TencentLocationListener)PatchProxy.accessDispatch(new Object[]{new Byte(isOnce ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2258757);
        } else {
            return new TencentLocationListener() {
                public boolean onceLocation = isOnce;

                @Override
                public void onLocationChanged(TencentLocation tencentLocation, int quality, String reason) {

                    // Timing checks run before conversion, so they also cover callbacks whose
                    // location is null.
                    if (onceLocation) {
                        checkOnceLocateTimeout();
                    } else {
                        checkContinueLocateTimeout();
                        // Updated only after the check, so the check measures the gap since the
                        // previous continuous result.
                        continueLocateTime = SystemClock.elapsedRealtime();
                        LocationFreshnessMonitor
                                .monitor(tencentLocation);
                    }

                    if (updateListener != null && tencentLocation != null) {
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setProvider(tencentLocation
                                .getProvider());
                        locationInfo
                                .setProviderMethod(tencentLocation
                                        .getSourceExtra());
                        // Java string concatenation turns a null part into the text "null", e.g. a
                        // null address and name give "nullnull", which the check below replaces.
                        locationInfo.setAddress(tencentLocation.getAddress()
                                + tencentLocation.getName());

                        // The SDK's quality value is stored as the error code; fillExtraInfo
                        // treats code 1 as a network error.
                        locationInfo.setErrorCode(quality);
                        locationInfo.setErrorMsg(reason);

                        locationInfo.setLongitude(tencentLocation
                                .getLongitude());
                        locationInfo.setLatitude(tencentLocation.getLatitude());
                        locationInfo.setSpeed(tencentLocation.getSpeed());
                        locationInfo.setAccuracy(tencentLocation
                                .getAccuracy());
                        locationInfo.setCity(tencentLocation.getCity());
                        locationInfo
                                .setTime(System.currentTimeMillis());
                        locationInfo.setLocationFrom("tencent");

                        locationInfo
                                .setAltitude(tencentLocation.getAltitude());
                        locationInfo.setDirection(tencentLocation
                                .getDirection());

                        /**
                         * 腾讯返回地址为null时，封装一个默认描述
                         */
                        if (TextUtils.isEmpty(locationInfo.getAddress()) || locationInfo.getAddress().contains("null")) {
                            locationInfo.setAddress("定位成功");
                        }
                        // The SDK reports mock GPS as an int; only 1 counts as mocked.
                        locationInfo.isMock = tencentLocation.isMockGps() == 1;
                        locationInfo.isOnceLocation = isOnce;
                        locationInfo.setBearing(tencentLocation.getBearing());
                        // Extras are filled before delivery so the update listener already sees
                        // cell, Wi-Fi and satellite data.
                        fillExtraInfo(tencentLocation, locationInfo);
                        updateListener.onLocationUpdate(locationInfo);
                        // Runs after delivery; single-fix results are skipped inside
                        // checkRepeatLocation.
                        checkRepeatLocation(locationInfo);
                        if (AppUtils.isDebugMode(context)) {
                            LogUtils.debug("LocateTencent", locationInfo.toString());
                        }
                    }
                }

                @Override
                public void onStatusUpdate(String name, int status, String desc) {

                }
            };
        }
    }

    private void fillExtraInfo(TencentLocation tencentLocation, LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{tencentLocation, locationInfo}, this, changeQuickRedirect, 14098374)) {
            PatchProxy.accessDispatch(new Object[]{tencentLocation, locationInfo}, this, changeQuickRedirect, 14098374);
            return;
        }
        // A config switch value of 0 turns off all extra details.
        if (LocateSceneConfigModel.getInstance().getConfig().tencentExtraInfoSwitch == 0) {
            return;
        }
        Bundle extras = tencentLocation.getExtra();
        if (extras == null) {
            return;
        }
        try {
            // Error code 1 comes from the quality value; a missing error_code string is stored as
            // an empty string.
            if (locationInfo.getErrorCode() == 1) {
                String errorCode = extras.getString("error_code");
                locationInfo.setTencentNetworkError(TextUtils.isEmpty(errorCode) ? "" : errorCode);
            }
            // GPS fixes get satellite count and signal strength, while other fixes get cell and
            // Wi-Fi details instead.
            if (locationInfo.fromGps()) {
                locationInfo.setGpsCount(extras.getInt("sat_num"));
                locationInfo.setGpsAvgRssi(tencentLocation.getRssi());
            } else {
                locationInfo.setCellFeature(buildCellFeature(extras));
                fillWifiInfo(locationInfo, extras);
                // Must follow buildCellFeature because it passes the cell string just stored on
                // locationInfo.
                LocateSourceInfo.getInstance().addInfoFromTencent(this.context, tencentLocation, locationInfo.getCellFeature());
            }
        } catch (Exception e) {
            LogUtils.logException("LocateTencent", e);
        }
    }

    private void fillWifiInfo(LocationInfo locationInfo, @NonNull Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, extras}, this, changeQuickRedirect, 4850328)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, extras}, this, changeQuickRedirect, 4850328);
            return;
        }
        final String rawData = extras.getString("raw_data");
        if (TextUtils.isEmpty(rawData)) {
            return;
        }
        try {
            JSONObject rawJsonData = new JSONObject(rawData);
            if (rawJsonData.has("WIFIS")) {
                JSONArray avgWifis = rawJsonData.getJSONArray("WIFIS");
                int avgWifiNum = avgWifis.length();
                // An empty or missing WIFIS array leaves the Wi-Fi age unset and avoids dividing
                // by zero.
                if (avgWifiNum > 0) {
                    long wifiAvgTs = 0L;
                    for (int i = 0; i < avgWifiNum; i++) {
                        JSONObject singleWifi = (JSONObject) avgWifis.get(i);
                        // An entry without ts counts as 0 and still adds to the divisor.
                        String baseStationTs = singleWifi.optString("ts", "0");
                        // A ts value that is not an integer throws and is caught below, so no
                        // average is set at all.
                        wifiAvgTs += Integer.valueOf(baseStationTs);
                    }
                    // Integer division: ts values "3" and "4" give 7 / 2 = 3.
                    locationInfo.setWifiAvgAge(wifiAvgTs / avgWifiNum);
                }
            }
        } catch (Exception e) {
            LogUtils.logException("LocateTencent", e);
        }
    }

    private HandlerThread createLocationThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1569174)) {
            return (HandlerThread)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1569174);
        } else {
            HandlerThread handlerThread = new HandlerThread(
                    "Tencent-Location");
            // The thread has to be started before the SDK request so its looper exists.
            handlerThread.start();
            return handlerThread;
        }
    }

    private String createUniqueId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 440773)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 440773);
        } else {
            // The biz id is hashed with Sha256.hash before it is set as the SDK's unique id.
            return Sha256.hash(LocateManager.getInstance()
                    .getBizId());
        }
    }

    /**
     * 组装基站数据。
     */
    private String buildCellFeature(@NonNull Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, 15134864)) {
            return (String)PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, 15134864);
        } else {
            // Returns an empty string when the extras hold no raw data.
            StringBuffer sb = new StringBuffer();
            final String rawData = extras.getString("raw_data");
            if (TextUtils.isEmpty(rawData)) {
                return "";
            }
            try {
                JSONObject rawJsonData = new JSONObject(rawData);
                if (rawJsonData.has("CELLS")) {
                    JSONArray avgBaseStations = rawJsonData.getJSONArray("CELLS");
                    int avgBaseStationNum = avgBaseStations.length();
                    // Each cell's fields are appended in the fixed order seed, mcc, mnc, lac,
                    // cellid, rss, each followed by "|", and cells are joined with no extra
                    // separator.
                    for (int i = 0; i < avgBaseStationNum; i++) {
                        JSONObject singelBaseStaion = (JSONObject) avgBaseStations.get(i);
                        // Missing fields are skipped with no placeholder, so positions shift: a
                        // cell with only mcc 460, mnc 0, lac 1 and cellid 2 gives "460|0|1|2|".
                        if (singelBaseStaion.has("seed")) {
                            sb.append(singelBaseStaion.getString("seed")).append("|");
                        }
                        if (singelBaseStaion.has("mcc")) {
                            sb.append(singelBaseStaion.getString("mcc")).append("|");
                        }
                        if (singelBaseStaion.has("mnc")) {
                            sb.append(singelBaseStaion.getString("mnc")).append("|");
                        }
                        if (singelBaseStaion.has("lac")) {
                            sb.append(singelBaseStaion.getString("lac")).append("|");
                        }
                        if (singelBaseStaion.has("cellid")) {
                            sb.append(singelBaseStaion.getString("cellid")).append("|");
                        }
                        if (singelBaseStaion.has("rss")) {
                            sb.append(singelBaseStaion.getString("rss")).append("|");
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.logException("LocateTencent", e);
            }
            return sb.toString();
        }
    }

    //check continuous location repeat, once locations are skipped
    private void checkRepeatLocation(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, 1528402)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, 1528402);
            return;
        }
        // The null checks make the repeat check a no-op instead of throwing.
        if (locationInfo != null && repeatMonitor != null) {
            if (locationInfo.isOnceLocation) {
                return;
            }
            repeatMonitor.checkRepeat(locationInfo);
        }
    }
}
