/*
 * Keeps one shared login model that runs the passport login screen, saves the signed-in account
 * and then hands off to the API login step. login() stores a pending flag, opens LoginActivity and
 * subscribes to the UserCenter login event stream. A login event saves the user id, reports
 * success and calls startApiLogin, which either lets ApiLoginManager handle the status or opens
 * ApiLoginActivity. A JS handler stored with setCallback is answered later by notifyLoginCallback
 * from the saved id and token, which then clears both the callback and the pending flag. So
 * setCallback must come before notifyLoginCallback for anything to be delivered.
 */
package com.meituan.banma.paotui.login;

import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.TTUserInfo;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscriber;

public class PassportLoginModel extends BaseModel {
    public static final String TAG3;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    public static volatile PassportLoginModel instance = null;
    public static ChangeQuickRedirect changeQuickRedirect;
    public UserCenter userCenter = null;
    public IJSHandlerDelegate<TTResult> callback;
    /**
     * Set by login and cleared only by notifyLoginCallback, and only when a callback was present.
     */
    public boolean loginPending;

    static {
        TAG3 = "PassportLoginModel";
    }

    /**
     * Static route that lets the login subscriber reach the private startApiLogin with the context
     * captured in login().
     */
    public static void startLogin(PassportLoginModel passportLoginModel, Context context) {
        passportLoginModel.startApiLogin(context);
    }

    public static String getTag() {
        return TAG3;
    }

    public static PassportLoginModel getInstance() {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // body below is skipped; every method here begins with the same check.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11360222)) {
            return (PassportLoginModel) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11360222);
        }
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from each creating a model.
        if (instance == null) {
            synchronized (PassportLoginModel.class) {
                if (instance == null) {
                    instance = new PassportLoginModel();
                }
            }
        }
        return instance;
    }

    public boolean isLoginPending() {
        return this.loginPending;
    }

    public void setLoginPending(boolean pending) {
        this.loginPending = pending;
    }

    public void setCallback(IJSHandlerDelegate<TTResult> iJSHandlerDelegate) {
        this.callback = iJSHandlerDelegate;
    }

    /**
     * Opens the passport LoginActivity, then waits for exactly one login event. {@code pending} is stored as the
     * pending flag until notifyLoginCallback clears it. Each call adds a new subscription.
     */
    public void login(final Context context, boolean pending) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(pending ? (byte) 1 : 0)}, this, changeQuickRedirect, 852157)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(pending ? (byte) 1 : 0)}, this, changeQuickRedirect, 852157);
            return;
        }
        PassportConfigManager.init(context);
        setLoginPending(pending);
        Intent intent = new Intent(context, LoginActivity.class);
        // Intent.FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HijackActivityApi.startActivity(context, intent);
        // Each call adds its own subscriber to the shared UserCenter stream, which is created on
        // first use by getUserCenter.
        getUserCenter().loginEventObservable().subscribe(new Subscriber<UserCenter.LoginEvent>() {
            @Override
            public void onNext(UserCenter.LoginEvent loginEvent) {
                onLoginEvent(loginEvent);
            }

            @Override
            public void onCompleted() {
                LogUtils.info(PassportLoginModel.getTag(), "complete");
                // Drops the subscription once the stream completes.
                unsubscribe();
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.errorMessage(PassportLoginModel.getTag(), "loginEventObservable error" + throwable.getMessage());
                LogUtils.errorStackTrace(PassportLoginModel.getTag(), throwable);
                unsubscribe();
                // The throwable's message is reported under the key "reason", after the log lines
                // and the unsubscribe.
                MonitorUtil.reportMonitorDataNow("errandPassportLoginError", new HashMap<String, Object>() {
                    {
                        put("reason", throwable.getMessage());
                    }
                });
            }

            public void onLoginEvent(UserCenter.LoginEvent loginEvent) {
                LogUtils.debugObject(PassportLoginModel.getTag(), (Object) ("next" + loginEvent.type.toString()));
                switch (loginEvent.type) {
                    case login:
                        // Sets the shared flag before the account is saved and the API login
                        // starts.
                        ApplicationContext.isCustomFlag = true;
                        TTUserInfo tTUserInfo = new TTUserInfo();
                        tTUserInfo.token = loginEvent.user.token;
                        tTUserInfo.userId = String.valueOf(loginEvent.user.id);
                        // Stores only the user id and account type; see saveAccount.
                        PassportLoginModel.this.saveUser(loginEvent.user);
                        MonitorUtil.reportMonitorDataNow("errandPassportLoginSuccess", null);
                        // Runs the API login with the context that was passed to login(), not a
                        // context taken from the event.
                        PassportLoginModel.startLogin(PassportLoginModel.this, context);
                        break;
                    default:
                        break;
                }
                // Runs after every event type, not only login, so each subscriber handles at most
                // one event.
                unsubscribe();
            }
        });
    }

    private void startApiLogin(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7409399)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7409399);
        } else if (ApiLoginManager.getInstance().isActivityOptOpen()) {
            ApiLoginManager.getInstance().handleLoginStatus("Login");
        } else {
            ApiLoginActivity.startWithAction(context, "Login");
        }
    }

    public void notifyLoginCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1884196)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1884196);
        } else if (this.callback != null) {
            TTUserInfo tTUserInfo = new TTUserInfo();
            tTUserInfo.token = getAccountToken();
            tTUserInfo.userId = getAccountId();
            this.callback.successCallback(tTUserInfo);
            // Clearing both fields makes a repeated notify a no-op until setCallback is called
            // again.
            this.loginPending = false;
            this.callback = null;
        }
    }

    /**
     * Synchronized so concurrent first calls create only one UserCenter, built from the
     * application context and not from a caller's context.
     */
    private synchronized UserCenter getUserCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5261690)) {
            return (UserCenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5261690);
        }
        if (this.userCenter == null) {
            this.userCenter = UserCenter.getInstance(AppApplication.getAppContext());
        }
        return this.userCenter;
    }

    public void saveUser(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, 6400946)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, 6400946);
        } else {
            saveAccount(user.id, user.token);
        }
    }

    public synchronized String getAccountId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13901005)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13901005);
        }
        // The id from AppPrefs is turned into text, so a numeric id of 0 comes back as "0" rather
        // than null.
        return String.valueOf(AppPrefs.getUserId());
    }

    public synchronized String getAccountToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4275656)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4275656);
        }
        return AppPrefs.getToken();
    }

    /**
     * getAccountId reads back the id written here; the account type is always set to 2.
     */
    public synchronized void saveAccount(long userId, String token) {
        if (PatchProxy.isSupport(new Object[]{new Long((long) userId), token}, this, changeQuickRedirect, 8796852)) {
            PatchProxy.accessDispatch(new Object[]{new Long((long) userId), token}, this, changeQuickRedirect, 8796852);
            return;
        }
        AppPrefs.saveUserId(userId);
        AppPrefs.saveAccountType(2);
    }
}
