/*
 * Turns a login status string into UI steps and account actions on whichever activity is current.
 * dispatchLoginStatus sends each status to one of four paths: an API login request, a
 * no-service-package error, a forced re-login, or an identity step. The login request's result
 * comes back asynchronously through onLoginSuccess or onLoginFailure, reached via the static call
 * helpers. Dialogs and error views reach the current activity only when it is a BaseActivity or
 * ErrandMRNBaseActivity; otherwise the case is just logged. The type argument steers navigation: 1
 * opens the main MRN page and records metrics, while other values jump to a pending outside link
 * or to account binding.
 */
package com.meituan.banma.paotui.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.ApiLoginModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.mrn.ErrandMRNBaseActivity;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.SplashActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.metrics.Metrics;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Callers obtain the object through getInstance, which returns the holder's single instance unless
 * the PatchProxy check supplies the result.
 */
public class ApiLoginManager {
    public static final String LOG_TAG = "ApiLoginManager";

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Becomes true the first time isActivityOptOpen runs; volatile, so a write from one thread is
     * visible to others.
     */
    public volatile boolean activityOptChecked;
    /**
     * Cached value of the activity flag; stays false when the preference key was never written.
     */
    public boolean activityOptOpen;

    // Lazy-holder singleton
    private static final class ApiLoginManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call; the JVM runs class initialisation once, even when several threads
         * race.
         */
        public static final ApiLoginManager INSTANCE = new ApiLoginManager();

