/*
 * Prepares the Passport SDK through init in a fixed order: the context goes to ContextSingleton
 * first, then the UI config, the app config and the plugin hooks are set, and a last call is made
 * on the PassportUIConfig instance. The hooks answer the SDK from app state. They supply a city id
 * from LegworkCityModel, a fingerprint from FingerprintModel, a UUID from AppInfo, a call factory
 * from RetrofitCallFactorySingleton, images through Universal Image Loader, an app-id string
 * resource and a fixed page scheme. applyUiConfig can be called outside init to apply the UI chain
 * again with one extra call in front.
 */
package com.meituan.banma.paotui.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.passport.PassportConfig;
import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.plugins.FingerPrintHook;
import com.meituan.passport.plugins.ImageDownloadHook;
import com.meituan.passport.plugins.KNBHook;
import com.meituan.passport.plugins.LocationHook;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.plugins.RestAdapterHook;
import com.meituan.passport.plugins.UUIDHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * Configures the Passport SDK: UI settings, app key, and hooks for location, fingerprint, network
 * calls, image download, OAuth, web pages and the device UUID.
 */
public class PassportConfigManager {
    /**
     * Static redirect checked by PatchProxy.isSupport; when it accepts a call, the method body
     * here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When the redirect accepts the call, none of the five steps below run.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 10392724)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 10392724);
            return;
        }
        ContextSingleton.a(context);
        initUiConfig();
        initPassportConfig();
        registerPlugins();
        PassportUIConfig.E().b(true);
    }

    private static void initPassportConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5033603)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5033603);
            return;
        }
        PassportConfig.p().a(true).a("YOUR_PASSPORT_APP_KEY");
    }

    public static void initUiConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10091167)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10091167);
            return;
        }
        // initUiConfig and applyUiConfig pass the same title text, app id and button text; only
        // applyUiConfig adds d(true) at the start of the chain.
        PassportUIConfig.E().c(true).c("星河配送").b("YOUR_PASSPORT_APP_ID").d("登录");
    }

    private static void registerPlugins() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6279316)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6279316);
            return;
        }
        // All hooks are passed to PassportPlugins one by one inside a single try, so an exception
        // from any of them skips the hooks after it and is only printed.
        try {
            PassportPlugins.a().a(new LocationHook() {
                @Override
                public int a() {
                    // A selected current city wins; otherwise the model's getCityId() result is
                    // returned, so the hook always yields some int.
                    if (LegworkCityModel.getInstance().currentCity != null) {
                        return LegworkCityModel.getInstance().currentCity.cityId;
                    }
                    return LegworkCityModel.getInstance().getCityId();
                }
            });
            PassportPlugins.a().a(new FingerPrintHook() {
                @Override
                protected String a() {
                    // Fetched on each call, the same fingerprint source that
                    // EPassportRequiredParamsImp uses.
                    return FingerprintModel.getInstance().getDeviceFingerprint();
                }
            });
            PassportPlugins.a().a(new RestAdapterHook() {
                @Override
                public RawCall.Factory a() {
                    // The RawCall.Factory comes from RetrofitCallFactorySingleton under the key
                    // "oknv"; b() below returns the fixed value 1.
                    return RetrofitCallFactorySingleton.a("oknv");
                }

                @Override
                public int b() {
                    return 1;
                }
            });
            PassportPlugins.a().a(new ImageDownloadHook() {
                @Override
                public void a(String url, final DownloadCallbacks callbacks) {
                    // A loaded bitmap is passed on. A failed or cancelled load reports through
                    // callbacks.a() with no image, and the start of loading does nothing.
                    ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            callbacks.a(loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            callbacks.a();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            callbacks.a();
                        }
                    });
                }
            });
            PassportPlugins.a().a(new OAuthHook() {
                @Override
                public String a() {
                    // Read from the application context's string resources on each call, so it
                    // needs ApplicationContext to hold a context already.
                    return ApplicationContext.getContext().getString(R.string.tencent_qq_appid);
                }
            });
            PassportPlugins.a().a(new KNBHook() {
                @Override
                public String a() {
                    // Returns a fixed app-scheme URI string.
                    return "ipaotui://www.xinghe.example/web";
                }
            });
            PassportPlugins.a().a(new UUIDHook() {
                @Override
                public String fetchUuid() {
                    // Read from AppInfo.getUuid() on each call.
                    return AppInfo.getUuid();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and not called from init, so a caller can apply the UI chain again later; it repeats
     * initUiConfig's calls with d(true) first.
     */
    public static void applyUiConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1816267)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1816267);
            return;
        }
        PassportUIConfig.E().d(true).c(true).c("星河配送").b("YOUR_PASSPORT_APP_ID").d("登录");
    }
}
