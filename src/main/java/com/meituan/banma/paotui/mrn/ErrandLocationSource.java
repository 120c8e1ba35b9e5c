/*
 * Adapts the app's own location model to the map SDK's LocationSource. Activating starts an Rx
 * interval timer on the computation scheduler, and each tick asks LocationModel for a fix on the
 * main thread. Each result is copied into an android.location.Location and handed to the map's
 * listener. Deactivating cancels the timer through the shared subscription field, so a(listener)
 * must run before a() has anything to stop.
 */
package com.meituan.banma.paotui.mrn;

import android.location.Location;

import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ErrandLocationSource implements LocationSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by a(listener) and read by a(); it stays null until the first activation, which is why
     * a() checks for null.
     */
    public Subscription subscription;
    public String provider;

    public ErrandLocationSource(String provider) {
        Object[] objArr = {provider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the Robust patch proxy reports a patch for this constructor, the patched code runs
        // instead and provider is left unset.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10003209)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10003209);
            return;
        }
        this.provider = provider;
    }

    // requests a location every 300 seconds and forwards it to the listener
    @Override
    public void a(OnLocationChangedListener onLocationChangedListener) {
        Object[] objArr = {onLocationChangedListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6125183)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6125183);
            return;
        }
        // Observable.interval waits a full period before its first tick, so the first request
        // comes 300 seconds after activation and then every 300 seconds; observeOn moves each tick
        // to the main thread before startLocate is called.
        this.subscription = Observable.interval(300L, TimeUnit.SECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long tick) {
                // Each tick starts a separate locate call whose callback converts the result
                // through notifyListener.
                LocationModel.getInstance().startLocate(paotuiLocationInfo -> notifyListener(onLocationChangedListener, paotuiLocationInfo), "YOUR_LOCATION_TOKEN");
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    // stops the periodic location requests
    @Override
    public void a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5975026)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5975026);
            return;
        }
        Subscription subscription2 = this.subscription;
        // The null check covers a() being called before any activation, and the isUnsubscribed
        // check makes a second call do nothing.
        if (subscription2 != null && !subscription2.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    /**
     * Only provider, latitude, longitude and bearing are copied, so other Location fields such as
     * accuracy and time keep their defaults; a null listener drops the result.
     */
    private static void notifyListener(OnLocationChangedListener onLocationChangedListener, PaotuiLocationInfo paotuiLocationInfo) {
        if (onLocationChangedListener != null) {
            Location location = new Location(paotuiLocationInfo.getProvider());
            location.setLatitude(paotuiLocationInfo.getLatitude());
            location.setLongitude(paotuiLocationInfo.getLongitude());
            location.setBearing(paotuiLocationInfo.getBearing());
            onLocationChangedListener.onLocationChanged(location);
        }
    }
}
