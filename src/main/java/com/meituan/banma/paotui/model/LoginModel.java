/*
 * Runs the account login request and applies its result. loginAccount builds the request
 * parameters and sends them through the LegworkBAPIService interface created by RetrofitManager,
 * and an anonymous subscriber handles the outcome, with AndroidSchedulers.mainThread in the chain.
 * On success the response is parsed into UserInfo, stored in AppPrefs through saveUserInfo, and a
 * fixed sequence of follow-up loads and the quick-icon refresh runs. On failure or an unparseable
 * response the login screen is started with "LoginError" and an error event is reported. The
 * shared ApplicationContext.needSignAgreement flag is read into each request and cleared only
 * after a successful login.
 */
package com.meituan.banma.paotui.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.android.time.SntpClock;
import com.meituan.banma.QuickPublishInit;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.errand.quickpublish.utility.MonitorUtil;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.login.ApiLoginActivity;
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

/**
 * Model for login logic
 */
public class LoginModel extends BaseModel {
/**
 * When a patch is set here, each method passes its arguments to PatchProxy.accessDispatch and
 * skips its own body.
 */
public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static LoginModel instance = new LoginModel();

    public static LoginModel getInstance() {
        return instance;
    }

    /**
     * The quick icon may show only when the stored switch equals exactly 1 and UserModel does not
     * report it blocked. Any other switch value, such as 0 or 2, hides it.
     */
    public void updateQuickIconState() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41620a7c4d26afbf5cb86033696c95fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41620a7c4d26afbf5cb86033696c95fe");
            return;
        }
        if (AppPrefs.getQuickIconSwitch() == 1 && !UserModel.getInstance().isQuickIconBlocked()) {
            QuickPublishInit.getInstance().setCanShowQuickIcon(true);
        } else {
            QuickPublishInit.getInstance().setCanShowQuickIcon(false);
        }
    }

    /**
     * Copies the account fields into AppPrefs, and a null userInfo leaves every stored value
     * unchanged.
     */
    public void saveUserInfo(UserInfo userInfo) {
        Object[] objArr = {userInfo};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6bfc1040ad9784c05a1ebe658f1dd167", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6bfc1040ad9784c05a1ebe658f1dd167");
            return;
        }
        if (userInfo != null) {
            AppPrefs.saveUserType(userInfo.userType);
            AppPrefs.setMobilePhone(userInfo.mobilePhone);
            AppPrefs.setRelatedLoginName(userInfo.relatedLoginName);
            AppPrefs.saveLoginName(userInfo.loginName);
            // The related-account flag is derived rather than copied: a non-empty relatedAccountId
            // stores true, and a null or empty one stores false.
            if (!TextUtils.isEmpty(userInfo.relatedAccountId)) {
                AppPrefs.setHasRelatedAccount(true);
            } else {
                AppPrefs.setHasRelatedAccount(false);
            }
            AppPrefs.savePoiId(userInfo.poiId);
        }
    }

    /**
     * Returns the Subscription so the caller can unsubscribe, and results arrive only through the
     * anonymous subscriber below.
     */
    public Subscription loginAccount() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a42e1070f90c2e7fcce1c89ecef6a30", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a42e1070f90c2e7fcce1c89ecef6a30");
        }
        HashMap params = BasicParamsModel.getBasicParams();
        // Falls back to an empty map when the basic params are null, so the agreement flag can
        // still be added.
        if (params == null) {
            params = new HashMap();
        }
        // Sends the global flag as 1 or 0. It stays set across failed attempts until
        // handleLoginResponse clears it.
        if (ApplicationContext.needSignAgreement) {
            params.put("needSignAgreement", 1);
        } else {
            params.put("needSignAgreement", 0);
        }
        return RetrofitManager.getInstance().create(LegworkBAPIService.class).accountLogin(params).b(Schedulers.io()).c(Schedulers.io()).a(AndroidSchedulers.mainThread()).b(new LegworkBBaseSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                handleLoginResponse((JSONObject) obj);
            }

            @Override
            public void onFailure(boolean silent, int i, String str) {
                Object[] objArr2 = {Byte.valueOf(silent ? (byte) 1 : (byte) 0), Integer.valueOf(i), str};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "386849df3519c43d76ceb26b8281b181", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "386849df3519c43d76ceb26b8281b181");
                    return;
                }
                LogUtils.log("LegworkBBaseSubscriber", (Object) ("onresponse fail " + str));
                // A silent failure is still logged and reported but does not reopen the login
                // screen.
                if (!silent) {
                    ApiLoginActivity.start(ApplicationContext.getCurrentContext(), "LoginError");
                }
                // The report time is in whole seconds from SntpClock, so 5,999 ms becomes 5 after
                // integer division.
                MonitorUtil.report(ApplicationContext.getAppContext(), "errandApiLoginError", (int) (SntpClock.currentTimeMillis() / 1000), null);
            }

            public void handleLoginResponse(JSONObject jSONObject) {
                Object[] objArr2 = {jSONObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "88911385c7a321b336e1305d93d666b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "88911385c7a321b336e1305d93d666b0");
                    return;
                }
                UserInfo userInfo = null;
                try {
                    // If parsing fails, userInfo stays null and the login is reported as failed.
                    userInfo = JSON.parseObject(jSONObject.toString(), UserInfo.class);
                } catch (Exception unused) {
                    LogUtils.log("LegworkBBaseSubscriber", "Json parse failed");
                }
                // A null result sends the user back with LoginError and returns before anything is
                // saved. It arises either from the caught parse exception or from a parse that
                // yields nothing.
                if (userInfo == null) {
                    ApiLoginActivity.start(ApplicationContext.getCurrentContext(), "LoginError");
                    MonitorUtil.report(ApplicationContext.getAppContext(), "errandApiLoginError", (int) (SntpClock.currentTimeMillis() / 1000), null);
                    return;
                }
                // The account is stored before LoginOk is signalled and before any follow-up load
                // starts.
                LoginModel.this.saveUserInfo(userInfo);
                // Only user types 1 and 4 trigger the GetOnePersonWayModel load.
                if (userInfo != null && (userInfo.userType == 1 || userInfo.userType == 4)) {
                    GetOnePersonWayModel.getInstance().load();
                }
                ApiLoginActivity.start(ApplicationContext.getCurrentContext(), "LoginOk");
                ConfigModel.getInstance().loadConfig();
                // Quick-publish data loads only when the feature is enabled and its mode is
                // anything other than 2.
                if (AppPrefs.isQuickPublishEnabled() && AppPrefs.getQuickPublishMode() != 2) {
                    QuickPublishModel.getInstance(3).load();
                }
                LoginModel.this.updateQuickIconState();
                CommonSwitchModel.getInstance().loadSwitches();
                MonitorUtil.report(ApplicationContext.getAppContext(), "errandApiLoginSuccess", (int) (SntpClock.currentTimeMillis() / 1000), null);
                // Cleared as the last step, so only a login that reached this point stops later
                // requests from sending needSignAgreement=1.
                ApplicationContext.needSignAgreement = false;
            }
        });
    }
}
