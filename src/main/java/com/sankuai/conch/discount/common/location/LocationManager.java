/*
 * Finds the device location once startLocating begins loading, then turns it into a city through a
 * geocoder and reports the outcome through LocationCallbackListener. The constructor wires the
 * HTTP client, geocoder and loader factory in initClients, then builds the location loader and
 * attaches a completion listener. That listener saves latitude and longitude to shared preferences
 * and hands the location to AddressTask, which geocodes off the UI thread and saves the city id
 * and name. A missing location or address is reported as a failure.
 */
package com.sankuai.conch.discount.common.location;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.AddressResult;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.GeoCoderImpl;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.sankuai.conch.discount.common.utils.HttpClientFactory;
import com.sankuai.conch.discount.common.utils.SPUtils;

import java.io.IOException;

import org.apache.http.client.HttpClient;

public class LocationManager {
    public HttpClient httpClient;
    public GeoCoder geoCoder;
    public LocationLoaderFactory loaderFactory;
    public Loader<Location> locationLoader;
    public static LocationManager instance;

    public LocationManager() {
        httpClient = null;
        // initClients must run before the loader is built, because loaderFactory stays null until
        // it is set there and the next lines would throw NullPointerException.
        initClients();
        LoadConfigImpl loadConfig = new LoadConfigImpl();
        loadConfig.set("locationTimeout", "15000");
        locationLoader = loaderFactory.createLocationLoader(PayBaseConfig.b().a(), LocationLoaderFactory.LoadStrategy.refresh, loadConfig);
        locationLoader.registerListener(10, new Loader.OnLoadCompleteListener<Location>() {
            @Override
            public void onLoadComplete(Loader<Location> Loader, final Location data) {
                if (data != null) {
                    // Both coordinates go into one string joined by an underscore, so latitude
                    // 39.9 and longitude 116.4 are stored as "39.9_116.4".
                    SPUtils.getPreferences(PayBaseConfig.b().a()).edit().putString("conch_discount_location_lat_lng", data.getLatitude() + "_" + data.getLongitude()).apply();
                    // The Handler posts to the looper of the thread running this callback, so the
                    // AsyncTask starts after the listener has returned rather than inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            new AddressTask().execute(data);
                        }
                    });
                } else {
                    // With no location there is nothing to geocode, so no AddressTask runs and
                    // listeners get only the failure.
                    LocationCallbackListener.getInstance().notifyLocationFailed();
                }
            }
        });
    }

    private void initClients() {
        httpClient = HttpClientFactory.createHttpClient();
        geoCoder = new GeoCoderImpl(httpClient);
        MasterLocator masterLocator = new MasterLocatorFactoryImpl().createMasterLocator(PayBaseConfig.b().a(), httpClient, "LOCATE_AUTH_KEY_PLACEHOLDER");
        loaderFactory = new LocationLoaderFactoryImpl(masterLocator);
    }

    public void startLocating() {
        // Guards against a loader that was never assigned, making the call a no-op instead of a
        // crash.
        if (locationLoader != null) {
            locationLoader.startLoading();
        }
    }

    // Creates the manager on the first call and reuses it afterwards.
    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    class AddressTask extends AsyncTask<Location, Void, AddressResult> {
        @Override
        public AddressResult doInBackground(Location... params) {
            return resolveAddress(params);
        }

        @Override
        public void onPostExecute(AddressResult result) {
            handleAddressResult(result);
        }

        /**
         * Only the first location is geocoded; a missing geocoder or an IOException yields null,
         * which handleAddressResult reports as a failure.
         */
        public AddressResult resolveAddress(Location... locations) {
            AddressResult result;
            try {
                if (geoCoder != null) {
                    result = geoCoder.getAddress(locations[0]);
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
            return result;
        }

        /**
         * This runs on the UI thread via onPostExecute, and the city id and name are written in
         * one apply so they are saved together.
         */
        public void handleAddressResult(AddressResult result) {
            if (result != null) {
                SPUtils.getPreferences(PayBaseConfig.b().a()).edit().putInt("conch_discount_location_city_id", result.getCityId()).putString("conch_discount_location_city_name", result.getCity()).apply();
                LocationCallbackListener.getInstance().notifyAddressResult(result);
            } else {
                LocationCallbackListener.getInstance().notifyLocationFailed();
            }
        }
    }
}
