/*
 * Lets an H5 page open the carrier one-tap login dialog for a given cid and reports the outcome
 * back to the page. exec checks in order that the bean and host exist, that the cid argument is
 * non-empty, that no user is logged in, and that a pre-login result is available. The pre-login
 * check differs between the main process and child processes. Each failed check goes through
 * returnException with its own negative code. Once every check passes, exec shows the dialog and
 * then subscribes to the user center's login events, so a later login or cancel produces the
 * page's final callback.
 */
package com.meituan.passport.onekeylogin.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.Config;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.skyeyemonitor.SkyEyeMonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.OperatorLoginDialogPopMonitor;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.OperatorLoginDialogUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.HashMap;

import mtscan.android.meituan.com.onekeylogin.R;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShowOperatorLoginDialog extends BaseJsHandler {
    /**
     * H5调用运营商登录通用弹窗，H5传cid
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3182042)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3182042);
            return;
        }
        LoganManager.log("ShowOperatorLoginDialog.exec", "", "");
        // Returns silently, with no monitor report and no callback, when the bean or host is
        // missing.
        if (jsBean() == null || jsHost() == null) {
            return;
        }

        Activity activity = jsHost().getActivity();
        if (activity == null || activity.getResources() == null) {
            return;
        }

        // cid defaults to empty, and optString returns an empty string for a missing key. So a
        // missing argsJson and a missing "cid" both fail the -3 check below.
        String cid = "";
        if (jsBean().argsJson != null) {
            cid = jsBean().argsJson.optString("cid");
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->cid:" + cid);
            }
        }

        // Error codes used by this handler: -3 for a missing cid, -2 for an already logged-in
        // user, -1 for no pre-login result, and -4 later for a user cancel.
        if (TextUtils.isEmpty(cid)) {
            String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_cid_null);
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->" + exception);
            }
            returnException(-3, cid, exception);
            return;
        }
        // This runs before the pre-login check, so a logged-in user gets -2 even if pre-login also
        // failed.
        if (UserCenter.getInstance(activity).isLogin()) {
            String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_had_been_login);
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->" + exception);
            }
            returnException(-2, cid, exception);
            return;
        }
        // The main process relies on OperatorLoginCenter's success flag. Other processes only
        // require a non-empty pre-login result string, which matches GetPreLoginJsHandler's split.
        if (ProcessUtils.isMainProcess(activity)) { //主进程
            if (!OperatorLoginCenter.INSTANCE.isPreLoginSuccess()) {
                String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_prelogin_fail);
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->" + exception);
                }
                returnException(-1, cid, exception);
                return;
            }
        } else {
            if (TextUtils.isEmpty(OperatorLoginCenter.INSTANCE.getPreLoginResult())) {
                String exception = Utils.getString(activity, R.string.passport_operator_login_dialog_exception_child_process_prelogin_fail);
                if (Config.isDebug()) {
                    System.out.println("LoginActivity-->" + exception);
                }
                returnException(-1, cid, exception);
                return;
            }
        }

        // The dialog is shown before the listener subscribes. The listener gets the application
        // context, which it later uses to load the cancel message.
        showOperatorLoginDialog(activity, cid);
        listenLoginEvent(activity.getApplicationContext());
    }

    /**
     * Always reports the pop failure to the monitor with cid, source "H5", the code and the
     * message. The page is called back only when errorInfo is non-empty, so an empty message
     * produces no callback.
     */
    private void returnException(int errorCode, String cid, String errorInfo) {
        if (PatchProxy.isSupport(new Object[]{errorCode, cid, errorInfo}, this, changeQuickRedirect, 8651899)) {
            PatchProxy.accessDispatch(new Object[]{errorCode, cid, errorInfo}, this, changeQuickRedirect, 8651899);
            return;
        }
        ((OperatorLoginDialogPopMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("pop_operator_login_dialog")).reportDialogPopFailure(cid, "H5", errorCode, errorInfo);
        if (!TextUtils.isEmpty(errorInfo)) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->" + errorInfo);
            }
            LoganManager.log("ShowOperatorLoginDialog.returnException", "exception = ", errorInfo);
            jsCallbackError(errorCode, errorInfo);
        }

    }

    /**
     * 监听H5登录事件
     *
     * @param context 上下文
     */
    private void listenLoginEvent(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 10191962)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 10191962);
            return;
        }
        // Events are delivered on the main thread. The first event of any type, or completion, or
        // an error, ends the subscription, so each successful exec yields at most one callback.
        UserCenter.getInstance(context)
                .loginEventObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLoginEvent((UserCenter.LoginEvent) o);
                    }

                    @Override
                    public void onCompleted() {
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }

                    public void handleLoginEvent(UserCenter.LoginEvent loginEvent) {
                        // A login event sends {"status":"success"} and a cancel event sends error
                        // -4 with a localized message. Any other event type ends the subscription
                        // without a callback.
                        if (loginEvent.type == UserCenter.LoginEventType.login) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("status", "success");
                            } catch (JSONException exception) {

                            }
                            jsCallback(jsonObject);
                            if (Config.isDebug()) {
                                System.out.println("LoginActivity-->Login success");
                            }
                        } else if (loginEvent.type == UserCenter.LoginEventType.cancel) {
                            String exception = Utils.getString(context, R.string.passport_operator_login_dialog_exception_user_cancel_login);
                            if (Config.isDebug()) {
                                System.out.println("LoginActivity-->" + exception);
                            }
                            jsCallbackError(-4, exception);
                        }
                        unsubscribe();
                    }

                });
    }

    /**
     * 弹框一键登录弹窗
     *
     * @param activity 上下文
     */
    private void showOperatorLoginDialog(Activity activity, String cid) {
        if (PatchProxy.isSupport(new Object[]{activity, cid}, this, changeQuickRedirect, 9791253)) {
            PatchProxy.accessDispatch(new Object[]{activity, cid}, this, changeQuickRedirect, 9791253);
            return;
        }
        if (activity == null) {
            return;
        }
        // The cid reaches the dialog under the key "cate_page", and the source is given as "H5".
        HashMap<String, String> extraInfoMap = new HashMap<>();
        extraInfoMap.put("cate_page", cid);
        extraInfoMap.put("type", "H5");
        LoganManager.log("ShowOperatorLoginDialog.showOperatorLoginDialog", "cid = " + cid, "type = H5");
        OperatorLoginDialogUtils.showDialog(activity, extraInfoMap);
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15418617)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15418617);
        }
        return "ltcuZASFl+g1yVyPC3Il6n46wnT2uJOsB/ib+FE/JvRbQSd7R5ZUGTFwbb/vLfGnjXS0rU2+JEv2gYX6XpcifQ==";
    }
}