        public static ApiLoginManager getInstance() {
            return INSTANCE;
        }

    }

    /**
     * Static bridges that let the anonymous callback in startLogin reach the private
     * onLoginSuccess and onLoginFailure.
     */
    public static void callOnLoginSuccess(ApiLoginManager manager, int type) {
        manager.onLoginSuccess(type);
    }

    public static void callOnLoginFailure(ApiLoginManager manager, int type) {
        manager.onLoginFailure(type);
    }

    private ApiLoginManager() {
        // Every method opens with this PatchProxy check: when it reports support, the call is
        // handed to PatchProxy.accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6430143)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6430143);
            return;
        }
        activityOptChecked = false;
        activityOptOpen = false;
    }

    public static ApiLoginManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7712936)) {
            return (ApiLoginManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7712936);
        }
        return ApiLoginManagerHolder.getInstance();
    }

    public boolean isAsyncOptOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6174571)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6174571)).booleanValue();
        }
        // The preference is looked up on every call, unlike isActivityOptOpen; it defaults to
        // false when the key is absent.
        boolean isApiLoginAsyncOptOpen = SPUtil.getBoolean("api_login_async_opt_open", false);
        LogUtils.debugObject(LOG_TAG, (Object) ("isApiLoginAsyncOptOpen:" + isApiLoginAsyncOptOpen));
        return isApiLoginAsyncOptOpen;
    }

    public boolean isCacheOptOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14549243)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14549243)).booleanValue();
        }
        // Read fresh each time with a false default, like the async flag.
        boolean isApiLoginCacheOptOpen = SPUtil.getBoolean("api_login_cache_opt", false);
        LogUtils.debugObject(LOG_TAG, (Object) ("isApiLoginCacheOptOpen:" + isApiLoginCacheOptOpen));
        return isApiLoginCacheOptOpen;
    }

    public boolean isUserTokenEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6314806)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6314806)).booleanValue();
        }
        // A null or zero-length token both count as empty, per TextUtils.isEmpty.
        return TextUtils.isEmpty(AppPrefs.getImToken());
    }

    public boolean isActivityOptOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9484917)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9484917)).booleanValue();
        }
        // The preference is read only once; later calls reuse the cached value
        if (!this.activityOptChecked) {
            this.activityOptChecked = true;
            // If the key is missing, activityOptOpen keeps its constructor value of false, and
            // because activityOptChecked is already true the preference is not consulted again for
            // this instance.
            if (SPUtil.contains("api_login_activity_opt")) {
                this.activityOptOpen = SPUtil.getBoolean("api_login_activity_opt", false);
            }
        }
        LogUtils.debugObject(LOG_TAG, (Object) ("isApiLoginActivityOptOpen:" + this.activityOptOpen));
        return this.activityOptOpen;
    }

    private void showProgressDialog2(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 5008314)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 5008314);
            return;
        }
        // Shows the loading dialog on the current activity; with no current activity, or one of
        // another type, nothing is shown and only an error is logged.
        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressDialog(text, (Boolean) false);
            } else if (activity instanceof ErrandMRNBaseActivity) {
                ((ErrandMRNBaseActivity) activity).showProgressDialog(text, (Boolean) false);
            } else {
                LogUtils.errorMessage(LOG_TAG, "showProgressDialog current activity is not a BaseActivity or ErrandMRNBaseActivity:" + activity.getClass());
            }
        } else {
            LogUtils.errorMessage(LOG_TAG, "showProgressDialog current activity is null");
        }
    }

    private void dismissProgressDialog2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5431459)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5431459);
            return;
        }
        // Mirrors showProgressDialog2's activity dispatch, so a dialog shown on one activity is
        // not dismissed if another activity has become current.
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (currentActivity != null) {
            if (currentActivity instanceof BaseActivity) {
                ((BaseActivity) currentActivity).dismissProgressDialog();
            } else if (currentActivity instanceof ErrandMRNBaseActivity) {
                ((ErrandMRNBaseActivity) currentActivity).dismissProgressDialog();
            } else {
                LogUtils.errorMessage(LOG_TAG, "dismissProgressDialog current activity is not a BaseActivity or ErrandMRNBaseActivity:" + currentActivity.getClass());
            }
        } else {
            LogUtils.errorMessage(LOG_TAG, "dismissProgressDialog current activity is null");
        }
    }

    private void showErrorView2(String tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, 3526757)) {
            PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, 3526757);
            return;
        }
        // Same dispatch as showProgressDialog2; the null-activity log also records the tips text.
        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showErrorView(tips);
            } else if (activity instanceof ErrandMRNBaseActivity) {
                ((ErrandMRNBaseActivity) activity).showErrorView(tips);
            } else {
                LogUtils.errorMessage(LOG_TAG, "showErrorView current activity is not a BaseActivity or ErrandMRNBaseActivity:" + activity.getClass());
            }
        } else {
            LogUtils.errorMessage(LOG_TAG, "showErrorView" + tips + " current activity is null");
        }
    }

    private void showErrorViewWithFlag(String tips, boolean flag) {
        if (PatchProxy.isSupport(new Object[]{tips, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11026760)) {
            PatchProxy.accessDispatch(new Object[]{tips, new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11026760);
            return;
        }
        // Like showErrorView2 but also forwards flag; handleNoServicePkgError is the caller here
        // and passes true.
        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showErrorView(tips, flag);
            } else if (activity instanceof ErrandMRNBaseActivity) {
                ((ErrandMRNBaseActivity) activity).showErrorView(tips, flag);
            } else {
                LogUtils.errorMessage(LOG_TAG, "showErrorView current activity is not a BaseActivity or ErrandMRNBaseActivity:" + activity.getClass());
            }
        } else {
            LogUtils.errorMessage(LOG_TAG, "showErrorView" + tips + " current activity is null");
        }
    }

    private void hideErrorView2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3456536)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3456536);
            return;
        }
        // Used by handleNeedReLogin so an error view left by an earlier failure does not stay
        // behind the login screen.
        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideErrorView();
            } else if (activity instanceof ErrandMRNBaseActivity) {
                ((ErrandMRNBaseActivity) activity).hideErrorView();
            } else {
                LogUtils.errorMessage(LOG_TAG, "hideErrorView current activity is not a BaseActivity or ErrandMRNBaseActivity:" + activity.getClass());
            }
        } else {
            LogUtils.errorMessage(LOG_TAG, "hideErrorView current activity is null");
        }
    }

    private void startMainMrnPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4056940)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4056940);
            return;
        }
        // With the async option on, no page is started here; otherwise it uses the current
        // activity, falling back to the application context when no activity is current.
        if (!getInstance().isAsyncOptOpen()) {
            Activity currentActivity = ApplicationContext.getCurrentActivity();
            if (currentActivity != null) {
                MainMRNActivity.start(currentActivity);
            } else if (ApplicationContext.getContext() != null) {
                MainMRNActivity.start(ApplicationContext.getContext());
            } else {
                LogUtils.errorMessage(LOG_TAG, "startMainMrnPage current activity and application context are null");
            }
        }
        // Runs whether or not the MRN page was started, so a splash screen on top is closed in
        // both cases.
        finishSplashActivity();
    }

    private void finishSplashActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11644881)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11644881);
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // Only a SplashActivity is finished; any other current activity stays open.
        if (currentActivity != null && (currentActivity instanceof SplashActivity)) {
            currentActivity.finish();
        }
    }

    public void handleLoginStatus(String statusCode) {
        if (PatchProxy.isSupport(new Object[]{statusCode}, this, changeQuickRedirect, 10034837)) {
            PatchProxy.accessDispatch(new Object[]{statusCode}, this, changeQuickRedirect, 10034837);
        } else {
            // Passes empty tips and type 0, so a later success goes through the passport callback
            // or doRealJump rather than the main MRN page, and a re-login shows the default
            // message.
            dispatchLoginStatus(statusCode, "", 0);
        }
    }

    public void dispatchLoginStatus(String status, String tips, int type) {
        if (PatchProxy.isSupport(new Object[]{status, tips, new Integer(type)}, this, changeQuickRedirect, 5115051)) {
            PatchProxy.accessDispatch(new Object[]{status, tips, new Integer(type)}, this, changeQuickRedirect, 5115051);
        } else if (!TextUtils.isEmpty(status)) {
            if (TextUtils.equals(status, "Login")) {
                startLogin(type);
            } else if (TextUtils.equals(status, "LoginNoServicePkgError")) {
                handleNoServicePkgError();
            } else if (TextUtils.equals(status, "NeedReLogin")) {
                handleNeedReLogin(tips, type);
            } else if (TextUtils.equals(status, "NeedIdentity")) {
                handleNeedIdentity(type);
            } else {
                // Any unrecognised status, e.g. "Unknown", falls back to a fresh login exactly
                // like "Login".
                startLogin(type);
            }
        }
    }

    private void startLogin(final int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 11702191)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 11702191);
            return;
        }
        // The dialog is shown before the request; both callback paths dismiss it.
        showProgressDialog2(ApplicationContext.getContext().getString(R.string.loading_text));
        // type is captured by the callback, so the asynchronous result is handled with the same
        // navigation choice as the request.
        ApiLoginModel.getInstance().login(new ApiLoginModel.LoginCallBack() {
            @Override
            public void onSuccess2() {
                ApiLoginManager.callOnLoginSuccess(ApiLoginManager.this, type);
            }

            @Override
            public void onFailure2() {
                ApiLoginManager.callOnLoginFailure(ApiLoginManager.this, type);
            }
        });
    }

    private void onLoginSuccess(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 8608478)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 8608478);
            return;
        }
        // Order: dismiss the dialog, report the push token, publish the JS event, then navigate.
        dismissProgressDialog2();
        UserModel.getInstance().reportPushToken();
        publishLoginEvent(type);
        // type 1 records a success metric and opens the main MRN page. Otherwise, when the default
        // role is 2, it only resumes a pending passport login and makes no jump; for other roles
        // it goes through doRealJump.
        if (type == 1) {
            Metrics.a().a("api_login_success");
            startMainMrnPage();
        } else if (AppPrefs.getDefaultRole() == 2) {
            if (PassportLoginModel.getInstance().isLoginPending()) {
                PassportLoginModel.getInstance().notifyLoginCallback();
            }
        } else {
            doRealJump();
        }
    }

    private void onLoginFailure(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 1834244)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 1834244);
            return;
        }
        // Dropping currentUrl discards any pending outside link, so a later doRealJump will not
        // open it.
        OutsideLinkManager.getInstance().currentUrl = null;
        dismissProgressDialog2();
        // Shown with empty tips; no retry is started from here.
        showErrorView2("");
        // Only type 1 reports the failure to Metrics.
        if (type == 1) {
            Metrics.a().g();
        }
    }

    private void handleNoServicePkgError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10233293)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10233293);
            return;
        }
        // No login request is made on this path; the pending outside link is dropped and the error
        // view is shown with flag true.
        OutsideLinkManager.getInstance().currentUrl = null;
        dismissProgressDialog2();
        Context context = ApplicationContext.getContext();
        if (context != null) {
            showErrorViewWithFlag(context.getString(R.string.no_service_pkg_error), true);
        } else {
            LogUtils.errorMessage(LOG_TAG, LOG_TAG + " get context is null");
        }
    }

    private void handleNeedReLogin(String tips, int type) {
        if (PatchProxy.isSupport(new Object[]{tips, new Integer(type)}, this, changeQuickRedirect, 16703156)) {
            PatchProxy.accessDispatch(new Object[]{tips, new Integer(type)}, this, changeQuickRedirect, 16703156);
            return;
        }
        OutsideLinkManager.getInstance().currentUrl = null;
        dismissProgressDialog2();
        hideErrorView2();
        Context context = ApplicationContext.getContext();
        // The local session is cleared in three places (app prefs, UserCenter, EPassport store),
        // but only when an application context is available.
        if (context != null) {
            AppPrefs.clearOnLogout();
            UserCenter.getInstance(context).logout();
            EPassportPersistUtil.clearAccountStore();
        } else {
            LogUtils.errorMessage(LOG_TAG, LOG_TAG + " get context is null");
        }
        // The caller's tips take priority; otherwise the default need_re_login string is shown.
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.show(tips);
        } else {
            ToastUtil.show(context.getString(R.string.need_re_login));
        }
        // For type 1 the main MRN page is opened and the metric recorded before the login screen
        // below is launched.
        if (type == 1) {
            startMainMrnPage();
            Metrics.a().a("api_login_need_re_login").f();
        }
        // Account type 2 goes to the passport login with false; any other type opens the EPassport
        // screen with type 0, which clears AppPrefs again inside startLoginActivity.
        if (AppPrefs.getAccountType() == 2) {
            PassportLoginModel.getInstance().login(context, false);
        } else {
            EPassportAccountBridge.startLoginActivity(context, 0);
        }
    }

    private void handleNeedIdentity(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 13371323)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 13371323);
            return;
        }
        // Navigation matches a successful login, but the push token is not reported, no metric is
        // recorded, and the default-role check is skipped.
        dismissProgressDialog2();
        publishLoginEvent(type);
        if (type == 1) {
            startMainMrnPage();
        } else {
            doRealJump();
        }
    }

    private void publishLoginEvent(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12244570)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12244570);
            return;
        }
        JSONObject eventData = new JSONObject();
        try {
            // "action" is written first as login_success and replaced when type is 2, because
            // JSONObject.put overwrites an existing key; e.g. type 1 publishes login_success and
            // type 2 publishes complete_userinfo_success.
            eventData.put("action", "login_success");
            if (type == 2) {
                eventData.put("action", "complete_userinfo_success");
            }
            JsHandlerFactory.publish(eventData);
        } catch (Exception e) {
            LogUtils.errorMessage(LOG_TAG, Log.getStackTraceString(e));
        }
    }

    private void doRealJump() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11400593)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11400593);
            return;
        }
        Activity activity = ApplicationContext.getCurrentActivity();
        if (activity != null) {
            // A pending outside link wins. Account binding opens only when there is no link and
            // AppPrefs reports the login as not valid; otherwise nothing happens.
            if (!TextUtils.isEmpty(OutsideLinkManager.getInstance().currentUrl)) {
                OutsideLinkManager.getInstance().openCurrentUrl(activity);
            } else if (!AppPrefs.isLoginValid()) {
                CommonMrnUtils.getInstance().openAccountBinding(activity);
            }
        } else {
            LogUtils.errorMessage(LOG_TAG, LOG_TAG + " doRealJump activity is null");
        }
    }
}
