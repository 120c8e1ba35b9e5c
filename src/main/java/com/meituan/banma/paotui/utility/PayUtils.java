/*
 * Registers two payment providers that answer the payment library's questions with this app's
 * data: identity, location, city, login state, token, device fingerprint, barcode images and
 * network metrics. Most methods first ask PatchProxy whether a replacement is registered under
 * their hash string; if so, PatchProxy.accessDispatch runs instead and the body below is skipped.
 * startCashier opens the cashier through a deep link and stores the JS delegate in payCallbackRef.
 * The caller's activity-result handling must then pass the result code to onCashierResult, which
 * reads that same reference to report success or failure.
 */
package com.meituan.banma.paotui.utility;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTPay;
import com.google.zxing.BarcodeFormat;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.paybase.imageloader.PayBaseImageLoaderInterface;
import com.meituan.android.paybase.login.LoginInterface;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.payimage.glide.PayGlideImageLoader;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.PassportLoginModel;
import com.meituan.banma.paotui.net.CatMonitorService;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Static-only helper. The two SDK providers, the cashier launch and the result handling all share
 * the static fields below, so at most one pending payment callback exists process-wide.
 */
public class PayUtils {
    public static final String logTag = "PayUtils";
    /**
     * Mutable and public, so a change made before the providers are queried changes both l() and
     * the "A"-prefixed value from o().
     */
    public static String vendorName = "banma_errandvender";
    /**
     * Set by startCashier and read by onCashierResult. It is a WeakReference, so the delegate can
     * be collected while the cashier is open, and then no callback fires.
     */
    public static Reference<IJSHandlerDelegate<TTPay>> payCallbackRef;
    /**
     * When this is non-null and PatchProxy.isSupport matches a method's hash string, that method's
     * work is delegated to PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getLogTag() {
        return logTag;
    }

    public static String getVendorName() {
        return vendorName;
    }

    public static void initPayConfig(Application application) {
        // The same dispatch guard opens most methods here: if it matches, the dispatched call
        // replaces the whole body and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "ebc74c5a55d44f6ee85d4bfa5d3fded7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "ebc74c5a55d44f6ee85d4bfa5d3fded7");
            return;
        }
        // Anonymous provider passed to MTPayConfig.a together with the application. Each override
        // returns a value from AppInfo, AppPrefs, the location bridge or a helper, so it is read
        // at the moment of each call rather than captured at init.
        MTPayConfig.a(application, new MTPayProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String d() {
                return AppInfo.getAppIdentifier();
            }

            @Override
            public Location g() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // The anonymous class declares its own static changeQuickRedirect, which shadows
                // the outer one, so patches for provider methods are matched separately from
                // PayUtils' own methods.
                if (PatchProxy.isSupport(args, this, redirect, false, "ff6d04d90cca9fbab6f26b43189d17ba", 4611686018427387904L)) {
                    return (Location) PatchProxy.accessDispatch(args, this, redirect, false, "ff6d04d90cca9fbab6f26b43189d17ba");
                }
                // Builds a fresh android.location.Location from the latest cached fix. Only
                // provider, latitude and longitude are copied; accuracy, time and altitude stay at
                // their defaults.
                PaotuiLocationInfo info = LocationDataBridge.getLatestLocation();
                if (info != null) {
                    Location location = new Location(info.getProvider());
                    location.setLatitude(info.getLatitude());
                    location.setLongitude(info.getLongitude());
                    return location;
                }
                // With no cached fix the method logs under "PayUtils" and returns null, so callers
                // of g() must handle a missing location.
                LogUtils.log(PayUtils.getLogTag(), (Object) "lastlocation == null");
                return null;
            }

            @Override
            public String h() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "814cec5f2ed0475cfed188708404395c", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "814cec5f2ed0475cfed188708404395c");
                }
                return LocationDataBridge.getCurrentCityId();
            }

            @Override
            public String i() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "bf1e210bddbd27756ee39d340511cd15", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "bf1e210bddbd27756ee39d340511cd15");
                }
                // Returns the existing UUID without creating one, unlike k(), which calls
                // getOrCreateUuid and so may produce one on first use.
                return AppInfo.getUuid();
            }

            @Override
            public String k() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "27dbb491b22039170a8adb3b1840e15c", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "27dbb491b22039170a8adb3b1840e15c");
                }
                return AppInfo.getOrCreateUuid();
            }

            @Override
            public String j() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "c6b8f61f80cfc13e679305cf11f3ea18", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "c6b8f61f80cfc13e679305cf11f3ea18");
                }
                // The numeric user id is turned into text with String.valueOf, so the number is
                // passed through unchanged, whatever it is, and never comes back as null.
                return String.valueOf(AppPrefs.getUserId());
            }

            @Override
            public String l() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "0d64360ffd36508ef4c4c7e521ff22b3", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "0d64360ffd36508ef4c4c7e521ff22b3");
                }
                return PayUtils.getVendorName();
            }

            @Override
            public String m() {
                return AppInfo.appVersionName;
            }

            @Override
            public int n() {
                return AppInfo.appVersionCode;
            }

            @Override
            public String o() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "a6efd79091b102b71a211293d8545da2", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "a6efd79091b102b71a211293d8545da2");
                }
                // Prefixes the vendor name with "A"; with the default field value this gives
                // "Abanma_errandvender".
                return "A" + PayUtils.getVendorName();
            }

            @Override
            public String p() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "ff8ca518ea92daf72337030a19e2006e", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "ff8ca518ea92daf72337030a19e2006e");
                }
                return FingerprintModel.getInstance().getDeviceFingerprint();
            }

            @Override
            public String q() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "1178c32245abd6f1cd71c943783cb469", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "1178c32245abd6f1cd71c943783cb469");
                }
                return AppPrefs.getToken();
            }

            @Override
            public String f() {
                return AppInfo.channel;
            }

            @Override
            public Bitmap a(String content, int width, int height) {
                Object[] args = {content, Integer.valueOf(width), Integer.valueOf(height)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "2c942773ee987e222d24117eaa6eba37", 4611686018427387904L)) {
                    return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, false, "2c942773ee987e222d24117eaa6eba37");
                }
                // Passes the content to ZXingUtils with CODE_128, a one-dimensional barcode
                // format, at the requested pixel size; b() below differs only in asking for
                // QR_CODE.
                return ZXingUtils.encodeBitmap(content, BarcodeFormat.CODE_128, width, height);
            }

            @Override
            public Bitmap b(String content, int width, int height) {
                Object[] args = {content, Integer.valueOf(width), Integer.valueOf(height)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "9534ca9d8f756830f1973e8635fc5dc7", 4611686018427387904L)) {
                    return (Bitmap) PatchProxy.accessDispatch(args, this, redirect, false, "9534ca9d8f756830f1973e8635fc5dc7");
                }
                // Same call as a() above, but with BarcodeFormat.QR_CODE, so the two methods give
                // a linear barcode and a QR code for the same content.
                return ZXingUtils.encodeBitmap(content, BarcodeFormat.QR_CODE, width, height);
            }

            @Override
            public PayBaseImageLoaderInterface v() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "cb8c766e2eacd158fe786d4ced7e6e43", 4611686018427387904L)) {
                    return (PayBaseImageLoaderInterface) PatchProxy.accessDispatch(args, this, redirect, false, "cb8c766e2eacd158fe786d4ced7e6e43");
                }
                // a() is not overridden in this provider, so the Context handed to the Glide
                // loader comes from the MTPayProvider base class. A new loader is built on every
                // call.
                return new PayGlideImageLoader(a());
            }

            @Override
            public LoginInterface w() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "4f46fb77610ff3afbc71a3025122fa9e", 4611686018427387904L)) {
                    return (LoginInterface) PatchProxy.accessDispatch(args, this, redirect, false, "4f46fb77610ff3afbc71a3025122fa9e");
                }
                // A new LoginInterface is made on each call. a(Context) reports login state from
                // AppPrefs and ignores its argument, while b(Context) starts a login flow.
                return new LoginInterface() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean a(Context context) {
                        Object[] loginArgs = {context};
                        ChangeQuickRedirect loginRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(loginArgs, this, loginRedirect, false, "28406237a4f37be18539f73e27798e1e", 4611686018427387904L)) {
                            return ((Boolean) PatchProxy.accessDispatch(loginArgs, this, loginRedirect, false, "28406237a4f37be18539f73e27798e1e")).booleanValue();
                        }
                        return AppPrefs.isLogin();
                    }

                    @Override
                    public void b(Context context) {
                        Object[] loginArgs = {context};
                        ChangeQuickRedirect loginRedirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(loginArgs, this, loginRedirect, false, "8e87a8037d263ab2c03e64abd1273866", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(loginArgs, this, loginRedirect, false, "8e87a8037d263ab2c03e64abd1273866");
                            return;
                        }
                        // If the given context is an Activity it is used directly; otherwise,
                        // including a null context, the current top activity is looked up. If
                        // neither is available the login request is dropped.
                        Activity topActivity = (!(context instanceof Activity) || context == null) ? ApplicationContext.getTopActivity() : (Activity) context;
                        if (topActivity == null) {
                            return;
                        }
                        // Account type 1 shows the in-app LoginDialog; any other value goes to the
                        // passport login, called with false as its second argument.
                        if (AppPrefs.getAccountType() == 1) {
                            DialogUtil.showDialog(new LoginDialog(topActivity, null));
                        } else {
                            PassportLoginModel.getInstance().login(topActivity, false);
                        }
                    }
                };
            }

            @Override
            public void a(long time, String command, int network, int tunnel, int code, int requestBytes, int responseBytes, int responseTime, String ip) {
                // The primitive arguments are boxed so they can travel through the dispatch check.
                // Without a patch they are forwarded unchanged, in the same order, to
                // CatMonitorService.pv3.
                Object[] args = {new Long(time), command, new Integer(network), new Integer(tunnel), new Integer(code), new Integer(requestBytes), new Integer(responseBytes), new Integer(responseTime), ip};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "922750a4732b593266656f192258e52d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "922750a4732b593266656f192258e52d");
                } else {
                    CatMonitorService.getInstance().pv3(time, command, network, tunnel, code, requestBytes, responseBytes, responseTime, ip);
                }
            }

            @Override
            public String e() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "89899f549761caeb9dc88cd746a78d81", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "89899f549761caeb9dc88cd746a78d81");
                }
                return "android";
            }

            @Override
            public String r() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "8bf3562984e1424c9297be2c2431babf", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "8bf3562984e1424c9297be2c2431babf");
                }
                return "YOUR_WECHAT_APP_ID";
            }
        });
        // Second provider, registered with PayBaseConfig.a. Several values repeat those of the
        // MTPayProvider above, such as the UUIDs, user id, fingerprint, token and version, so a
        // change to one of these sources affects both providers.
        PayBaseConfig.a(new PayBaseProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Context a() {
                // This provider's Context, also used by r() below to build its Glide image loader.
                return AppApplication.appContext;
            }

            @Override
            public String c() {
                return AppInfo.appDisplayName;
            }

            @Override
            public String e() {
                return AppInfo.channel;
            }

            @Override
            public String d() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "2311d736cddeaca26d7932501743fe66", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "2311d736cddeaca26d7932501743fe66");
                }
                return "Android";
            }

            // Always returns null here, unlike the MTPayProvider's g(), which reads the latest
            // cached location.
            @Override
            public Location f() {
                return null;
            }

            @Override
            public String g() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "491ee832227d16b47346c196b066e3b2", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "491ee832227d16b47346c196b066e3b2");
                }
                return "";
            }

            @Override
            public String h() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "03fca7b0b947d562f73f9df5daa817bd", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "03fca7b0b947d562f73f9df5daa817bd");
                }
                return AppInfo.getUuid();
            }

            @Override
            public String i() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "9972d8ae6caa758565e2625cddd09569", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "9972d8ae6caa758565e2625cddd09569");
                }
                return String.valueOf(AppPrefs.getUserId());
            }

            @Override
            public String j() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "f6252d0f1c4109fc72f345a49be17e50", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "f6252d0f1c4109fc72f345a49be17e50");
                }
                return AppInfo.getOrCreateUuid();
            }

            @Override
            public String k() {
                return AppInfo.osVersion;
            }

            @Override
            public String l() {
                return AppInfo.appVersionName;
            }

            @Override
            public int m() {
                return AppInfo.appVersionCode;
            }

            @Override
            public String n() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "e6209ceb59dbd7ebcd6ff38d6a5ce957", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "e6209ceb59dbd7ebcd6ff38d6a5ce957");
                }
                return "";
            }

            @Override
            public String o() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "aca9319d250de55e63ccf8192935c576", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "aca9319d250de55e63ccf8192935c576");
                }
                return FingerprintModel.getInstance().getDeviceFingerprint();
            }

            @Override
            public String p() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "9cd3dd46b6ab1b1b6d039df829870250", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "9cd3dd46b6ab1b1b6d039df829870250");
                }
                return AppPrefs.getToken();
            }

            @Override
            public PayBaseImageLoaderInterface r() {
                // Calls this provider's own a(), so the loader is built on
                // AppApplication.appContext; a new loader is made on each call.
                return new PayGlideImageLoader(a());
            }

            @Override
            public String q() {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "0bb717ff50131db99261d3d587fcc2fd", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, redirect, false, "0bb717ff50131db99261d3d587fcc2fd");
                }
                return "";
            }
        });
    }

    /**
     * Launches the payment cashier for one trade and keeps the delegate for onCashierResult. The
     * Activity that receives the result for requestCode is expected to forward it there.
     */
    public static void startCashier(Activity activity, int requestCode, String tradeNumber, String payToken, IJSHandlerDelegate<TTPay> delegate) {
        Object[] args = {activity, new Integer(requestCode), tradeNumber, payToken, delegate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // After the dispatch check, an empty or null tradeNumber or payToken makes the call do
        // nothing: no activity starts and payCallbackRef keeps its previous value.
        if (PatchProxy.isSupport(args, null, redirect, true, "7f8a3cc76ca7667dca264375dad8cfa2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "7f8a3cc76ca7667dca264375dad8cfa2");
        } else if (TextUtils.isEmpty(tradeNumber) || TextUtils.isEmpty(payToken)) {
        } else {
            Uri.Builder buildUpon = Uri.parse("meituanpayment://cashier/launch").buildUpon();
            buildUpon.appendQueryParameter("trade_number", tradeNumber);
            buildUpon.appendQueryParameter("pay_token", payToken);
            Uri build = buildUpon.build();
            Intent intent = new Intent("android.intent.action.VIEW", build);
            // Restricting the VIEW intent to this app's own package means only an activity of this
            // app can handle the cashier link, never one from another app.
            intent.setPackage(activity.getPackageName());
            activity.startActivityForResult(intent, requestCode);
            // Assigned after startActivityForResult returns. A second launch before the first
            // result arrives replaces the earlier delegate, and that earlier payment then gets no
            // callback.
            payCallbackRef = new WeakReference<>(delegate);
        }
    }

    /**
     * Reports a cashier result to the delegate saved by startCashier. If no launch stored one, or
     * the weak reference was cleared, nothing happens.
     */
    public static void onCashierResult(Activity activity, int resultCode) {
        Object[] args = {activity, new Integer(resultCode)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Past this guard, only the two standard result codes are handled. A code other than
        // RESULT_OK or RESULT_CANCELED reaches neither callback.
        if (PatchProxy.isSupport(args, null, redirect, true, "342435d1040b68ff509a5a363fb9e88d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "342435d1040b68ff509a5a363fb9e88d");
        } else if (payCallbackRef == null || payCallbackRef.get() == null) {
        } else {
            IJSHandlerDelegate<TTPay> delegate = payCallbackRef.get();
            // Both callbacks receive an empty new TTPay, so the delegate learns only whether the
            // payment succeeded, from which callback runs. payCallbackRef is not cleared
            // afterwards.
            TTPay pay = new TTPay();
            // RESULT_OK (-1) means success; RESULT_CANCELED (0), which is also what an Activity
            // returns when it sets no result, goes to failCallback.
            if (resultCode == Activity.RESULT_OK) {
                delegate.successCallback(pay);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                delegate.failCallback(pay);
            }
        }
    }
}
