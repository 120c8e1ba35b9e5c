/*
 * Handles a JS bridge call that logs the user in with a QQ OAuth result, or with another
 * provider's result when a subclass passes its own oauthType. After the base class's
 * doOAuthSuccess runs, an OauthLoginService built for that result does the login. On success it
 * stores the returned user in UserCenter, sends a status back to JS and reports success to the
 * oauth_login_binded monitor. A failure is reported to the same monitor unless its code is 101144.
 * Each method first asks PatchProxy whether to dispatch the call elsewhere, and skips its own body
 * when it does.
 */
package com.meituan.passport.oauthlogin.jsbridge;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.skyeyemonitor.SkyEyeMonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginBindedMonitor;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.oauthlogin.service.OauthLoginService;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class QQLoginJSHandler extends QQBaseJSHandler {
    /**
     * Used by each PatchProxy check in the outer class. The anonymous failure callback declares
     * its own field of the same name, which hides this one inside that callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QQLoginJSHandler() {
    }

    /** The same login with the account of another provider (WechatLoginJSHandler). */
    QQLoginJSHandler(String oauthType) {
        super(oauthType);
    }

    @Override
    public void exec() {
        // Unless PatchProxy takes the call, exec adds nothing to the base class's behaviour.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "129d5ab625aeb7795f4774f0acbe0356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "129d5ab625aeb7795f4774f0acbe0356");
        } else {
            super.exec();
        }
    }

    @Override
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{activity, result}, this, changeQuickRedirect, false, "f818cbe88e747c1ea3232ebb4f4fbfa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, result}, this, changeQuickRedirect, false, "f818cbe88e747c1ea3232ebb4f4fbfa4");
            return;
        }
        // The base class handles the result first, and the login request below is built only after
        // it returns.
        super.doOAuthSuccess(activity, result);
        // A new service is made for each OAuth result, so nothing carries over between logins.
        final OauthLoginService oauthLoginService = new OauthLoginService();
        oauthLoginService.setActivity(activity);
        oauthLoginService.setSuccessCallBacks((User user) -> {
            // A null user or a missing host context ends the callback with nothing sent to JS and
            // nothing reported.
            if (user == null || jsHost() == null || jsHost().h() == null) {
                return;
            }
            UserCenter center = UserCenter.getInstance(jsHost().h());
            if (user != null) {
                // The user is stored in UserCenter before JS is told of success.
                center.loginSuccess(user, 300);
                // JS receives the prefix "succeed, userid: " together with the user's id.
                doJsStatusCallback("succeed, userid: ", user.id);
                ((OauthLoginBindedMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("oauth_login_binded")).reportSuccess(null);
            }
        });
        oauthLoginService.setFailedCallbacks(new FailedCallbacks() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onFailed(ApiException apiException, boolean needToast) {
                if (PatchProxy.isSupport(new Object[]{apiException, new Byte(needToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da4c93eaae6855675c18f2b14a916d37", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{apiException, new Byte(needToast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "da4c93eaae6855675c18f2b14a916d37")).booleanValue();
                }
                // 除 101144 以外的错误上报给 sky eye
                if (apiException.code != 101144) {
                    ((OauthLoginBindedMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("oauth_login_binded")).reportFailure(apiException);
                }
                // True is returned whether or not the failure was reported.
                return true;
            }
        });
        // The activity and both callbacks are set before the parameter, and start() is called last,
        // once everything is in place.
        oauthLoginService.setParams(new OneParam<>(Param.create(result)));
        oauthLoginService.start();
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdf926fdbb929e3cea1e36d567a7c1f6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdf926fdbb929e3cea1e36d567a7c1f6");
        }
        // Returns a fixed string; nothing is computed at run time.
        return "fYv2KiJ4fB94TWbMpr7W3Nhb0kOmlZWVWG+GFC2FJI1FASaHslAl3kv9R/1ba7AaAD9Z01OSaY65OBnr8SjQ8g==";
    }
}
