/*
 * Builds one shared HTTP client for offline-package update calls and forwards each OfflineService
 * method to a Retrofit-generated proxy, with RxJava observables that subscribe on the io scheduler
 * and Gson parsing. getInstance lazily creates the instance and picks a debug or release base URL
 * from the hotel_debug_setting preferences. The constructor registers a listener that clears the
 * shared instance when that flag changes, so the next getInstance call rebuilds the client against
 * the other host. Every method first offers its call to the patch proxy, and returns that result
 * instead when a patch supports it.
 */
package com.meituan.android.offline.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.Path;

import rx.Observable;
import rx.schedulers.Schedulers;

public final class OfflineRetrofit implements OfflineService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance, volatile so that the unlocked read in getInstance sees a fully published
     * object. The preference listener sets it to null to force a rebuild.
     */
    public static volatile OfflineRetrofit instance;
    public Gson gson;
    /**
     * Kept in a field because SharedPreferences holds its listeners only weakly; without this
     * reference the listener could be collected and stop firing.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    public Retrofit retrofit;

    /**
     * Assigns and returns the shared instance; the listener passes null so that the next
     * getInstance call creates a fresh client.
     */
    public static OfflineRetrofit setInstance(OfflineRetrofit offlineRetrofit) {
        instance = offlineRetrofit;
        return offlineRetrofit;
    }

    public OfflineRetrofit(Context context, String baseUrl) {
        Object[] args = {context, baseUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect supports this constructor, the redirect handles construction and
        // none of the fields below are set.
        if (PatchProxy.isSupport(args, this, redirect, false, "e381483f685a6ffbcee057bf06bf1280", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e381483f685a6ffbcee057bf06bf1280");
            return;
        }
        // Drops the cached instance when the debug host switch changes.
        this.preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                Object[] listenerArgs = {sharedPreferences, key};
                ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false, "7d550ad24edd18f58d0c647b2c75f12e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false, "7d550ad24edd18f58d0c647b2c75f12e");
                } else if ("hotel_debug_platform_offline".equals(key)) {
                    OfflineRetrofit.setInstance(null);
                }
            }
        };
        this.gson = new Gson();
        // Calls go through the factory from OfflineCallFactory, adapt to observables that
        // subscribe on Schedulers.io(), and decode bodies with this instance's Gson.
        this.retrofit = new Retrofit.Builder().baseUrl(baseUrl).callFactory(OfflineCallFactory.getCallFactory(context)).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())).addConverterFactory(GsonConverterFactory.create(this.gson)).build();
        SharedPreferences sharedPreferences = context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE);
        // Unregistering first leaves this listener registered at most once.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    public static OfflineRetrofit getInstance(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c14a2faa7802c63d574b6d0365fb00f8", 4611686018427387904L)) {
            return (OfflineRetrofit) PatchProxy.accessDispatch(args, null, redirect, true, "c14a2faa7802c63d574b6d0365fb00f8");
        }
        // Double-checked locking: the second null test inside the class lock keeps two racing
        // threads from both building a client.
        if (instance == null) {
            synchronized (OfflineRetrofit.class) {
                if (instance == null) {
                    // The flag is stored as a string and compared ignoring case, so "TRUE" selects
                    // the debug host, while a missing key defaults to "false" and selects the
                    // release host.
                    if ("true".equalsIgnoreCase(context.getSharedPreferences("hotel_debug_setting", Context.MODE_PRIVATE).getString("hotel_debug_platform_offline", "false"))) {
                        instance = new OfflineRetrofit(context, "https://assets-debug.example/olp/");
                    } else {
                        instance = new OfflineRetrofit(context, "https://assets.example/olp/");
                    }
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<Response<Object>> getUpdateInfo(@Path("group") String group, @Path("version") int version) {
        Object[] args = {group, Integer.valueOf(version)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Builds a new service proxy from retrofit on each call and delegates to it with the same
        // arguments.
        return PatchProxy.isSupport(args, this, redirect, false, "c868b4beccaaa3616b81945800fa897d", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "c868b4beccaaa3616b81945800fa897d") : this.retrofit.create(OfflineService.class).getUpdateInfo(group, version);
    }

    @Override
    public Observable<OfflineConfig> getConfig(@Path("group") String group) {
        Object[] args = {group};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "3ee25bc400aef499612520d4bc3aa800", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "3ee25bc400aef499612520d4bc3aa800");
        }
        Observable<OfflineConfig> observable = null;
        try {
            observable = this.retrofit.create(OfflineService.class).getConfig(group);
            return observable;
        } catch (IncompatibleClassChangeError ignored) {
            return observable;
        }
    }

    @Override
    public Observable<ResponseBody> downloadFullData(@Path("group") String group, @Path("name") String name, @Path("md5") String md5) {
        Object[] args = {group, name, md5};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(args, this, redirect, false, "3adc75314f46b4f03793e8b67c84b500", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "3adc75314f46b4f03793e8b67c84b500") : this.retrofit.create(OfflineService.class).downloadFullData(group, name, md5);
    }

    @Override
    public Observable<ResponseBody> downloadPatchData(@Path("group") String group, @Path("name") String name, @Path("newMd5") String newMd5, @Path("preMd5") String preMd5) {
        Object[] args = {group, name, newMd5, preMd5};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Same delegation as downloadFullData, with both the new and the previous md5 passed as
        // path values.
        return PatchProxy.isSupport(args, this, redirect, false, "ec62703ac0fd40abe541e49b15cf70fc", 4611686018427387904L) ? (Observable) PatchProxy.accessDispatch(args, this, redirect, false, "ec62703ac0fd40abe541e49b15cf70fc") : this.retrofit.create(OfflineService.class).downloadPatchData(group, name, newMd5, preMd5);
    }
}
