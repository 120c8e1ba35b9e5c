/*
 * Sets up the hybrid web container and answers its JavaScript bridge calls for this app. init
 * stores the application context, builds the PaotuiJSBPerformer, passes it to KNBWebManager
 * together with a PaotuiEnvironment, and registers extra named handlers with JsHandlerFactory.
 * Pages then reach the performer's methods for login, user info, location, fingerprint, logout and
 * share. Each method answers through the supplied delegate's successCallback or failCallback, and
 * several also report a monitor event. Location requests share a cache timestamp kept in SPUtil
 * and a main-thread Handler that runs the timeout of each one-shot locate.
 */
package com.meituan.banma.paotui.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.AbstractJSBPerformer;
import com.dianping.titansmodel.TTCityInfo;
import com.dianping.titansmodel.TTFingerprint;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.TTUserInfo;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.dianping.titansmodel.apimodel.GetFingerprintTitans;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.meituan.android.common.statistics.mock.StatisticsJsHandler;
import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.utility.GetQuickOrderDetailHandler;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.bean.PaotuiFingerprint;
import com.meituan.banma.paotui.bean.PaotuiUserInfo;
import com.meituan.banma.paotui.jshandler.GetAbnormalWaybillInfoHandler;
import com.meituan.banma.paotui.jshandler.GetWebViewStackInfoHandler;
import com.meituan.banma.paotui.jshandler.GetWaimaiFingerprintHandler;
import com.meituan.banma.paotui.jshandler.H5UploadInfoToCatHandler;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.EPassportAccountBridge;
import com.meituan.banma.paotui.login.PassportLoginModel;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.net.model.FingerprintModel;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.permission.ErrandPermissionUtil;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.reveivers.receiverhandler.LogoutHandler;
import com.meituan.banma.paotui.ui.view.LoginDialog;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.monitor.ShareMonitorUtil;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.AppUtil;
import com.sankuai.android.share.util.ShareUtil;
import com.sankuai.ehwebview.EHWebViewManager;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebManager {
    /**
     * Log tag passed to LogUtils by this class and its nested classes through getTag().
     */
    public static final String TAG;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so a timeout posted by IJSHandlerDelegateLocateAdapter always runs
     * on the main thread, whichever thread created the adapter.
     */
    public static final Handler mainHandler;
    /**
     * Process-wide instance created in the static block; PaotuiJSBPerformer reads its context
     * through getInstance() for permission checks.
     */
    public static WebManager sInstance;
    /**
     * Null until init runs; getLocation's permission check and the B-account forced logout both
     * read it, so init must come first.
     */
    public Context context;
    /**
     * Created in init and handed to KNBWebManager; null before init, so getJsbPerformer returns
     * null until then.
     */
    public AbstractJSBPerformer jsbPerformer;

    static {
        // The three statics are set in this order; the WebManager constructor does not touch
        // mainHandler, so creating sInstance before the Handler is harmless.
        TAG = "WebManager";
        sInstance = new WebManager();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static String getTag() {
        return TAG;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static WebManager getInstance() {
        return sInstance;
    }

    /**
     * Must run once before any web page opens: KNBWebManager gets the performer built here, and
     * the bridge names below are only known to JsHandlerFactory after these calls.
     */
    public void init(Context context) {
        // If PatchProxy reports a replacement for this method id, the call is forwarded there and
        // the body below does not run; the same guard opens most methods in this class.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5315372)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5315372);
            return;
        }
        // Kept for later bridge calls that need a Context when no Activity is given, such as the
        // location permission check.
        this.context = context;
        KNBWhiteSetImpl whiteSet = new KNBWhiteSetImpl();
        KNBWebSetting webSetting = new KNBWebSetting();
        // Assigned to the field before KNBWebManager.init so that the same performer is both
        // passed to the container and returned by getJsbPerformer.
        this.jsbPerformer = new PaotuiJSBPerformer();
        KNBWebManager.init(context, whiteSet, webSetting, this.jsbPerformer, "com.meituan.banma.paotui", 72, new PaotuiEnvironment());
        // The enhanced web view's bridge methods (eh.*), which its pages call in the container.
        EHWebViewManager.getInstance().init(context);
        // Each call binds a bridge method name to a handler class; JsHandlerFactory creates the
        // handler from the class when a page calls that name.
        JsHandlerFactory.registerJsHandler("paotuib.getWebViewStackInfo", GetWebViewStackInfoHandler.class);
        JsHandlerFactory.registerJsHandler("paotuib.getAbnormalWaybillInfo", GetAbnormalWaybillInfoHandler.class);
        JsHandlerFactory.registerJsHandler("paotuib.uploadInfoToCat", H5UploadInfoToCatHandler.class);
        JsHandlerFactory.registerJsHandler("paotuib.getWaimaiFingerprint", GetWaimaiFingerprintHandler.class);
        // Answers from the bills that the quick-publish waybill list caches.
        JsHandlerFactory.registerJsHandler(GetQuickOrderDetailHandler.methodName, GetQuickOrderDetailHandler.class);
        // The lxlog handler is registered only when the stored preference equals 1, so with any
        // other value pages calling lxlog get no handler from this setup; the preference is read
        // once, at init time.
        if (AppPrefs.getOpenH5LxLog() == 1) {
            JsHandlerFactory.registerJsHandler("lxlog", StatisticsJsHandler.class);
        }
    }

    public AbstractJSBPerformer getJsbPerformer() {
        return this.jsbPerformer;
    }

    /**
     * Supplies device and user values that the KNB container asks for. Most getters return null or
     * false; only the token, coordinates, UUID, device id, web view URI and app id carry values.
     */
    public static class PaotuiEnvironment implements KNBWebManager.IEnvironment {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, String> getAppInfoExtras() {
            return null;
        }

        @Override
        public String getMac() {
            return null;
        }

        @Override
        public String getCityId() {
            return null;
        }

        @Override
        public String getIMEI() {
            return null;
        }

        @Override
        public String getUserToken() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5445617)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5445617);
            }
            // The token comes from PassportLoginModel rather than AppPrefs, which is where the
            // bridge's login and getUserInfo read it.
            return PassportLoginModel.getInstance().getAccountToken();
        }

        @Override
        public String getUserId() {
            return null;
        }

        @Override
        public String getLng() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1352784)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1352784);
            }
            // Reads the latest location twice; if it is non-null, its longitude is turned into
            // text, for example 116.4 becomes "116.4". With no location yet, null is returned and
            // a debug line is logged.
            if (LocationDataBridge.getLatestLocation() != null) {
                return String.valueOf(LocationDataBridge.getLatestLocation().getLongitude());
            }
            LogUtils.debugObject(WebManager.getTag(), "LastLocationInfo lng is null");
            return null;
        }

        @Override
        public String getLat() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6343558)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6343558);
            }
            // Same pattern as getLng, but for latitude, e.g. 39.9 becomes "39.9".
            if (LocationDataBridge.getLatestLocation() != null) {
                return String.valueOf(LocationDataBridge.getLatestLocation().getLatitude());
            }
            LogUtils.debugObject(WebManager.getTag(), "LastLocationInfo lat is null");
            return null;
        }

        @Override
        public String getCityName() {
            return null;
        }

        @Override
        public String getDeviceLevel() {
            return null;
        }

        @Override
        public String getLocateCityName() {
            return null;
        }

        @Override
        public String getLocateCityId() {
            return null;
        }

        @Override
        public String getChannel() {
            return null;
        }

        @Override
        public String getUUID() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14081538)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14081538);
            }
            // getUUID only reads the stored UUID, while getDeviceId below uses getOrCreateUuid.
            return AppInfo.getUuid();
        }

        @Override
        public String getFingerprint() {
            return null;
        }

        @Override
        public boolean geolocationEnable() {
            // Returning false reports to the container that geolocation is not enabled through
            // this environment; pages get coordinates through the getLocation bridge method
            // instead.
            return false;
        }

        @Override
        public String getWebviewUri() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13387929)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13387929);
            }
            // Fixed web view URI that the container uses for this app; changing it changes the
            // scheme and host the container is given.
            return "ipaotui://app.example/web";
        }

        @Override
        public String getKNBAppId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15479882)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15479882);
            }
            // Fixed app identifier string returned to the container.
            return "YOUR_KNB_APP_ID";
        }

        @Override
        public String getDeviceId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4147479)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4147479);
            }
            // Unlike getUUID, this path calls getOrCreateUuid, so it still hands back a value when
            // no UUID has been stored yet.
            return AppInfo.getOrCreateUuid();
        }
    }

    // Hands one location result to the H5 delegate, or fails it once the timeout has passed.
    private static class IJSHandlerDelegateLocateAdapter implements LocationModel.LocationListener, Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Set only by run(); once true, a later onLocationChange returns without calling the
         * delegate.
         */
        public boolean timedOut;
        /**
         * The bridge callback that receives exactly the success or failure this adapter produces.
         */
        public IJSHandlerDelegate<JsBridgeResult> delegate;

        /**
         * Creating the adapter starts its timer: the timeout is posted on the main handler in
         * milliseconds, so timeoutSeconds 10 fires after 10000 ms unless a location arrives first
         * and removes it.
         */
        public IJSHandlerDelegateLocateAdapter(IJSHandlerDelegate<JsBridgeResult> delegate, long timeoutSeconds) {
            if (PatchProxy.isSupport(new Object[]{delegate, new Long(timeoutSeconds)}, this, changeQuickRedirect, 6154433)) {
                PatchProxy.accessDispatch(new Object[]{delegate, new Long(timeoutSeconds)}, this, changeQuickRedirect, 6154433);
                return;
            }
            this.timedOut = false;
            this.delegate = delegate;
            WebManager.getMainHandler().postDelayed(this, timeoutSeconds * 1000);
        }

        @Override
        public void onLocationChange(PaotuiLocationInfo locationInfo) {
            if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, 8081444)) {
                PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, 8081444);
                return;
            }
            // The lock makes the timedOut check and the removal of the pending timeout one step
            // relative to run's check-and-set on the same object.
            synchronized (this) {
                if (this.timedOut) {
                    return;
                }
                WebManager.getMainHandler().removeCallbacks(this);
            }
            // A valid fix yields a success with latitude, longitude and type "0"; an invalid one
            // yields a failure with errorCode -1 and the location's own error message.
            if (locationInfo.isValid()) {
                PaoTuiTTLocation location = new PaoTuiTTLocation();
                location.lat = locationInfo.getLatitude();
                location.lng = locationInfo.getLongitude();
                location.type = "0";
                this.delegate.successCallback(location);
                return;
            }
            PaoTuiTTLocation location = new PaoTuiTTLocation();
            location.errorCode = -1;
            location.errorMsg = locationInfo.getErrMsg();
            LogUtils.debugObject(WebManager.getTag(), "\u5b9a\u4f4d\u9519\u8bef");
            this.delegate.failCallback(location);
        }

        /**
         * Timeout path: marks the adapter as timed out, fails the delegate with errorCode -101,
         * then unregisters from LocationModel so no further location updates reach it.
         */
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4447667)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4447667);
                return;
            }
            // Checking and setting timedOut under the lock makes run act at most once even if
            // posted twice.
            synchronized (this) {
                if (this.timedOut) {
                    return;
                }
                this.timedOut = true;
            }
            PaoTuiTTLocation location = new PaoTuiTTLocation();
            location.errorCode = -101;
            location.errorMsg = "\u5b9a\u4f4d\u8d85\u65f6";
            LogUtils.debugObject(WebManager.getTag(), "\u5b9a\u4f4d\u8d85\u65f6");
            this.delegate.failCallback(location);
            // Removal happens after the failure callback; a location arriving between the two is
            // dropped because timedOut is already true.
            LocationModel.getInstance().removeLocateListener(this);
        }
    }

    /**
     * Inner (non-static) class so it can reach WebManager.this.context, used when a server-forced
     * logout starts the login activity.
     */
    public class PaotuiJSBPerformer extends AbstractJSBPerformer {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PaotuiJSBPerformer() {
            if (PatchProxy.isSupport(new Object[]{WebManager.this}, this, changeQuickRedirect, 15656316)) {
                PatchProxy.accessDispatch(new Object[]{WebManager.this}, this, changeQuickRedirect, 15656316);
            }
        }

        /**
         * Only logs; the delegate is never called, so a page calling bind gets no callback from
         * this method.
         */
        @Override
        public void bind(BindTitans titans, IJSHandlerDelegate<Object> delegate) {
            if (PatchProxy.isSupport(new Object[]{titans, delegate}, this, changeQuickRedirect, 16770619)) {
                PatchProxy.accessDispatch(new Object[]{titans, delegate}, this, changeQuickRedirect, 16770619);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "bind");
        }

        @Override
        public void uploadPhoto(UploadPhotoTitans titans, IJSHandlerDelegate<TTUploadPhoto> delegate) {
        }

        @Override
        public void pay(PayTitans titans, IJSHandlerDelegate<TTPay> delegate) {
        }

        /**
         * Logged-in users get their id and token at once; otherwise a LoginDialog receives the
         * delegate and answers it later. With no current Activity and no login, nothing calls the
         * delegate here.
         */
        @Override
        public void login(IJSHandlerDelegate<TTResult> delegate) {
            if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 2614906)) {
                PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 2614906);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "login");
            boolean success = false;
            try {
                // The logged-in check reads AppPrefs, and the returned userId and token also come
                // from AppPrefs.
                if (AppPrefs.isLogin()) {
                    TTUserInfo userInfo = new TTUserInfo();
                    userInfo.userId = String.valueOf(AppPrefs.getUserId());
                    userInfo.token = AppPrefs.getToken();
                    delegate.successCallback(userInfo);
                    success = true;
                } else if (ApplicationContext.getCurrentActivity() != null) {
                    // Clears the outside-link URL before the dialog appears.
                    OutsideLinkManager.getInstance().currentUrl = null;
                    // success reflects whether DialogUtil managed to show the dialog, not whether
                    // the user later logs in.
                    success = DialogUtil.showDialog(new LoginDialog(ApplicationContext.getCurrentActivity(), delegate));
                }
            } catch (Exception e) {
                LogUtils.errorStackTrace(WebManager.getTag(), e);
            }
            // One monitor event per call: success when credentials were returned or the dialog was
            // shown, error when neither happened or an exception was caught.
            MonitorUtil.reportMonitorDataNow(success ? "errandKnbLoginDialogShowSuccess" : "errandKnbLoginDialogShowError", null);
        }

        /**
         * Always succeeds with a freshly built TTCityInfo carrying no values set here.
         */
        @Override
        public void getCityInfo(IJSHandlerDelegate<TTCityInfo> delegate) {
            if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 7871785)) {
                PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 7871785);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "getCityInfo");
            delegate.successCallback(new TTCityInfo());
        }

        /**
         * Returns a cached location when a locate ran within the cache window; otherwise checks
         * the "Locate.once" permission, asking for it through the current Activity if needed, and
         * then starts a one-shot locate whose result or timeout answers the delegate.
         */
        @Override
        public void getLocation(final JSONObject jsonObject, final IJSHandlerDelegate<JsBridgeResult> delegate) {
            if (PatchProxy.isSupport(new Object[]{jsonObject, delegate}, this, changeQuickRedirect, 8165067)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject, delegate}, this, changeQuickRedirect, 8165067);
                return;
            }
            LogUtils.debug(WebManager.getTag(), "getLocation", jsonObject == null ? null : jsonObject.toString());
            // Read once and captured, so the cache check and the returned coordinates use the same
            // snapshot.
            final PaotuiLocationInfo lastLocationInfo = LocationDataBridge.getLatestLocation();
            // The window is a stored number of minutes, default 15, times 60000: 15 gives 900000
            // ms, so a last locate 10 minutes ago (600000 ms) counts as fresh. Math.abs makes a
            // stored time in the future count by its distance. The default timestamp 0 makes the
            // first call never fresh.
            boolean ifUpdateInfo = Math.abs(System.currentTimeMillis() - SPUtil.getLong("last_get_location_time_stamp", 0L))
                    < SPUtil.getFloat("get_location_cache_time", 15.0f) * 60000.0f;
            // Both conditions are needed: a fresh timestamp with no stored location still falls
            // through to a new locate.
            if (ifUpdateInfo && lastLocationInfo != null) {
                PaoTuiTTLocation location = new PaoTuiTTLocation();
                location.lat = lastLocationInfo.getLatitude();
                location.lng = lastLocationInfo.getLongitude();
                delegate.successCallback(location);
                LogUtils.debugObject(WebManager.getTag(), "\u6709\u5b9a\u4f4d\u7f13\u5b58\uff0c\u8fd4\u56de\u7f13\u5b58\u6570\u636e:" + location.lat + "," + location.lng);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "\u7f13\u5b58\u5df2\u8fc7\u671f\uff0c\u68c0\u67e5\u6743\u9650\uff0c\u5e76\u542f\u52a8\u4e00\u6b21\u5b9a\u4f4d\uff0c\u5237\u65b0\u5b9a\u4f4d\u6570\u636e");
            // sceneToken is optional; missing, non-string or unreadable values leave it null, and
            // the same token goes to the permission check, the permission request and the locate.
            String sceneToken = null;
            if (jsonObject != null && jsonObject.has("sceneToken")) {
                try {
                    sceneToken = jsonObject.getString("sceneToken");
                } catch (JSONException e) {
                    // an unreadable sceneToken is treated as absent
                }
            }
            final String permissionSceneToken = sceneToken;
            // Permission is checked against the context stored by init, so init must have run.
            if (ErrandPermissionUtil.hasPermission(WebManager.getInstance().context, "Locate.once", permissionSceneToken)) {
                locateOnce(jsonObject, delegate, permissionSceneToken);
            } else {
                // Asking for permission needs a live Activity; without one the request is not made
                // and the page is failed straight away with errorCode -100.
                final Activity currentActivity = ApplicationContext.getCurrentActivity();
                if (currentActivity != null) {
                    // The callback may arrive later; the JSON, delegate and token are captured as
                    // finals so onPermissionResult sees the original request.
                    Privacy.createPermissionGuard().requestPermission(currentActivity, "Locate.once", permissionSceneToken, new IPermissionCallback() {
                        @Override
                        public void onResult(String permissionId, int result) {
                            PaotuiJSBPerformer.this.onPermissionResult(jsonObject,
                                    delegate, permissionSceneToken, permissionId, result);
                        }
                    });
                } else {
                    failNoLocationPermission(delegate);
                }
            }
        }

        /**
         * A result of zero or more for "Locate.once" counts as granted and starts the locate; a
         * negative result or any other permission id fails the delegate with errorCode -100.
         */
        private void onPermissionResult(JSONObject jsonObject, IJSHandlerDelegate delegate, String sceneToken, String permissionId, int result) {
            if (PatchProxy.isSupport(new Object[]{jsonObject, delegate, sceneToken, permissionId, new Integer(result)}, this, changeQuickRedirect, 8806162)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject, delegate, sceneToken, permissionId, new Integer(result)}, this, changeQuickRedirect, 8806162);
            } else if (TextUtils.equals(permissionId, "Locate.once")) {
                if (result >= 0) {
                    LogUtils.debugObject(WebManager.getTag(), "\u6743\u9650\u8bf7\u6c42\u6210\u529f");
                    locateOnce(jsonObject, delegate, sceneToken);
                    return;
                }
                LogUtils.debugObject(WebManager.getTag(), "\u6743\u9650\u8bf7\u6c42\u5931\u8d25\uff0c\u539f\u56e0\uff1a" + result);
                failNoLocationPermission(delegate);
            } else {
                LogUtils.debugObject(WebManager.getTag(), "\u6743\u9650\u8bf7\u6c42\u5931\u8d25\uff0cpermissionId\u4e0d\u5339\u914d");
                failNoLocationPermission(delegate);
            }
        }

        /**
         * Shared failure for every no-permission path: errorCode -100 with a fixed message, then a
         * debug log.
         */
        private void failNoLocationPermission(IJSHandlerDelegate<JsBridgeResult> delegate) {
            if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 427777)) {
                PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 427777);
                return;
            }
            JsBridgeResult result = new JsBridgeResult();
            result.errorCode = -100;
            result.errorMsg = "\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650\uff0c\u8bf7\u5148\u7533\u8bf7\u6743\u9650\uff01";
            delegate.failCallback(result);
            LogUtils.debugObject(WebManager.getTag(), "\u6ca1\u6709\u5b9a\u4f4d\u6743\u9650");
        }

        /**
         * Stamps the cache time first, then starts LocationModel with a new timeout adapter. The
         * stamp is written before any fix arrives, so a second getLocation inside the window
         * returns the last stored location even if this locate has not finished.
         */
        private void locateOnce(JSONObject jsonObject, IJSHandlerDelegate<JsBridgeResult> delegate, String sceneToken) {
            if (PatchProxy.isSupport(new Object[]{jsonObject, delegate, sceneToken}, this, changeQuickRedirect, 12007077)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject, delegate, sceneToken}, this, changeQuickRedirect, 12007077);
                return;
            }
            SPUtil.putLong("last_get_location_time_stamp", System.currentTimeMillis());
            LogUtils.debugObject(WebManager.getTag(), "\u6709\u5b9a\u4f4d\u6743\u9650\uff0c\u83b7\u53d6\u4e00\u6b21\u5b9a\u4f4d");
            // timeout is in seconds and read from the optional "timeout" field; a missing or
            // unparsable value stays 0.
            long timeout = 0;
            if (jsonObject != null) {
                try {
                    if (jsonObject.has("timeout")) {
                        timeout = jsonObject.getLong("timeout");
                    }
                } catch (JSONException e) {
                    LogUtils.errorStackTrace(WebManager.getTag(), e);
                }
            }
            LogUtils.debugObject(WebManager.getTag(), "H5 timeout:" + timeout);
            // Zero or negative means use the default: {"timeout": 0} or no field gives 10 seconds,
            // while {"timeout": 5} keeps 5.
            if (timeout <= 0) {
                timeout = 10;
            }
            // The adapter posts its timeout in its constructor, so the timer is already running
            // when startLocate is called.
            LocationModel.getInstance().startLocate(new IJSHandlerDelegateLocateAdapter(delegate, timeout), sceneToken);
        }

        /**
         * Builds one PaotuiUserInfo from AppPrefs, AppInfo and UserModel and passes it to the
         * delegate; any exception while building it is logged and the delegate gets no callback.
         */
        @Override
        public void getUserInfo(IJSHandlerDelegate<TTUserInfo> delegate) {
            if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 6447642)) {
                PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 6447642);
                return;
            }
            boolean success = false;
            try {
                PaotuiUserInfo userInfo = new PaotuiUserInfo();
                userInfo.userId = String.valueOf(AppPrefs.getUserId());
                userInfo.token = AppPrefs.getToken();
                userInfo.unionId = AppInfo.getUuid();
                // Password, avatar, new-user flag and safety level are filled only when logged in,
                // accountType is 2 and UserCenter has a user; otherwise those fields keep their
                // defaults.
                if (AppPrefs.isLogin() && AppPrefs.getAccountType() == 2 && UserCenter.getInstance(AppApplication.getAppContext()).getUser() != null) {
                    userInfo.hasPassword = UserCenter.getInstance(AppApplication.getAppContext()).getUser().hasPassword;
                    userInfo.avatarURL = UserCenter.getInstance(AppApplication.getAppContext()).getUser().avatarurl;
                    // newreg equal to 1 is read as a new user; any other value gives false.
                    userInfo.isNewUser = UserCenter.getInstance(AppApplication.getAppContext()).getUser().newreg == 1;
                    userInfo.safetyLevel = UserCenter.getInstance(AppApplication.getAppContext()).getUser().safetyLevel;
                }
                userInfo.phoneNumber = AppPrefs.getPaotuiPhone();
                userInfo.userName = AppPrefs.getLoginName();
                userInfo.accountId = String.valueOf(AppPrefs.getUserId());
                userInfo.accountToken = AppPrefs.getToken();
                userInfo.appVersion = AppInfo.appVersionName;
                // osType is the text "1" and appType the number 12, fixed for every call.
                userInfo.osType = String.valueOf(1);
                userInfo.uuid = AppInfo.getUuid();
                userInfo.ch = AppInfo.walleChannelUrl;
                userInfo.userType = UserModel.getInstance().getUserType();
                userInfo.appType = 12;
                userInfo.deviceType = AppInfo.deviceModel;
                userInfo.osVersion = AppInfo.osVersion;
                userInfo.accountType = AppPrefs.getAccountType();
                userInfo.wm_ctype = "peisongandroid";
                userInfo.wm_appversion = AppInfo.appVersionName;
                userInfo.pushToken = AppPrefs.getPushToken();
                userInfo.poiId = AppPrefs.getPoiId();
                userInfo.voiceSwitch = AppPrefs.getPushVoiceSwitch();
                userInfo.mobile = AppPrefs.getPaotuiPhone();
                userInfo.mrnSwitch = AppPrefs.getQuickMrnSwitch();
                userInfo.loginName = AppPrefs.getLoginName();
                userInfo.roleType = AppPrefs.getDefaultRole();
                userInfo.expeditingOrderConfig = AppPrefs.getExpeditingOrderConfig();
                userInfo.identityCompletedSwitch = AppPrefs.getIdentityCompletedSwitch();
                userInfo.relatedAccountId = AppPrefs.getRelatedUserId();
                userInfo.relatedLoginName = AppPrefs.getRelatedUserName();
                // success is set only after successCallback returns, so an exception thrown inside
                // the callback is reported as an error.
                delegate.successCallback(userInfo);
                LogUtils.debugObject(WebManager.getTag(), "getUserInfo*apptype:" + userInfo.appType + "*userType:" + userInfo.userType);
                success = true;
            } catch (Exception e) {
                LogUtils.errorStackTrace(WebManager.getTag(), e);
            }
            MonitorUtil.reportMonitorDataNow(success ? "errandKnbGetUserInfoSuccess" : "errandKnbGetUserInfoError", null);
        }

        @Override
        public void getFingerprint(GetFingerprintTitans getFingerprintTitans, IJSHandlerDelegate<TTFingerprint> delegate) {
            if (PatchProxy.isSupport(new Object[]{getFingerprintTitans, delegate}, this, changeQuickRedirect, 8580869)) {
                PatchProxy.accessDispatch(new Object[]{getFingerprintTitans, delegate}, this, changeQuickRedirect, 8580869);
                return;
            }
            PaotuiFingerprint fingerprint = new PaotuiFingerprint();
            // Only the fingerprint field is set here; the waimaifingerprint value in the log line
            // is whatever PaotuiFingerprint holds by default.
            fingerprint.fingerprint = FingerprintModel.getInstance().getDeviceFingerprint();
            LogUtils.debugObject(WebManager.getTag(), "fingerprint:" + fingerprint.waimaifingerprint + "******" + fingerprint.fingerprint);
            delegate.successCallback(fingerprint);
            // The delegate always gets a success; only the monitor event tells an empty
            // fingerprint apart from a non-empty one.
            MonitorUtil.reportMonitorDataNow(TextUtils.isEmpty(fingerprint.fingerprint) ? "errandKnbGetFingerPrintError" : "errandKnbGetFingerPrintSuccess", null);
        }

        /**
         * Reads an optional reason from the call's arguments, then clears the session in one of
         * two ways chosen by the stored account type; a null UserCenter fails the delegate with
         * "userCenter is null".
         */
        @Override
        public void logout(final IJSHandlerDelegate<TTResult> delegate) {
            if (PatchProxy.isSupport(new Object[]{delegate}, this, changeQuickRedirect, 8973706)) {
                PatchProxy.accessDispatch(new Object[]{delegate}, this, changeQuickRedirect, 8973706);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "logout exec");
            final UserCenter userCenter = UserCenter.getInstance(AppApplication.getAppContext());
            if (userCenter != null) {
                // The delegate is cast to BaseJsHandler to reach the raw argument JSON, so it must
                // be that type or the cast throws.
                BaseJsHandler jsHandler = (BaseJsHandler) delegate;
                JSONObject argsJson = jsHandler.jsBean().argsJson;
                // Default reason 10000 applies when there are no arguments or no "reason" field;
                // only 20000 marks a server-forced logout.
                int reason = 10000;
                if (argsJson != null) {
                    reason = jsHandler.jsBean().argsJson.optInt("reason", 10000);
                }
                // reason 20000 means the server forced the logout
                final boolean logoutByServer = reason == 20000;
                LogUtils.debugObject(WebManager.getTag(), "logout success callback exec. reason:" + reason + ",logoutByServer:" + logoutByServer);
                // Account type 1 logs out through a remote LogoutRequest and clears state only in
                // its success callback; every other type clears state right away.
                if (AppPrefs.getAccountType() == 1) {
                    LogoutRequest.logout(new ILogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            LogUtils.debugObject(WebManager.getTag(), "logout success. accountType from B");
                            new LogoutHandler().publishLogoutSuccess();
                            // In this path local prefs are cleared only after the remote logout
                            // succeeds; on error nothing is cleared and the page gets a failure.
                            AppPrefs.clearOnLogout();
                            ToastUtil.showToastMessage("\u9000\u51fa\u767b\u5f55\u6210\u529f!");
                            Activity activity = ApplicationContext.getCurrentActivity();
                            if (DialogUtil.isContextAlive(activity)) {
                                MainMRNActivity.launch(activity, true);
                            }
                            // A server-forced logout reopens login with the context from init, not
                            // the current Activity.
                            if (logoutByServer) {
                                EPassportAccountBridge.startLoginActivity(WebManager.this.context, 0);
                            }
                            NotificationHelper.getInstance().cancelAllNotifications();
                            LegworkCityModel.getInstance().clearCurrentCity();
                            // UserCenter is logged out last in this path, just before the page is
                            // told of success.
                            userCenter.logout();
                            delegate.successCallback(null);
                        }

                        @Override
                        public void onLogoutError(String message) {
                            LogUtils.errorMessage(WebManager.getTag(), "logout fail. accountType from B");
                            ToastUtil.showToastMessage("\u9000\u51fa\u767b\u5f55\u5931\u8d25!");
                            TTResult result = new TTResult();
                            result.errorMsg = "logout fail";
                            delegate.failCallback(result);
                        }
                    });
                } else {
                    // Local path: clears prefs, the UserCenter session and the EPassport account
                    // store, then closes notifications before any navigation.
                    LogUtils.debugObject(WebManager.getTag(), "logout success. accountType from C");
                    new LogoutHandler().publishLogoutSuccess();
                    AppPrefs.clearOnLogout();
                    userCenter.logout();
                    EPassportPersistUtil.clearAccountStore();
                    NotificationHelper.getInstance().cancelAllNotifications();
                    Activity activity = ApplicationContext.getCurrentActivity();
                    if (DialogUtil.isContextAlive(activity)) {
                        MainMRNActivity.launch(activity, true);
                        // Here the forced re-login needs a live Activity; if none is alive,
                        // neither the main screen nor login is opened, but the delegate still gets
                        // success.
                        if (logoutByServer) {
                            PassportLoginModel.getInstance().login(activity, false);
                        }
                    }
                    LegworkCityModel.getInstance().clearCurrentCity();
                    delegate.successCallback(null);
                }
                return;
            }
            // Reached only when UserCenter.getInstance returns null.
            LogUtils.debugObject(WebManager.getTag(), "logout fail callback exec, user center is null");
            TTResult failResult = new TTResult();
            failResult.errorMsg = "userCenter is null";
            delegate.failCallback(failResult);
        }

        /**
         * Checks the request, the current Activity, the chosen share code and the texts in that
         * order, and stops at the first failure with its own error code and monitor code; only a
         * request passing all checks reaches ShareUtil.a.
         */
        @Override
        public void share(ShareTitans shareTitans, final IJSHandlerDelegate<TTShare> delegate) {
            if (PatchProxy.isSupport(new Object[]{shareTitans, delegate}, this, changeQuickRedirect, 12556115)) {
                PatchProxy.accessDispatch(new Object[]{shareTitans, delegate}, this, changeQuickRedirect, 12556115);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "share");
            // Monitor code 1 marks every call; each later branch adds exactly one more: 2 null
            // request, 3 no Activity, 4 code 128 rejected, 5 unsupported code, 6 empty texts.
            ShareMonitorUtil.reportShareCode(1);
            // Null request fails with errorCode -3 (branch below).
            if (shareTitans != null) {
                Activity activity = ApplicationContext.getCurrentActivity();
                // A missing or finishing Activity fails with errorCode -2.
                if (activity == null || activity.isFinishing()) {
                    String errorMsg = "share error cause activity is null";
                    LogUtils.errorMessage(WebManager.getTag(), errorMsg);
                    TTShare shareErrorResult = new TTShare();
                    shareErrorResult.errorMsg = errorMsg;
                    shareErrorResult.errorCode = -2;
                    if (delegate != null) {
                        delegate.failCallback(shareErrorResult);
                    }
                    ShareMonitorUtil.reportShareCode(3);
                } else {
                    ShareBaseBean shareBaseBean = new ShareBaseBean(shareTitans.f, shareTitans.e, shareTitans.c, shareTitans.b);
                    // The code 128 request continues only when AppUtil.a(activity) returns true;
                    // otherwise a toast is shown and the call fails with -4.
                    if (shareTitans.a != 128 || AppUtil.a(activity)) {
                        IShareBase.ShareType shareType = null;
                        // Only 32, 128 and 2048 map to a ShareType (SMS, WEIXIN_FRIEDN, COPY); any
                        // other code leaves shareType null and fails with -1.
                        switch (shareTitans.a) {
                            case 32:
                                shareType = IShareBase.ShareType.SMS;
                                break;
                            case 128:
                                shareType = IShareBase.ShareType.WEIXIN_FRIEDN;
                                break;
                            case 2048:
                                shareType = IShareBase.ShareType.COPY;
                                break;
                        }
                        if (shareType != null) {
                            // Fails with -1 only when f, e and g are all empty; the emptiness
                            // check includes g, which is not among the values in shareBaseBean.
                            if (TextUtils.isEmpty(shareTitans.f) && TextUtils.isEmpty(shareTitans.e) && TextUtils.isEmpty(shareTitans.g)) {
                                String errorMsg2 = "share text are null";
                                LogUtils.errorMessage(WebManager.getTag(), errorMsg2);
                                TTShare shareErrorResult2 = new TTShare();
                                shareErrorResult2.errorMsg = errorMsg2;
                                shareErrorResult2.errorCode = -1;
                                if (delegate != null) {
                                    delegate.failCallback(shareErrorResult2);
                                }
                                ShareMonitorUtil.reportShareCode(6);
                            } else {
                                // The listener forwards every result to notifyShareSuccess, which
                                // decides nothing itself from the status.
                                ShareUtil.a(activity, shareType, shareBaseBean, new OnShareListener() {
                                    @Override
                                    public void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
                                        notifyShareSuccess(delegate, shareType, shareStatus);
                                    }
                                });
                            }
                        } else {
                            // The message names the rejected code, e.g. "unsupported share
                            // type:64".
                            String errorMsg3 = "unsupported share type:" + shareTitans.a;
                            LogUtils.errorMessage(WebManager.getTag(), errorMsg3);
                            TTShare shareErrorResult3 = new TTShare();
                            shareErrorResult3.errorMsg = errorMsg3;
                            shareErrorResult3.errorCode = -1;
                            if (delegate != null) {
                                delegate.failCallback(shareErrorResult3);
                            }
                            ShareMonitorUtil.reportShareCode(5);
                        }
                    } else {
                        // The toast text comes from string resource share_no_wx; errorCode -4.
                        ToastUtil.showToastMessage(activity.getString(R.string.share_no_wx));
                        String errorMsg4 = "wx is not installed";
                        LogUtils.errorMessage(WebManager.getTag(), errorMsg4);
                        TTShare shareErrorResult4 = new TTShare();
                        shareErrorResult4.errorMsg = errorMsg4;
                        shareErrorResult4.errorCode = -4;
                        if (delegate != null) {
                            delegate.failCallback(shareErrorResult4);
                        }
                        ShareMonitorUtil.reportShareCode(4);
                    }
                }
            } else {
                // Reached when shareTitans itself is null; errorCode -3.
                String errorMsg5 = "share param is null";
                LogUtils.errorMessage(WebManager.getTag(), errorMsg5);
                TTShare shareErrorResult5 = new TTShare();
                shareErrorResult5.errorMsg = errorMsg5;
                shareErrorResult5.errorCode = -3;
                if (delegate != null) {
                    delegate.failCallback(shareErrorResult5);
                }
                ShareMonitorUtil.reportShareCode(2);
            }
        }

        /**
         * Sends "share success" for whatever status arrives and forwards type and status to
         * ShareMonitorUtil. The delegate may be null, in which case only the log and monitor
         * report run.
         */
        private static void notifyShareSuccess(IJSHandlerDelegate delegate, IShareBase.ShareType type, OnShareListener.ShareStatus status) {
            if (PatchProxy.isSupport(new Object[]{delegate, type, status}, null, changeQuickRedirect, 5285126)) {
                PatchProxy.accessDispatch(new Object[]{delegate, type, status}, null, changeQuickRedirect, 5285126);
                return;
            }
            LogUtils.debugObject(WebManager.getTag(), "share success,type1:" + type + ",status:" + status);
            TTShare result = new TTShare();
            result.result = "share success";
            if (delegate != null) {
                delegate.successCallback(result);
            }
            // The status is reported to the monitor even though the page was told success.
            ShareMonitorUtil.reportShareResult(type, status);
        }
    }
}
