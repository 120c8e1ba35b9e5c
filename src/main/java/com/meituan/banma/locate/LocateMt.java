/*
 * Wraps a location SDK loader as an ILocate source that answers one location request at a time.
 * startLocate lazily builds the loader wrapper and a loader, registers a completion listener and
 * starts loading. When a result arrives, the listener checks the once-locate timeout, converts the
 * MtLocation into a LocationInfo and hands it to the update listener. It then tears the loader and
 * listener down, so the next startLocate builds fresh ones. Conversion copies the core fields,
 * maps the SDK provider names onto the system ones and, when a config switch allows, adds GPS,
 * cell and wifi detail from the location extras.
 */
package com.meituan.banma.locate;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.provider.GpsInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.AppUtils;
import com.meituan.banma.locate.bean.LocateSourceInfo;
import com.meituan.banma.locate.bean.LocationErrorInfo;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.locate.data.LocateSceneConfigModel;
import com.meituan.banma.locate.monitor.LocationServiceMonitor;
import com.meituan.banma.locate.optimize.LocationRepeatMonitor;
import com.meituan.banma.locate.provider.MTLocateProvider;
import com.meituan.banma.locate.report.LocationReportManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LocateMt implements ILocate {
    /**
     * Passed to each PatchProxy check below; the checks consult it to decide whether a method call
     * is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * SystemClock.elapsedRealtime() in milliseconds at the latest startLocate;
     * reportOnceLocateTimeout measures from it.
     */
    public long onceLocateStartTime;
    public long firstContinueLocateTime;
    /**
     * Time of the latest continuous callback, set through setContinueLocateTime; the value 0 means
     * no callback has been recorded yet.
     */
    public long continueLocateTime;
    public Context context;
    /**
     * Built once by initProvider and kept; it stays null if initProvider failed, and startLocate
     * then retries initialisation on the next call.
     */
    public MtLocationLoaderWrapper locationLoaderWrapper;
    /**
     * Non-null from startLocate until the completion listener clears it, so one loader serves a
     * single request cycle.
     */
    public Loader<MtLocation> loader;
    public Loader.OnLoadCompleteListener<MtLocation> loadListener;
    /**
     * Id handed to registerListener; it increases by one per startLocate and wraps back to 1
     * before it can overflow.
     */
    public int requestId;
    public ILocate.ILocationUpdateListener listener;
    public LocationRepeatMonitor repeatMonitor;

    public static String getPackageCode(Context context) {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the body below is skipped; each method below with this check follows the same
        // pattern.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8c14df834e8137975452ca272d134241", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8c14df834e8137975452ca272d134241");
        }
        String packageCode = "YOUR_APP_KEY";
        // A null context gets the default code without reading any package name.
        if (context == null) {
            return packageCode;
        }
        String packageName = context.getApplicationContext().getApplicationInfo().packageName;
        // Only the homebrew package name switches to the other key; the crowdsource name and any
        // unknown package keep the default value.
        if ("com.sankuai.meituan.dispatch.homebrew".equals(packageName)) {
            packageCode = "YOUR_HOMEBREW_APP_KEY";
        } else if ("com.sankuai.meituan.dispatch.crowdsource".equals(packageName)) {
            packageCode = "YOUR_APP_KEY";
        }
        return packageCode;
    }

    /**
     * Reports a timeout when a single location request took longer than the configured limit.
     */
    private void reportOnceLocateTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "085384c4ac9c855cbfc4600471e32a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "085384c4ac9c855cbfc4600471e32a80");
            return;
        }

        // Both times come from elapsedRealtime, so the gap is in milliseconds and is unaffected by
        // wall-clock changes.
        long locateOnceCostGap = SystemClock.elapsedRealtime() - onceLocateStartTime;
        LogUtils.debug("LocateMt", "getOnceLocateStartTime " + onceLocateStartTime);
        LogUtils.debug("LocateMt", "locateOnceTimeoutReport gap " + locateOnceCostGap);
        // The configured limit is in seconds, so it is scaled by 1000: with onceLocateTimeout 10
        // the limit is 10000 ms, and a gap of 12000 ms reports TYPE_ONCE_TIMEOUT with that gap.
        if (locateOnceCostGap > LocateSceneConfigModel.getInstance().getConfig().onceLocateTimeout * 1000) {
            LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_MEITUAN_TIMEOUT, LocationErrorInfo.TYPE_ONCE_TIMEOUT, locateOnceCostGap);
        }
    }

    /**
     * Reports a timeout when the gap between continuous location callbacks exceeds the configured limit.
     */
    private void reportContinueLocateTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0a422a165e3432a4e0fae167532f327", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0a422a165e3432a4e0fae167532f327");
            return;
        }

        // The gap is measured from one of two start points, chosen by whether continueLocateTime
        // is still the 0 sentinel.
        long locateContinueCostGap = 0;
        long curTime = SystemClock.elapsedRealtime();
        if (getContinueLocateTime() == 0) {// no continuous callback yet, measure from the first request
            locateContinueCostGap = curTime - getFirstContinueLocateTime();
            LogUtils.debug("LocateMt", "first continue gap" + locateContinueCostGap);
            if (locateContinueCostGap > LocateSceneConfigModel.getInstance().getConfig().continueLocateTimeout * 1000) {
                LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_MEITUAN_TIMEOUT, LocationErrorInfo.TYPE_CONTINUE_TIMEOUT, locateContinueCostGap);
            }
        } else {
            // Once a callback time exists, the gap runs from that callback; with
            // continueLocateTimeout 30 a gap above 30000 ms is reported as TYPE_CONTINUE_TIMEOUT.
            locateContinueCostGap = curTime - getContinueLocateTime();
            LogUtils.debug("LocateMt", "continue gap" + locateContinueCostGap);
            if (locateContinueCostGap > LocateSceneConfigModel.getInstance().getConfig().continueLocateTimeout * 1000) {
                LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_MEITUAN_TIMEOUT, LocationErrorInfo.TYPE_CONTINUE_TIMEOUT, locateContinueCostGap);
            }
        }
    }

    public long getFirstContinueLocateTime() {
        return firstContinueLocateTime;
    }

    public long getContinueLocateTime() {
        return continueLocateTime;
    }

    @Override
    public void startLocate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e7f1b23aee612fb2e5d2303f97b1848", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e7f1b23aee612fb2e5d2303f97b1848");
            return;
        }

        // initProvider swallows its own failures, so the wrapper can still be null here and the
        // loader step below is then skipped.
        if (locationLoaderWrapper == null) {
            initProvider(context);
        }
        // An existing loader is reused; a new one is created only after the completion listener
        // has cleared the previous one.
        if (loader == null && locationLoaderWrapper != null) {
            loader = locationLoaderWrapper.a(context, LocationLoaderFactory.LoadStrategy.normal);
        }
        // Reached when initialisation or loader creation failed; the request is abandoned after
        // reporting ERROR_LOADER_NULL, and onceLocateStartTime is left unchanged.
        if (loader == null) {
            LocationServiceMonitor.getInstance().reportError("meituan", LocationServiceMonitor.ERROR_LOADER_NULL);
            return;
        }

        // The listener is also cleared on completion, so a new one is created for each request
        // cycle, and repeated calls before completion reuse it.
        if (loadListener == null) {
            loadListener = new Loader.OnLoadCompleteListener() {

                @Override
                public void onLoadComplete(Loader objLoader, Object o) {
                    handleOnceLocation(objLoader, (MtLocation) o);
                }

                public void handleOnceLocation(Loader<MtLocation> loader, MtLocation location) {
                    // The timeout check runs before the null test, so a slow request is reported
                    // even when no location comes back.
                    checkOnceLocateTimeout(LocateMt.this);
                    // A null location is logged and returns early, before the teardown below, so
                    // the loader and listener fields stay set.
                    if (location == null) {
                        LogUtils.error("LocateMt", "\u7f8e\u56e2\u5355\u6b21\u5b9a\u4f4d\u8fd4\u56de\u7684\u5b9a\u4f4d\u4fe1\u606flocation\u4e3anull");
                        return;
                    }
                    // Without an update listener the location is not converted at all, so the
                    // repeat monitor is not fed either.
                    if (getListener(LocateMt.this) != null) {
                        LocationInfo locationInfo = convertLocation(LocateMt.this, location, true);
                        getListener(LocateMt.this).onLocationUpdate(locationInfo);
                    }
                    // The listener is unregistered and loading stopped before both fields are
                    // nulled, because getLoader reads the field that setLoader clears.
                    getLoader(LocateMt.this).unregisterListener(this);
                    getLoader(LocateMt.this).stopLoading();
                    setLoadListener(LocateMt.this, null);
                    setLoader(LocateMt.this, null);
                }
            };
        }
        // Keeps requestId++ from overflowing: at 2147483646 it is reset to 1, registration uses 1
        // and the field becomes 2.
        if (requestId == Integer.MAX_VALUE - 1) {
            requestId = 1;
        }
        try {
            // a started loader may still hold the listener, so unregister it before registering again
            if (loader.isStarted()) {
                loader.unregisterListener(loadListener);
            }
            // The post-increment gives each registration a new id.
            loader.registerListener(requestId++, loadListener);
            loader.startLoading();
        } catch (Exception e) {
            LocationServiceMonitor.getInstance().reportError("meituan", LocationServiceMonitor.ERROR_START_FAILED);
            LogUtils.error("LocateMt", "start meituan once location error,msg" + e.getMessage());
        }
        // Recorded even when starting threw, so a later completion is still measured against this
        // attempt.
        onceLocateStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Sets the channel, uuid and user id on LocationUtils before creating the wrapper; any
     * Throwable is logged and leaves locationLoaderWrapper null, which startLocate then handles.
     */
    public void initProvider(Context context) {
        try {
            LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
            LocationUtils.setUuid(LocateManager.getInstance().getUuid());
            LocationUtils.setUserid(LocateManager.getInstance().getUserId());
            locationLoaderWrapper = MTLocateProvider.getInstance().createLoaderWrapper(context, "YOUR_LOCATE_AUTH_KEY");
            // SDK logging is turned on only for debug builds of the app.
            if (AppUtils.isDebug(context)) {
                com.meituan.android.common.locate.util.LogUtils.setLogEnabled(true);
                LogUtils.debug("LocateMt", "meituan locate inited in debug");
            } else {
                LogUtils.debug("LocateMt", "meituan locate inited");
            }
        } catch (Throwable e) {
            LogUtils.error("LocateMt", e.getMessage());
        }
    }

    /**
     * Returns a LocationInfo built from the SDK location, marked with whether it came from a
     * single request, and passes it to the repeat monitor.
     */
    private LocationInfo buildLocationInfo(MtLocation location,boolean once) {
        if (PatchProxy.isSupport(new Object[]{location, new Byte(once ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "faac79849b84009424c662317fd3cb59", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{location, new Byte(once ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "faac79849b84009424c662317fd3cb59");
        }
        LocationInfo locationInfo = new LocationInfo();
        // A null location yields an empty LocationInfo that skips the extras and the repeat
        // monitor.
        if (location == null) {
            return locationInfo;
        }

        // The timestamp is the wall-clock time of conversion, not a time read from the location.
        locationInfo.setTime(System.currentTimeMillis());
        locationInfo.setLatitude(location.getLatitude());
        locationInfo.setLongitude(location.getLongitude());
        locationInfo.setProvider(location.getProvider());
        locationInfo.setHasAccuracy(location.hasAccuracy());
        locationInfo.setAccuracy(location.getAccuracy());
        locationInfo.setHasSpeed(location.hasSpeed());
        locationInfo.setSpeed(location.getSpeed());
        locationInfo.setBearing(location.getBearing());
        locationInfo.setAltitude(location.getAltitude());
        locationInfo.setLocationFrom("meituan");
        locationInfo.isMock = location.isFromMockProvider();
        locationInfo.isOnceLocation = once;

        // Only these two SDK names are remapped; any other provider name is kept as reported.
        if ("mars".equals(location.getProvider()))// map the SDK's provider names to the system ones
        {
            locationInfo.setProvider(LocationManager.GPS_PROVIDER);
        } else if ("gears".equals(location.getProvider())) {
            locationInfo.setProvider(LocationManager.NETWORK_PROVIDER);
        }

        // Runs after the provider remap above, so it sees the system provider name.
        fillExtraInfo(locationInfo, location);

        if (AppUtils.isDebug(context)) {
            LogUtils.debug("LocateMt", locationInfo.toString());
        }

        // Every converted non-null location is checked by the repeat monitor, if one is set.
        notifyRepeatMonitor(locationInfo);

        return locationInfo;
    }

    /**
     * Adds SDK extras to the LocationInfo; any exception is logged, so fields filled before the
     * failure stay and the rest keep their defaults.
     */
    private void fillExtraInfo(LocationInfo locationInfo, MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, location}, this, changeQuickRedirect, false, "3614dd14f0f3449184a66601c00bc072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, location}, this, changeQuickRedirect, false, "3614dd14f0f3449184a66601c00bc072");
            return;
        }

        try {
            // A switch value of 0 disables extras; any other value enables them.
            if (LocateSceneConfigModel.getInstance().getConfig().mtLocateExtraInfoSwitch == 0) {
                LogUtils.debug("LocateMt", "mtLocateExtraInfoSwitch 0");
                return;
            }
            LogUtils.debug("LocateMt", "mtLocateExtraInfoSwitch 1");
            Bundle extras = location.getExtras();
            if (extras == null) {
                return;
            }
            // Bundle getters return 0 or the given default "" when a key is absent, so missing
            // keys do not throw.
            locationInfo.setErrorCode(extras.getInt("errorCode"));
            locationInfo.setProviderMethod(extras.getString("from", ""));
            // fromGps relies on the provider already remapped to the system GPS name; GPS fixes
            // get satellite data, others get cell and wifi data.
            if (locationInfo.fromGps()) {
                fillGpsInfo(locationInfo, extras);
            }
            else {
                fillCellInfo(locationInfo, extras);
                fillWifiInfo(locationInfo, extras);
                // Must follow fillCellInfo, because it reads the cell feature string that
                // fillCellInfo stores.
                LocateSourceInfo.getInstance().addInfoFromMt(context, location, locationInfo.getCellFeature());
            }
        } catch (Exception e) {
            LogUtils.logThrowable("LocateMt", e);
        }
    }

    /**
     * Copies the average GPS signal quality and satellite view count from the extras.
     */
    private void fillGpsInfo(LocationInfo locationInfo, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, false, "049176e820b970138e271b4d7ed637f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, false, "049176e820b970138e271b4d7ed637f0");
            return;
        }

        try {
            GpsInfo gpsInfo = (GpsInfo) bundle.getSerializable("gpsInfo");
            int avgGpsRssi = bundle.getInt("gpsQuality");
            // Both values are written only when a GpsInfo object is present, even though
            // gpsQuality is read regardless.
            if (gpsInfo != null) {
                locationInfo.setGpsAvgRssi(avgGpsRssi);
                locationInfo.setGpsCount(gpsInfo.view);
            }
        } catch (Exception e) {
            LogUtils.logThrowable("LocateMt", e);
        }
    }

    /**
     * Stores the cell feature string and the cgiage of the first two cells.
     */
    private void fillCellInfo(LocationInfo locationInfo, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, false, "3179658a43e6a9e0267901f2c49a55c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, false, "3179658a43e6a9e0267901f2c49a55c1");
            return;
        }

        try {
            locationInfo.setCellFeature(buildCellFeature(bundle));
            List<MTCellInfo> cellList = bundle.getParcelableArrayList("cellInfo");
            if (cellList != null && cellList.size() > 0) {
                // The first list entry supplies cellAge and the second cell2Age; entries after the
                // second appear only in the feature string.
                MTCellInfo cellMain = cellList.get(0);
                locationInfo.setCellAge(cellMain.cgiage);
                if (cellList.size() > 1) {
                    MTCellInfo cellSub = cellList.get(1);
                    locationInfo.setCell2Age(cellSub.cgiage);
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable("LocateMt", e);
        }
    }

    /**
     * Sets wifiAvgAge to the mean age of the scanned wifi entries, as computed by
     * LocateSourceInfo.getSubAge.
     */
    private void fillWifiInfo(LocationInfo locationInfo, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, false, "058a855972a72650c8804ac2452ef9cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, false, "058a855972a72650c8804ac2452ef9cb");
            return;
        }

        try {
            List<ScanResult> mScanWifiList = bundle.getParcelableArrayList("wifiInfo");
            // An empty or missing list is skipped, which avoids dividing by zero; the mean uses
            // long division, so ages 100, 200 and 250 give 550 / 3 = 183.
            if (mScanWifiList != null && mScanWifiList.size() > 0) {
                long totalAge = 0;
                for (ScanResult scanResult : mScanWifiList) {
                    totalAge += LocateSourceInfo.getSubAge(scanResult);
                }
                // average age of the scanned wifi entries
                locationInfo.setWifiAvgAge(totalAge / mScanWifiList.size());
            }
        } catch (Exception e) {
            LogUtils.logThrowable("LocateMt", e);
        }
    }

    /**
     * Flattens the cell list into one string of ten fields per cell.
     */
    private String buildCellFeature(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "482d27b0d2f73043338ea6ecb747ce6c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "482d27b0d2f73043338ea6ecb747ce6c");
        }

        StringBuffer cellFeatureBuffer = new StringBuffer();
        List<MTCellInfo> cellList = bundle.getParcelableArrayList("cellInfo");

        // Each cell adds ten values, each followed by '|', so two cells give twenty fields and the
        // string always ends with '|'; a null or empty list returns "".
        if (cellList != null && cellList.size() > 0) {
            for (MTCellInfo cellInfo : cellList) {
                // radio_type|rss|mcc|mnc|lac|cid|bid|nid|sid|cgiage|
                cellFeatureBuffer.append(cellInfo.radio_type);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.rss);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.mcc);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.mnc);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.lac);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.cid);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.bid);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.nid);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.sid);
                cellFeatureBuffer.append("|");
                cellFeatureBuffer.append(cellInfo.cgiage);
                cellFeatureBuffer.append("|");
            }
        }
        return cellFeatureBuffer.toString();
    }

    /**
     * Does nothing when no repeat monitor is set or the info is null.
     */
    private void notifyRepeatMonitor(LocationInfo locationInfo) {
        if (repeatMonitor == null || locationInfo == null) {
            return;
        }
        repeatMonitor.check(locationInfo);
    }

    // Static accessors used by the load listeners.

    public static LocationInfo convertLocation(LocateMt mt, MtLocation location, boolean once) {
        // This accessor and the ones below give the anonymous load listener access to this
        // instance's private methods and fields, always through the LocateMt passed in.
        return mt.buildLocationInfo(location, once);
    }

    /**
     * Used by the listener on each completed single request.
     */
    public static void checkOnceLocateTimeout(LocateMt mt) {
        mt.reportOnceLocateTimeout();
    }

    /**
     * Measures the gap for continuous callbacks against continueLocateTime or
     * firstContinueLocateTime.
     */
    public static void checkContinueLocateTimeout(LocateMt mt) {
        mt.reportContinueLocateTimeout();
    }

    /**
     * May return null, in which case the listener skips conversion.
     */
    public static ILocate.ILocationUpdateListener getListener(LocateMt mt) {
        return mt.listener;
    }

    public static Loader getLoader(LocateMt mt) {
        return mt.loader;
    }

    /**
     * Returns the value it stored; passing null ends the current loader cycle.
     */
    public static Loader setLoader(LocateMt mt, Loader loader) {
        mt.loader = loader;
        return loader;
    }

    /**
     * Clearing the listener makes the next startLocate create a new one.
     */
    public static Loader.OnLoadCompleteListener setLoadListener(LocateMt mt, Loader.OnLoadCompleteListener loadListener) {
        mt.loadListener = loadListener;
        return loadListener;
    }

    /**
     * Storing a non-zero time makes later continuous timeout checks measure from this callback
     * instead of the first request.
     */
    public static long setContinueLocateTime(LocateMt mt, long continueLocateTime) {
        mt.continueLocateTime = continueLocateTime;
        return continueLocateTime;
    }
}
