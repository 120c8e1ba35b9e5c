/*
 * Handles the result of a third-party authorization screen and, when it succeeds, sends the
 * returned OAuth result to OauthLoginService to log the user in. onActivityResult stores the
 * fragment and source in fields that the service callbacks read later, so it must run before any
 * login starts. On success the inner OauthLoginCallback reports statistics, monitor and funnel
 * events, then passes the user to LoginUtils. On failure the anonymous FailedCallbacks reports the
 * error code to the same reporters, filtered by code. A cancelled result that carries an error
 * message is reported and shown in a snackbar.
 */
package com.meituan.passport.oauthlogin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.Config;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.FailedCallbacks;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.PassportExceptionUtil;
import com.meituan.passport.exception.skyeyemonitor.SkyEyeMonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.OauthLoginBindedMonitor;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.oauthlogin.service.OauthLoginService;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.PassportSnackbarBuilder;
import com.meituan.passport.utils.StatisticsForLogin;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

public class OAuthLoginCallback {
    /**
     * Set on each non-null call of onActivityResult and read by the pending callbacks, so a later
     * call replaces the values they see.
     */
    public String source;
    public Fragment fragment;

    public void onActivityResult(Fragment fragment, String source, int requestCode,
            int resultCode, Intent data) {
        // Returns before the fields are assigned, so a null fragment leaves the previous source
        // and fragment in place.
        if (fragment == null) {
            return;
        }
        this.fragment = fragment;
        this.source = source;
        // Any other request code or result is
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            //login sucess
            OAuthResult oauthResult = OAuthLoginProcessor.getInstance().getResult(data);
            // A null result ends the flow with only a debug log: nothing is reported and no login
            // starts.
            if (oauthResult != null) {
                if (Config.isDebug()) {
                    System.out.println(
                            "LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is not null");
                }
                // The platform label comes from the result type: "weixin" gives the WeChat label,
                // and any other type gives the QQ label.
                LoginFunnelManager.getInstance().reportAuthorizeResult(fragment.getActivity(), 1,
                        "weixin".equals(oauthResult.type) ? "微信登录" : "QQ登录");
                loginWithOAuthResult(oauthResult);
            } else {
                if (Config.isDebug()) {
                    System.out.println(
                            "LoginActivity-->OAuthLoginCallback:onActivityResult:success  result is null");
                }
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->OAuthLoginCallback:onActivityResult:cancel");
            }
            // A cancelled result with no error message is silently ignored.
            String error = OAuthLoginProcessor.getInstance().getErrorMessage(data);
            if (!TextUtils.isEmpty(error)) {
                // The label is picked by comparing the message with the QQ failure string, so any
                // other message is counted as WeChat; -999 is sent as the result code.
                LoginFunnelManager.getInstance().reportAuthorizeResult(fragment.getActivity(), -999,
                        fragment.getActivity().getString(R.string.oauth_login_qq_login_failed)
                                .equals(error) ? "QQ登录" : "微信登录");
                SnackbarBuilder builder = PassportSnackbarBuilder.make(fragment.getActivity(), error);
                // If the builder comes back null, nothing is shown.
                if (builder != null) builder.show();
            }
        }
    }

    private void loginWithOAuthResult(final OAuthResult oauthResult) {

        // A new service is built for each login, and its activity, callbacks, biz tag and params
        // are all set before start().
        OauthLoginService service = new OauthLoginService();
        service.setActivity(fragment.getActivity());
        service.setSuccessCallBacks(new OauthLoginCallback(fragment, oauthResult));
        service.setFailedCallbacks(new FailedCallbacks() {
            @Override
            public boolean onFailed(ApiException ex, boolean isUserRequest) {

                // The login request is reported for every non-null exception, before any filtering
                // by code.
                if (ex != null && fragment != null) {
                    LoginFunnelManager.getInstance().reportLoginRequest(fragment.getActivity(), oauthResult.type,
                            "login");

                }

                // Codes 401 through 405 inclusive are not counted as failures, so 403 is skipped
                // while 400 or 406 are reported.
                if (ex != null && (ex.code < 401 || ex.code > 405) && fragment != null) {
                    StatisticsForLogin.getInstance()
                            .reportLoginFailed(fragment.getActivity(), source, oauthResult.type, ex.code);
                    LoginFunnelManager.getInstance()
                            .reportLoginResult(fragment.getActivity(), ex.code, oauthResult.type, "login");

                }

                // Exceptions that PassportExceptionUtil marks for skipping are left out of the
                // monitor only; the funnel reports above still run.
                if (ex != null && !PassportExceptionUtil.shouldSkipMonitor(ex)) {
                    OauthLoginBindedMonitor loginBindedMonitor =
                            (OauthLoginBindedMonitor) SkyEyeMonitorFactory.getInstance()
                                    .getMonitor("oauth_login_binded");
                    loginBindedMonitor.reportFailure(ex, oauthResult.type);
                }

                // codes 101157 and 101155 are not reported to the oauth funnel
                if (ex != null && (ex.code < 401 || ex.code > 405) && ex.code != 101157 && ex.code != 101155
                        && fragment != null) {
                    // For example, code 500 reaches this call, while 101155 and 403 do not.
                    LoginFunnelManager.getInstance().reportOAuthFunnelResult(fragment.getActivity(),
                            oauthResult.type, "login", ex.code);
                }
                return true;
            }
        });
        service.setBizTag(source);
        // The OAuth result is sent as the request's only parameter.
        service.setParams(new OneParam<OAuthResult>(Param.of(oauthResult)));
        service.start();
    }

    /**
     * Holds the OAuth result so that success reports can name the platform type; the fragment goes
     * to the superclass.
     */
    private class OauthLoginCallback extends SuccessCallback<User> {

        public OAuthResult oauthResult;

        public OauthLoginCallback(Fragment fragment, OAuthResult oauthResult) {
            super(fragment);
            this.oauthResult = oauthResult;
        }

        /**
         * The activity variant is empty, so all success handling happens in the fragment variant
         * below.
         */
        @Override
        public void onSuccess(User user, FragmentActivity activity) {
        }

        @Override
        public void onSuccess(User user, Fragment fragment) {
            if (fragment == null) {
                return;
            }
            //login success
            StatisticsForLogin.getInstance()
                    .reportLoginResult(fragment.getActivity(), source, oauthResult.type, 1);

            OauthLoginBindedMonitor loginBindedMonitor =
                    (OauthLoginBindedMonitor) SkyEyeMonitorFactory.getInstance()
                            .getMonitor("oauth_login_binded");
            loginBindedMonitor.reportSuccess(null);
            // The request and the result are both reported here, which mirrors the failure path
            // where the request is reported first.
            LoginFunnelManager.getInstance().reportLoginRequest(fragment.getActivity(), oauthResult.type, "login");
            LoginFunnelManager.getInstance().reportLoginResult(fragment.getActivity(), 1, oauthResult.type, "login");

            // isFake is inherited from SuccessCallback, and the OAuth funnel result is reported
            // only when it is set.
            if (isFake) {
                LoginFunnelManager.getInstance().reportOAuthFunnelResult(fragment.getActivity(),
                        oauthResult.type, "login", 1);
            }

            // The user is handed off only while the fragment is still attached; a detached
            // fragment gets only the debug log, after the reports above have already been sent.
            if (fragment.isAdded()) {
                if (Config.isDebug()) {
                    System.out.println(
                            "LoginActivity-->OAuthLoginCallback:doSendThirdLoginRequest success:OAuthFragment "
                                    + "isAdded()=true");
                }
                LoginUtils.handleLoginSuccess(user, fragment.getActivity(), 300, true);
            } else {
                if (Config.isDebug()) {
                    System.out.println(
                            "LoginActivity-->OAuthLoginCallback:doSendThirdLoginRequest success:OAuthFragment "
                                    + "isAdded()=false");
                }
            }
        }
    }

}
