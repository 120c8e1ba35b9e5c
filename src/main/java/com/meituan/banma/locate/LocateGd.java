/*
 * Gets one location reading from the AMap location SDK and hands it to an
 * ILocate.ILocationUpdateListener as a LocationInfo tagged "gaode". start() lazily builds the
 * client options, the AMapLocationClient and a callback, then starts locating. The callback
 * delivers the result, destroys the client and clears both client and option, so the next start()
 * builds them again. The callback object itself is kept across runs. Each method first asks
 * PatchProxy whether another implementation takes the call, and returns early if so.
 */
package com.meituan.banma.locate;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateGd implements AMapLocationListener, ILocate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ILocate.ILocationUpdateListener listener;
    public AMapLocationClientOption locationOption;

    /**
     * Passed to setInterval only when createOption is called with z false; the once-mode option
     * built by initLocationClient never reads it.
     */
    public long interval;

    /**
     * Non-null only from initLocationClient until the first callback, which destroys it and resets
     * it to null.
     */
    public AMapLocationClient locationClient;
    /**
     * Created once by createListener and then reused, so every client built later gets the same
     * callback.
     */
    public AMapLocationListener locationListener;

    // 高德地图的定位
    public LocateGd(Context context,ILocate.ILocationUpdateListener listener){
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport accepts the call, accessDispatch runs in its place and the
        // body below is skipped, which leaves context and listener null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4eec2d7f4a038c33a44ecc986ca45b20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4eec2d7f4a038c33a44ecc986ca45b20");
            return;
        }
        this.listener=listener;
        this.context=context;
    }

    @Override
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f816322a08051a1f24e9e2daf0b28e6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f816322a08051a1f24e9e2daf0b28e6c");
            return;
        }
        // This must run before startLocation: after an earlier result the client field is null,
        // and this call builds a new client with the once option and the callback.
        initLocationClient();
        this.locationClient.startLocation();
        LogUtils.log("LocateGd", "start gaode once location success");
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Object[] objArr = {aMapLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55b51d4d69981c55d5d4bf901d78f7cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55b51d4d69981c55d5d4bf901d78f7cb");
            return;
        }
        if (this.listener != null && aMapLocation != null) {

            this.listener.onLocationUpdate(new LocationInfo(aMapLocation, "gaode", System.currentTimeMillis()));
        }
    }

    /**
     * Builds high-accuracy options with address lookup and active Wi-Fi scanning, and with mock
     * locations disabled. When z is true it asks for a single reading; when z is false it asks for
     * repeated readings spaced by interval.
     */
    public AMapLocationClientOption createOption(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80d92d6d0f9d962eb499853b00ec117c", 4611686018427387904L)) {
            return (AMapLocationClientOption) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80d92d6d0f9d962eb499853b00ec117c");
        }
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setOnceLocation(z);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setWifiActiveScan(true);
        aMapLocationClientOption.setMockEnable(false);
        if (!z) {
            aMapLocationClientOption.setInterval(this.interval);
        }
        return aMapLocationClientOption;
    }

    private void initLocationClient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcbb3c348b18a11cf53ddb2bae022a55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcbb3c348b18a11cf53ddb2bae022a55");
            return;
        }
        // A result clears the option and the client together, so normally both are rebuilt
        // together; the option is applied only at the moment a new client is made.
        if (this.locationOption == null) {
            this.locationOption = createOption(true);
        }
        if (this.locationClient == null) {
            this.locationClient = new AMapLocationClient(this.context);
            this.locationClient.setLocationOption(this.locationOption);
        }
        if (this.locationListener == null) {
            this.locationListener = createListener();
        }
        // The callback is set on every call, including when the client already existed.
        this.locationClient.setLocationListener(this.locationListener);
    }


    /**
     * Returns a one-shot callback: it reports the location, then tears the client down.
     */
    private AMapLocationListener createListener() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5418877e4065bcb13be788698e3c0bff", 4611686018427387904L)) {
            return (AMapLocationListener) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5418877e4065bcb13be788698e3c0bff");
        }
        return new AMapLocationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                Object[] objArr2 = {aMapLocation};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "eaa256c019fccdb3e749a09500daa863", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "eaa256c019fccdb3e749a09500daa863");
                    return;
                }
                if (LocateGd.this.listener != null && aMapLocation != null) {
                    LocateGd.this.listener.onLocationUpdate(new LocationInfo(aMapLocation, "gaode", System.currentTimeMillis()));
                }
                // Destroying and nulling the client ends the once-mode run. Clearing the option as
                // well makes the next initLocationClient build fresh options. The null check keeps
                // a later callback from calling onDestroy on a client that has already been
                // cleared.
                if (LocateGd.this.locationClient != null) {
                    LocateGd.this.locationClient.onDestroy();
                    LocateGd.this.locationClient = null;
                    LocateGd.this.locationOption = null;
                }
            }
        };
    }
}
