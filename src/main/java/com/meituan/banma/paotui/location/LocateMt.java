/*
 * Runs one-shot location requests through the MtLocation loader and hands each result to the
 * listener as a LocationInfo. startOnceLocate stops any earlier loader, builds a new one on the
 * shared static MasterLocator (which is created lazily on a shared OkHttpClient), registers an
 * OnceLocateCompleteListener under the next request id and records the start time. When the loader
 * delivers, the inner listener reports a timeout if needed, converts the fix with convertLocation,
 * then detaches from the loader. Every method first asks PatchProxy; when it reports support, the
 * body is skipped and accessDispatch handles the call instead.
 */
package com.meituan.banma.paotui.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.provider.GpsInfo;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.privacy.locate.MtLocationLoaderWrapper;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.locate.ILocate;
import com.meituan.banma.locate.LocateManager;
import com.meituan.banma.locate.MtOkhttpRequestInterceptor;
import com.meituan.banma.locate.bean.LocateSourceInfo;
import com.meituan.banma.locate.bean.LocationErrorInfo;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.banma.locate.data.LocateSceneConfigModel;
import com.meituan.banma.locate.report.LocationReportManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.OkHttpClient;

public class LocateMt implements ILocate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static MasterLocator masterLocator;
    public ILocationUpdateListener listener;

    /**
     * Shared across requests: startOnceLocate creates it once and reuses it for every new loader.
     */
    class OnceLocateCompleteListener implements Loader.OnLoadCompleteListener<MtLocation> {

        OnceLocateCompleteListener() {
        }

        @Override
        public void onLoadComplete(Loader<MtLocation> loader, MtLocation location) {
            handleLocation(loader, location);
        }

        public void handleLocation(Loader<MtLocation> loader, MtLocation location) {
            // Timing is reported before the null check, so a null result is still checked against
            // the timeout.
            LocateMt.this.reportLocateTimeout();
            if (location == null) {
                LogUtils.logError("LocateMt", "\u7f8e\u56e2\u5355\u6b21\u5b9a\u4f4d\u8fd4\u56de\u7684\u5b9a\u4f4d\u4fe1\u606flocation\u4e3anull");
                return;
            }
            if (LocateMt.this.listener != null) {
                LocationInfo locationInfo = LocateMt.this.convertLocation(location);
                LocateMt.this.listener.onLocationUpdate(locationInfo);
            }
            // A once-locate request ends after its first result
            loader.unregisterListener(this);
            loader.stopLoading();
            // Fields are cleared only if this loader is still the current one; a newer
            // startOnceLocate may already have replaced it, and clearing then would lose the newer
            // request's references.
            if (LocateMt.this.loader == loader) {
                LocateMt.this.loader = null;
                LocateMt.this.loadCompleteListener = null;
            }
        }
    }

    public static OkHttpClient httpClient;
    public long lastLocateTime;
    public long lastUpdateTime;
    public long onceLocateStartTime;
    /**
     * Starts at 1 and is post-incremented on each registration.
     */
    public int requestId;

    public Loader<MtLocation> loader;

    public Context context;
    public Loader.OnLoadCompleteListener<MtLocation> loadCompleteListener;

    public LocateMt(Context context, ILocationUpdateListener listener) {
        if (!PatchProxy.isSupport(new Object[]{context, listener}, this, changeQuickRedirect, 13107569)) {
            this.requestId = 1;
            this.onceLocateStartTime = 0;
            this.lastLocateTime = 0;
            this.lastUpdateTime = 0;
            this.context = context;
            this.listener = listener;
            initLocateSdk();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, listener}, this, changeQuickRedirect, 13107569);
    }

    private void reportLocateTimeout() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16537610)) {
            // elapsedRealtime is monotonic, so the gap is unaffected by wall-clock changes.
            // Example: timeout 10 → limit 10000 ms; start at 5000, result at 17000, gap 12000 >
            // 10000, so an error is reported. If no request has started, the start time is 0 and
            // the gap is the whole time since boot.
            long timeUsed = SystemClock.elapsedRealtime() - this.onceLocateStartTime;
            LogUtils.logInfo("LocateMt", "getOnceLocateStartTime " + this.onceLocateStartTime);
            LogUtils.logInfo("LocateMt", "locateOnceTimeoutReport gap " + timeUsed);
            if (timeUsed > ((long) (LocateSceneConfigModel.getInstance().getConfig().onceLocateTimeout * 1000))) {
                LocationReportManager.getInstance().reportError(LocationErrorInfo.TYPE_MEITUAN_TIMEOUT, LocationErrorInfo.TYPE_ONCE_TIMEOUT, timeUsed);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16537610);
    }

    private OkHttpClient getHttpClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4987517)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4987517);
        } else if (httpClient == null) {
            // Built once and kept static for all instances. The interceptor captures bizType and
            // bizId at first creation, so later changes to them do not reach this client.
            httpClient = new OkHttpClient().newBuilder().addInterceptor(new MtOkhttpRequestInterceptor(LocateManager.getInstance().getBizType(), LocateManager.getInstance().getBizId())).build();
            return httpClient;
        } else {
            return httpClient;
        }
    }

    private MasterLocator getMasterLocator(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13721073)) {
            return (MasterLocator) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13721073);
        } else if (masterLocator == null) {
            // Static and shared by all instances, so the context and client of the first call are
            // the ones the locator keeps.
            masterLocator = new MasterLocatorFactoryImpl().createMasterLocator(context, getHttpClient(), "YOUR_LOCATE_AUTH_KEY");
            return masterLocator;
        } else {
            return masterLocator;
        }
    }

    public void startOnceLocate(String source) {
        if (!PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, 4153616)) {
            try {
                // Detach the old loader first so an earlier request cannot still deliver into the
                // shared listener.
                if (this.loader != null) {
                    this.loader.unregisterListener(this.loadCompleteListener);
                    this.loader.stopLoading();
                }
                // May yield null; then nothing is registered or started, but the start time below
                // is still recorded.
                this.loader = MtLocationLoaderWrapper.a(null, source, getMasterLocator(this.context)).a(this.context, LocationLoaderFactory.LoadStrategy.normal);
                if (this.loader != null) {
                    if (this.loadCompleteListener == null) {
                        this.loadCompleteListener = new OnceLocateCompleteListener();
                    }
                    // Wrap the listener id before it overflows
                    if (this.requestId == 2147483646) {
                        this.requestId = 1;
                    }
                    // The support Loader holds one listener and registerListener throws if one is
                    // already set, so a loader that is already running is detached first.
                    if (this.loader.isStarted()) {
                        this.loader.unregisterListener(this.loadCompleteListener);
                    }
                    int i = this.requestId;
                    this.requestId = i + 1;
                    this.loader.registerListener(i, this.loadCompleteListener);
                    this.loader.startLoading();
                }
            } catch (Exception e) {
                LogUtils.logError("LocateMt", "start meituan once location error,msg" + e.getMessage());
            }
            // Taken after the loader has been started, so the measured gap excludes setup time.
            this.onceLocateStartTime = SystemClock.elapsedRealtime();
            return;
        }
        PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, 4153616);
    }

    @Override
    public void start() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11719349)) {
            // The generic start path passes an empty source.
            startOnceLocate("");
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11719349);
    }

    /**
     * Called from the constructor. It sets the SDK channel and copies bizType into the uuid and
     * bizId into the userid. Throwable is caught so that a failed setup does not stop
     * construction.
     */
    public void initLocateSdk() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12313708)) {
            try {
                LocationUtils.setChannel(LocationUtils.CHANNEL.MEITUAN);
                LocationUtils.setUuid(LocateManager.getInstance().getBizType());
                LocationUtils.setUserid(LocateManager.getInstance().getBizId());
                LogUtils.logInfo("LocateMt", "meituan locate inited");
            } catch (Throwable e) {
                LogUtils.logError("LocateMt", e.getMessage());
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12313708);
        }
    }

    /**
     * A null input yields an empty LocationInfo. The time stored is the device wall clock at
     * conversion, not the fix time.
     */
    private LocationInfo convertLocation(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, this, changeQuickRedirect, 14841520)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{mtLocation}, this, changeQuickRedirect, 14841520);
        }
        LocationInfo locationInfo = new LocationInfo();
        if (mtLocation == null) {
            return locationInfo;
        }
        locationInfo.setTime(System.currentTimeMillis());
        locationInfo.setLatitude(mtLocation.getLatitude());
        locationInfo.setLongitude(mtLocation.getLongitude());
        locationInfo.setProvider(mtLocation.getProvider());
        locationInfo.setHasAccuracy(mtLocation.hasAccuracy());
        locationInfo.setAccuracy(mtLocation.getAccuracy());
        locationInfo.setHasSpeed(mtLocation.hasSpeed());
        locationInfo.setSpeed(mtLocation.getSpeed());
        locationInfo.setBearing(mtLocation.getBearing());
        locationInfo.setAltitude(mtLocation.getAltitude());
        locationInfo.setLocationFrom("meituan");
        locationInfo.isMock = mtLocation.isFromMockProvider();
        // Extras are filled before the provider is renamed below, so they see the SDK's provider
        // name.
        fillExtraInfo(locationInfo, mtLocation);
        // Map the SDK's provider names to the platform ones
        if ("mars".equals(mtLocation.getProvider())) {
            locationInfo.setProvider("gps");
            return locationInfo;
        } else if (!"gears".equals(mtLocation.getProvider())) {
            return locationInfo;
        } else {
            locationInfo.setProvider("network");
            return locationInfo;
        }
    }

    private void fillExtraInfo(LocationInfo locationInfo, MtLocation mtLocation) {
        if (!PatchProxy.isSupport(new Object[]{locationInfo, mtLocation}, this, changeQuickRedirect, 5702497)) {
            try {
                // A switch value of 0 leaves every extra field unset. Any other value enables
                // them.
                if (LocateSceneConfigModel.getInstance().getConfig().mtLocateExtraInfoSwitch == 0) {
                    LogUtils.logInfo("LocateMt", "mtLocateExtraInfoSwitch 0");
                    return;
                }
                LogUtils.logInfo("LocateMt", "mtLocateExtraInfoSwitch 1");
                Bundle extras = mtLocation.getExtras();
                if (extras != null) {
                    locationInfo.setErrorCode(extras.getInt("errorCode"));
                    locationInfo.setProviderMethod(extras.getString("from", ""));
                    // GPS fixes return here and skip cell, Wi-Fi and LocateSourceInfo. The cell
                    // step must run before addInfoFromMt, which reads the cell feature it sets.
                    if (locationInfo.fromGps()) {
                        fillGpsInfo(locationInfo, extras);
                        return;
                    }
                    fillCellInfo(locationInfo, extras);
                    fillWifiInfo(locationInfo, extras);
                    LocateSourceInfo.getInstance().addInfoFromMt(this.context, mtLocation, locationInfo.getCellFeature());
                }
            } catch (Exception e) {
                LogUtils.logThrowable("LocateMt", e);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{locationInfo, mtLocation}, this, changeQuickRedirect, 5702497);
        }
    }

    private void fillGpsInfo(LocationInfo locationInfo, Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, 14414954)) {
            try {
                GpsInfo gpsInfo = (GpsInfo) bundle.getSerializable("gpsInfo");
                // getInt yields 0 when the key is absent. The values are applied only when a
                // GpsInfo is present.
                int rssi = bundle.getInt("gpsQuality");
                if (gpsInfo != null) {
                    locationInfo.setGpsAvgRssi(rssi);
                    locationInfo.setGpsCount(gpsInfo.view);
                }
            } catch (Exception e) {
                LogUtils.logThrowable("LocateMt", e);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, 14414954);
        }
    }

    private void fillCellInfo(LocationInfo locationInfo, Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, 16171155)) {
            try {
                // The feature string is built from the same "cellInfo" list that supplies the ages
                // below.
                locationInfo.setCellFeature(buildCellFeature(bundle));
                ArrayList<MTCellInfo> mtCellInfos = bundle.getParcelableArrayList("cellInfo");
                if (mtCellInfos != null && mtCellInfos.size() > 0) {
                    // Only the first two cells' ages are kept; any further cells appear only in
                    // the feature string.
                    locationInfo.setCellAge(mtCellInfos.get(0).cgiage);
                    if (mtCellInfos.size() > 1) {
                        locationInfo.setCell2Age(mtCellInfos.get(1).cgiage);
                    }
                }
            } catch (Exception e) {
                LogUtils.logThrowable("LocateMt", e);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, 16171155);
        }
    }

    private void fillWifiInfo(LocationInfo locationInfo, Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, 15139010)) {
            try {
                ArrayList<ScanResult> wifiResults = bundle.getParcelableArrayList("wifiInfo");
                if (wifiResults != null && wifiResults.size() > 0) {
                    // Integer average of the per-result ages. Example: ages 1000, 2000 and 4000
                    // give 7000 / 3 = 2333. An empty or missing list is skipped, which also avoids
                    // dividing by zero.
                    long sumAge = 0;
                    Iterator it = wifiResults.iterator();
                    while (it.hasNext()) {
                        sumAge += LocateSourceInfo.getSubAge((ScanResult) it.next());
                    }
                    locationInfo.setWifiAvgAge(sumAge / ((long) wifiResults.size()));
                }
            } catch (Exception e) {
                LogUtils.logThrowable("LocateMt", e);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{locationInfo, bundle}, this, changeQuickRedirect, 15139010);
        }
    }

    // Each cell is written as "radio|rss|mcc|mnc|lac|cid|bid|nid|sid|cgiage|"
    private String buildCellFeature(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 11085075)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 11085075);
        }
        // Cells are appended back to back with no other separator, so the result ends with "|".
        // Two cells give 20 fields. A missing or empty list yields "".
        StringBuffer buf = new StringBuffer();
        ArrayList<MTCellInfo> mtCellInfos = bundle.getParcelableArrayList("cellInfo");
        if (mtCellInfos != null && mtCellInfos.size() > 0) {
            Iterator it = mtCellInfos.iterator();
            while (it.hasNext()) {
                MTCellInfo celInfo = (MTCellInfo) it.next();
                buf.append(celInfo.radio_type);
                buf.append("|");
                buf.append(celInfo.rss);
                buf.append("|");
                buf.append(celInfo.mcc);
                buf.append("|");
                buf.append(celInfo.mnc);
                buf.append("|");
                buf.append(celInfo.lac);
                buf.append("|");
                buf.append(celInfo.cid);
                buf.append("|");
                buf.append(celInfo.bid);
                buf.append("|");
                buf.append(celInfo.nid);
                buf.append("|");
                buf.append(celInfo.sid);
                buf.append("|");
                buf.append(celInfo.cgiage);
                buf.append("|");
            }
        }
        return buf.toString();
    }
}
