/*
 * Shows the result of the API login flow and routes the user on from there, choosing what to do by
 * an "action" extra. The static start methods put action, msg and fromPageType into the intent.
 * onCreate and onNewIntent both call handleIntentAction, which shows a progress dialog and then
 * starts a login, handles success or identity completion, shows an error view, or clears the
 * session and restarts login. fromPageType decides whether success opens MainMRNActivity. On newer
 * Android versions, navigation can be put off until onDestroy through shouldRedirectOnDestroy.
 */
package com.meituan.banma.paotui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.ApiLoginModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.ActivityUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.passport.UserCenter;

import org.json.JSONObject;

public class ApiLoginActivity extends BaseActivity {

    public static void startWithAction(Context context, String action) {
        startWithMessage(context, action, null);
    }

    public static void startWithMessage(Context context, String action, String msg) {
        start(context, action, msg, 0);
    }

    /**
     * A null context returns without doing anything. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, because Android refuses to start an activity from such a context
     * without it.
     */
    public static void start(Context context, String action, String msg, int fromType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ApiLoginActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("msg", msg);
        intent.putExtra("fromPageType", fromType);// 0 基础登录 1 mrn登录 2 mrn更新用户信息
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtils.errorMessage("ApiLoginActivity", "Start ApiLoginActivity context is not activity");
        }
        HijackActivityApi.startActivity(context, intent);
    }

    /**
     * This is read only in onCreate, so an intent delivered later through onNewIntent keeps the
     * earlier value.
     */
    public int fromPageType = 0;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.initActivity(this);
        setContentView(R.layout.activity_api_login);
        Intent intent = getIntent();
        if (intent != null) {
            fromPageType = intent.getIntExtra("fromPageType", 0);// 0 基础登录 1 mrn页面
        }
        handleIntentAction();
        Statistics.l(AppUtil.a((Object) this));
        Statistics.m(AppUtil.a((Object) this));
    }

    private void handleIntentAction() {
        Intent intent = getIntent();
        if (intent != null) {
            // The dialog is shown for every action. For the Login branches nothing here dismisses
            // it, so it stays up until a later action's handler or onDestroy dismisses it.
            showProgressDialog(getString(R.string.loading_text));
            String action = intent.getStringExtra("action");
            // TextUtils.equals accepts a null action. A null or unknown action falls through to
            // the final branch and starts a login.
            if (TextUtils.equals(action, "Login")) {
                // 直接启动登录
                ApiLoginModel.getInstance().login((ApiLoginModel.LoginCallBack) null);
            } else if (TextUtils.equals(action, "LoginOk")) {
                // 登录成功
                onLoginSuccess();
            } else if (TextUtils.equals(action, "LoginError")) {
                // 登录失败
                OutsideLinkManager.getInstance().currentUrl = null;
                // Clearing the pending outside link keeps navigateAfterLogin from opening it after
                // a failed login.
                onLoginError();
            } else if (TextUtils.equals(action, "LoginNoServicePkgError")) {
                OutsideLinkManager.getInstance().currentUrl = null;
                onNoServicePkgError();
            } else if (TextUtils.equals(action, "NeedReLogin")) {
                // 需要重新登录
                OutsideLinkManager.getInstance().currentUrl = null;
                onNeedReLogin(intent.getStringExtra("msg"));
            } else if (TextUtils.equals(action, "NeedIdentity")) {
                // 需要补充资料
                onNeedIdentity();
            } else {
                // 直接启动登录
                ApiLoginModel.getInstance().login((ApiLoginModel.LoginCallBack) null);
            }
        } else {
            finish();
        }
    }

    public void onLoginSuccess() {
        dismissProgressDialog();
        UserModel.getInstance().reportPushToken();
        notifyLoginSuccess();
        // There are three routes. fromPageType 1 opens the MRN page. Default role 2 completes a
        // pending passport login. Any other case navigates now, or on Android 10 and later waits
        // for onDestroy, which runs after the finish call below.
        if (fromPageType == 1) {
            com.meituan.metrics.Metrics.a().a("api_login_success");
            MainMRNActivity.start(this);
        } else if (AppPrefs.getDefaultRole() == 2) {
            if (PassportLoginModel.getInstance().isLoginPending()) {
                PassportLoginModel.getInstance().notifyLoginCallback();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                shouldRedirectOnDestroy = true;
            } else {
                navigateAfterLogin();
            }
        }
        finish();
    }

    public void onLoginError() {
        dismissProgressDialog();
        showErrorView("");
        if (fromPageType == 1) {
            com.meituan.metrics.Metrics.a().g();
        }
    }

    public void onNoServicePkgError() {
        dismissProgressDialog();
        showErrorView(getString(R.string.no_service_pkg_error), true);
    }

    public void onNeedReLogin(String msg) {
        // The local prefs, the passport session and the EPassport account store are all cleared
        // before login starts again.
        AppPrefs.clearOnLogout();
        UserCenter.getInstance(this).logout();
        EPassportPersistUtil.clearAccountStore();
        dismissProgressDialog();
        hideErrorView();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        } else {
            ToastUtil.show(getString(R.string.need_re_login));
        }
        if (fromPageType == 1) {
            MainMRNActivity.start(this);
            com.meituan.metrics.Metrics.a().a("api_login_need_re_login").f();
        }
        // Account type 2 logs in again through PassportLoginModel; any other type opens the
        // EPassport login screen.
        if (AppPrefs.getAccountType() == 2) {
            PassportLoginModel.getInstance().login(this, false);
        } else {
            EPassportAccountBridge.startLoginActivity(this, 0);
        }
        finish();
    }

    public void onNeedIdentity() {
        dismissProgressDialog();
        notifyLoginSuccess();
        if (fromPageType == 1) {
            MainMRNActivity.start(this);
        } else {
            // The deferral threshold here is Android 9 (P), one level below the Q check in
            // onLoginSuccess.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                shouldRedirectOnDestroy = true;
            } else {
                navigateAfterLogin();
            }
        }
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes handleIntentAction read the new action, not the one
        // this activity was first started with.
        setIntent(intent);
        handleIntentAction();
    }

    private void notifyLoginSuccess() {
        JSONObject data = new JSONObject();
        try {
            data.put("action", "login_success");
            // JSONObject.put replaces the existing key, so page type 2 publishes only
            // complete_userinfo_success.
            if (fromPageType == 2) {
                data.put("action", "complete_userinfo_success");
            }
            JsHandlerFactory.publish(data);
        } catch (Exception e) {
            LogUtils.errorMessage("ApiLoginActivity", Log.getStackTraceString(e));
        }
    }

    // When set, navigation after login is deferred until onDestroy
    public boolean shouldRedirectOnDestroy = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This dismisses any dialog still showing, for example one left up by the Login branches,
        // before the window goes away.
        dismissProgressDialog();
        if (shouldRedirectOnDestroy) {
            // The flag is set only by onLoginSuccess and onNeedIdentity, so destroys on other
            // paths do not navigate.
            navigateAfterLogin();
        }
    }

    private void navigateAfterLogin() {
        // A pending outside link takes priority; otherwise account binding opens when login is not
        // valid, and if neither applies nothing happens. The current activity is taken from
        // ApplicationContext rather than this, which may already be destroyed when called from
        // onDestroy.
        if (!TextUtils.isEmpty(OutsideLinkManager.getInstance().currentUrl)) {
            OutsideLinkManager.getInstance().openCurrentUrl(ApplicationContext.getCurrentActivity());
        } else if (!AppPrefs.isLoginValid()) {
            // 账号绑定页
            CommonMrnUtils.getInstance().openAccountBinding(ApplicationContext.getCurrentActivity());
        }
    }
}
