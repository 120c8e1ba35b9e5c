/*
 * Searches points of interest for address picking: searchAddress zips the current keyword with one
 * device location, then queries MAFService with the typed text, page and coordinates. The location
 * comes from a fresh LocationModel request that completes on its first fix; after 5 seconds it
 * falls back to the location LocationDataBridge held when the search was built, or fails if that
 * one is missing or invalid. Listener registration and removal follow the subscription. The
 * constructor also builds a GeoCoder over a thread-safe Apache HttpClient with 10-second timeouts.
 */
package com.meituan.banma.paotui.modules.address;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.GeoCoderImpl;
import com.meituan.banma.errand.common.net.TraceId;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.modules.address.bean.MAFResponse;
import com.meituan.banma.paotui.net.maf.MAFService;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class ChooseAddressModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int POI_SEARCH_RANGE = 28000;
    private static final int SEARCH_COUNT_COUNT = 20;
    private static final String TYPE_CITY = "CITY";
    private static final String TYPE_NEARBY = "NEARBY";
    /**
     * Extra keyword sent with every search; it is read when searchAddress builds its chain, so
     * later changes do not affect a search already built, and null or empty is sent as an empty
     * string.
     */
    public String keyword;
    public MAFService mafService;
    public GeoCoder geoCoder;

    private static HttpClient createHttpClient() {
        Object[] os = new Object[0];
        // When PatchProxy reports a replacement for this method id, the call is dispatched there
        // and the body below is skipped; the same guard, each with its own id, opens the
        // constructor, searchAddress and every private method.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11156156)) {
            return (HttpClient) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11156156);
        }
        // This first client only provides a params object and the default scheme registry; its own
        // connection manager is not the one the returned client uses.
        DefaultHttpClient client = new DefaultHttpClient();
        ClientConnectionManager connectionManager = client.getConnectionManager();
        HttpParams params = client.getParams();
        params.setParameter("userid", AppPrefs.getUserId());
        params.setParameter("uuid", AppInfo.getUuid());
        params.setParameter("utm_term", 300540003);
        params.setParameter("utm_content", AppInfo.channel);
        // The trace id is generated once here, so the same value stays in this client's params for
        // its whole lifetime.
        params.setParameter("M-TraceId", TraceId.generate());
        // 10000 ms apply both to connecting and to waiting on socket reads.
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        // Thread-safe client reusing the default scheme registry
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, connectionManager.getSchemeRegistry()),
                params);
    }

    public ChooseAddressModel(MAFService mafService) {
        Object[] os = {mafService};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9115435)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9115435);
            return;
        }
        this.mafService = mafService;
        // The GeoCoder's client takes the user id, uuid and channel as they are when this
        // constructor runs.
        this.geoCoder = new GeoCoderImpl(createHttpClient());
    }

    private Observable<MAFResponse> searchPoi(String query, PaotuiLocationInfo location, int page, boolean searchFlag,
            String keyword, String searchType) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch arguments.
        Object[] os = {query, location, new Integer(page), new Byte(searchFlag ? (byte) 1 : (byte) 0), keyword, searchType};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12203295)) {
            return (Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12203295);
        }
        // "longitude,latitude", or "0,0" without a valid location
        String lngLat = location != null && location.isValid()
                ? String.format(Locale.US, "%.6f,%.6f", Double.valueOf(location.getLongitude()),
                        Double.valueOf(location.getLatitude()))
                : "0,0";
        // Locale.US keeps a dot as the decimal mark so the comma remains the only separator, e.g.
        // longitude 116.4 and latitude 39.9 give "116.400000,39.900000"; page size 20, sort
        // "WEIGHT" and range 28000 are fixed.
        return mafService.mafPoiSearch("YOUR_MAF_POI_KEY", page, SEARCH_COUNT_COUNT, lngLat, keyword, query,
                searchFlag, searchType, "WEIGHT", POI_SEARCH_RANGE);
    }

    private Observable<PaotuiLocationInfo> getLocationWithTimeout() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11002555)) {
            return (Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11002555);
        }
        // Read now, when the chain is assembled, not when the timeout fires; this is the fallback
        // for a slow fix.
        PaotuiLocationInfo shadowLocation = LocationDataBridge.getLatestLocation();
        // Each subscription starts its own location request; if no fix arrives within 5 seconds,
        // timeout unsubscribes that request and signals TimeoutException, which onErrorReturn
        // swaps for the shadow location.
        return Observable.create(ChooseAddressModel$$Lambda$0.INSTANCE).timeout(5L, TimeUnit.SECONDS)
                .onErrorReturn(new ChooseAddressModel$$Lambda$1(shadowLocation));
    }

    private static void subscribeLocation(Subscriber subscriber) {
        Object[] os = {subscriber};
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 8706564)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 8706564);
            return;
        }
        // The listener forwards every fix it receives to emitLocation for this subscriber.
        ChooseAddressModel$$Lambda$8 listener = new ChooseAddressModel$$Lambda$8(subscriber);
        LocationModel.getInstance().startLocate(listener, "");
        // Stop listening once the subscriber unsubscribes
        subscriber.add(Subscriptions.create(new ChooseAddressModel$$Lambda$9(listener)));
    }

    private static void emitLocation(Subscriber subscriber, PaotuiLocationInfo info) {
        Object[] os = {subscriber, info};
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4829680)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4829680);
            return;
        }
        // onCompleted right after the value makes each delivery a single-item stream, the shape
        // zipWith in searchAddress pairs with the single keyword.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(info);
            subscriber.onCompleted();
        }
    }

    private static void removeLocationListener(LocationModel.LocationListener listener) {
        Object[] os = {listener};
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 788080)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 788080);
            return;
        }
        LocationModel.getInstance().removeLocateListener(listener);
    }

    private static PaotuiLocationInfo fallbackToShadowLocation(PaotuiLocationInfo shadowLocation, Throwable throwable) {
        Object[] os = {shadowLocation, throwable};
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 15451059)) {
            return (PaotuiLocationInfo) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 15451059);
        }
        // Only timeouts are recovered, whether thrown directly or as the cause; other errors are
        // rethrown through Exceptions.propagate, which wraps checked throwables in a
        // RuntimeException, so the location stream still fails.
        if (!(throwable instanceof TimeoutException) && !(throwable.getCause() instanceof TimeoutException)) {
            throw Exceptions.propagate(throwable);
        }
        // On timeout, fall back to the last known location if it is usable
        if (shadowLocation == null || !shadowLocation.isValid()) {
            // A timeout with no valid fallback is reported as LocationTimeoutException wrapping
            // the original throwable.
            throw new LocationTimeoutException(throwable);
        }
        return shadowLocation;
    }

    private Observable<String> getKeyword() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16718457)) {
            return (Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16718457);
        }
        // Null and empty keywords both become "", so the zip always receives exactly one keyword
        // value.
        if (!TextUtils.isEmpty(keyword)) {
            return Observable.just(keyword);
        }
        return Observable.just("");
    }

    public Observable<MAFResponse> searchAddress(CharSequence sequence, int page) {
        Object[] os = {sequence, new Integer(page)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 9045860)) {
            return (Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 9045860);
        }
        // The zip waits for one keyword and one location, pairs them keyword-first, and flatMap
        // runs the POI search with them; subscription work, including startLocate, runs on
        // Schedulers.io() while results arrive on the Android main thread.
        return getKeyword().zipWith(getLocationWithTimeout(), ChooseAddressModel$$Lambda$6.INSTANCE)
                .flatMap(new ChooseAddressModel$$Lambda$7(this, sequence, page)).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }

    private Observable searchNearbyOrCity(CharSequence sequence, int page, Pair pair) {
        Object[] os = {sequence, new Integer(page), pair};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 13887378)) {
            return (Observable) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 13887378);
        }
        String query;
        // TextUtils.isEmpty treats null and zero length alike, so both become an empty query.
        if (!TextUtils.isEmpty(sequence)) {
            query = String.valueOf(sequence);
        } else {
            query = "";
        }
        // Text searches cover the city, an empty query searches nearby
        String searchType = !"".equals(query) ? TYPE_CITY : TYPE_NEARBY;
        // Example: the text "cafe" searches with type CITY, while null or "" searches NEARBY
        // around the location; pair.first is the keyword and pair.second the location as built by
        // the zip, and searchFlag is always false here.
        return searchPoi(query, (PaotuiLocationInfo) pair.second, page, false, (String) pair.first, searchType);
    }

    /**
     * Entry point for the onErrorReturn in getLocationWithTimeout; it returns the fallback
     * location or throws, as fallbackToShadowLocation decides.
     */
    public static PaotuiLocationInfo handleLocationError(PaotuiLocationInfo shadowLocation, Throwable throwable) {
        return fallbackToShadowLocation(shadowLocation, throwable);
    }

    /**
     * Called from the flatMap in searchAddress with the zipped keyword and location Pair.
     */
    public static Observable searchWithLocation(ChooseAddressModel model, CharSequence sequence, int page, Pair pair) {
        return model.searchNearbyOrCity(sequence, page, pair);
    }

    /**
     * Called when a location subscription is unsubscribed, including when the timeout gives up on
     * it.
     */
    public static void stopLocationUpdates(LocationModel.LocationListener listener) {
        removeLocationListener(listener);
    }

    /**
     * Called once for each subscription to the location Observable.
     */
    public static void requestLocation(Subscriber subscriber) {
        subscribeLocation(subscriber);
    }

    /**
     * Called for every fix the registered listener receives.
     */
    public static void deliverLocation(Subscriber subscriber, PaotuiLocationInfo info) {
        emitLocation(subscriber, info);
    }
}
