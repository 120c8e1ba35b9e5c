/*
 * Performs the account login request and applies its outcome. login() posts the common parameters
 * plus a needSignAgreement flag and parses the response into UserInfo. It then stores that through
 * saveUserInfo and runs handleLoginSuccess, whose follow-up requests depend on the saved prefs.
 * The result goes either to the caller's LoginCallBack or to ApiLoginActivity, started with a
 * LoginOk or LoginError action, chosen by ApiLoginManager's activity-opt switch.
 * ApplicationContext.isCustomFlag is read when a login is sent and cleared after each successful
 * one.
 */
package com.meituan.banma.paotui.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.im.IMManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.net.bean.UserInfo;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiLoginModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ApiLoginModel instance = new ApiLoginModel();

    public static ApiLoginModel getInstance() {
        return instance;
    }

    public Subscription login(final LoginCallBack callBack) {
        Object[] objArr = new Object[]{callBack};
        ChangeQuickRedirect changeQuickRedirect = ApiLoginModel.changeQuickRedirect;
        // When a Robust patch is registered for this method, PatchProxy runs it and its result is
        // returned instead of the body below; the same guard recurs in many methods of these
        // models.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13479269)) {
            return (Subscription) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13479269);
        }
        HashMap<String, Object> buildCommonParams = BasicParamsModel.buildCommonParams();
        // A null map from buildCommonParams is replaced so the put calls still work; the request
        // then carries only needSignAgreement.
        if (buildCommonParams == null) {
            buildCommonParams = new HashMap<>();
        }
        // A set isCustomFlag sends needSignAgreement=1. handleLoginSuccess resets the flag, so a
        // later login sends 0 unless something sets the flag again.
        if (ApplicationContext.isCustomFlag) {
            buildCommonParams.put("needSignAgreement", 1);
        } else {
            buildCommonParams.put("needSignAgreement", 0);
        }
        // The request runs on the io scheduler and the callbacks below run on the main thread. The
        // returned Subscription lets the caller cancel it.
        return RetrofitManager.getInstance().getService(LegworkBAPIService.class).accountLogin(buildCommonParams).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
            @Override
            protected void onSuccess(Object data) {
                handleLoginResult((JSONObject) data);
            }

            protected void handleLoginResult(JSONObject jSONObject) {
                UserInfo userInfo;
                // A payload that fails to parse becomes null and is taken as a failed login, so the
                // previous account's prefs are not kept as this login's.
                try {
                    // Round-trips the response through its JSON text into UserInfo; a null data
                    // makes toString throw, which the catch turns into the failure path.
                    userInfo = JSON.parseObject(jSONObject.toString(), UserInfo.class);
                } catch (Exception e) {
                    LogUtils.errorMessage("LegworkBBaseSubscriber", "Json parse failed");
                    userInfo = null;
                }
                if (userInfo == null) {
                    onFailure(false, 0, "Json parse failed");
                    return;
                }
                // Prefs must be written before handleLoginSuccess, which reads the stored user
                // type to choose its follow-up requests.
                ApiLoginModel.this.saveUserInfo(userInfo);
                // With the switch on, only the callback is told, and a null callback means nobody
                // is; the follow-ups below run either way.
                if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                    LoginCallBack loginCallBack = callBack;
                    if (loginCallBack != null) {
                        loginCallBack.onSuccess2();
                    }
                } else {
                    ApiLoginActivity.startWithAction(ApplicationContext.getCurrentActivity(), "LoginOk");
                }
                ApiLoginModel.this.handleLoginSuccess(false);
            }

            @Override
            protected void onFailure(boolean isFatal, int code, String message) {
                LogUtils.debugObject("LegworkBBaseSubscriber", (Object) ("onresponse fail " + message));
                // When isFatal is true, neither the callback nor the activity hears of the failure. The
                // monitor event is reported in both cases.
                if (!isFatal) {
                    if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                        LoginCallBack loginCallBack = callBack;
                        if (loginCallBack != null) {
                            loginCallBack.onFailure2();
                        }
                    } else {
                        ApiLoginActivity.startWithAction(ApplicationContext.getCurrentActivity(), "LoginError");
                    }
                }
                MonitorUtil.reportMonitorDataNow("errandApiLoginError", null);
            }
        });
    }

    /**
     * skipConfigFetch true skips the config fetch. The other follow-ups run on every call.
     */
    public void handleLoginSuccess(boolean skipConfigFetch) {
        Object[] objArr = {new Byte(skipConfigFetch ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = ApiLoginModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15473347)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15473347);
            return;
        }
        // Reported first, on every call whatever skipConfigFetch is.
        MonitorUtil.reportMonitorDataNow("errandApiLoginSuccess", null);
        if (!skipConfigFetch) {
            ConfigModel.getInstance().fetchConfig();
        }
        // The user type comes from prefs written by saveUserInfo; only types 1 and 4 fetch the
        // one-person-way flag.
        if (AppPrefs.getUserType() == 1 || AppPrefs.getUserType() == 4) {
            GetOnePersonWayModel.getInstance().fetchOnePersonWayFlag();
        }
        CommonSwitchModel.getInstance().loadCommonSwitch();
        ApplicationContext.isCustomFlag = false;
        // IM is initialised before reconnecting, and only when the stored IM setting is on;
        // otherwise IMManager is not touched.
        if (AppPrefs.isImEnabled()) {
            IMManager.getInstance().init(ApplicationContext.getContext());
            IMManager.getInstance().reconnect();
        }
    }

    /**
     * Copies login fields into AppPrefs; a null userInfo writes nothing and the previous account's
     * values stay.
     */
    public void saveUserInfo(UserInfo userInfo) {
        Object[] objArr = new Object[]{userInfo};
        ChangeQuickRedirect changeQuickRedirect = ApiLoginModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1780982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1780982);
        } else if (userInfo != null) {
            AppPrefs.saveUserType(userInfo.userType);
            AppPrefs.savePaotuiPhone(userInfo.mobilePhone);
            AppPrefs.saveRelatedUserName(userInfo.relatedLoginName);
            AppPrefs.saveLoginName(userInfo.loginName);
            // TextUtils.isEmpty treats null and empty alike, and both clear the has-related flag
            // and overwrite the related id, so an earlier account's id does not remain.
            if (!TextUtils.isEmpty(userInfo.relatedAccountId)) {
                AppPrefs.saveHasRelatedAccountId(true);
                AppPrefs.saveRelatedUserId(userInfo.relatedAccountId);
            } else {
                AppPrefs.saveHasRelatedAccountId(false);
                AppPrefs.saveRelatedUserId("");
            }
            AppPrefs.savePoiId(userInfo.poiId);
            AppPrefs.saveImToken(userInfo.imToken);
            AppPrefs.saveCityIdJarvis(userInfo.cityId);
        }
    }

    /**
     * Used only when the activity-opt switch is on: onSuccess2 runs on the main thread after prefs
     * are saved and before the follow-ups, onFailure2 only for non-fatal failures.
     */
    public interface LoginCallBack {
        void onFailure2();

        void onSuccess2();
    }
}
