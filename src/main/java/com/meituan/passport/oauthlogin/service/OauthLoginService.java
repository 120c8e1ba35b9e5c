/*
 * Logs a user in with a WeChat or QQ OAuth result. execute derives the request inputs: the WeChat
 * app-id JSON, the QQ client-id JSON, the QQ OAuth type and a dynamic version name per channel. It
 * then wraps the login call in ObservableUtils.create, whose function receives two extra strings
 * that go into the request. Errors go through a chain of five resume handlers, and on a Yoda SDK
 * success the first one re-sends the login as firstVerify with the Yoda ticket and request code.
 * typeOverride only changes the type tag given to the handlers, while the requests themselves
 * branch on result.type.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.exception.monitor.MonitorFactory;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.BindPhoneErrorResumeHandler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.handler.resume.ReopenErrorResumeHandler;
import com.meituan.passport.handler.resume.UserLockErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.handler.resume.YodaConfirmSDKErrorResumeHandler;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.passport.utils.NetUtils;
import com.meituan.passport.utils.ObservableUtils;
import com.sankuai.meituan.oauth.ManifestUtil;

import rx.Observable;
import rx.functions.Func2;

public class OauthLoginService extends NetWorkService<OneParam<OAuthResult>, User> {

    /**
     * Passed to the reopen, user-lock and bind-phone handlers. It is null when setBizTag was never
     * called.
     */
    public String bizTag;
    /**
     * When non-empty, it replaces result.type as the type handed to the resume handlers. It does
     * not change which request is sent.
     */
    public String typeOverride;

    public void setBizTag(String bizTag) {
        this.bizTag = bizTag;
    }

    public void setTypeOverride(String typeOverride) {
        this.typeOverride = typeOverride;
    }

    @Override
    public void execute() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Read before the result null check and sent as-is with either login request.
        boolean isOpenFp = PassportPlugins.getInstance().getOAuthHook().isOpenFingerprint();
        OAuthResult result = params.param.getValue();
        // A null result ends execute with no request.
        if (result == null) {
            return;
        }
        String defaultType = result.type;
        if (!TextUtils.isEmpty(typeOverride)) {
            defaultType = typeOverride;
        }
        // The WeChat app ID is placed in the result's JSON under "appid". Only the WeChat request
        // uses it.
        String accessTokenParams = result.toJson("appid", ManifestUtil.getWeChatAppId(activity));
        String weChatDynamicVersionName = LoginDynamicConfigUtil.getInstance().getVersionName("wechat_login");
        String clientId = PassportPlugins.getInstance().getOAuthHook().getQQClientId();
        if (TextUtils.isEmpty(clientId)) {
            clientId = ManifestUtil.getQQClientId(activity);
        }
        // clientId is reused to hold the JSON form of the ID, built from the hook value or from
        // the manifest fallback.
        clientId = result.toJson("client_id",clientId);
        // Example: an empty hook type with result.type "tencent" gives "tencent", which equals the
        // result type and so becomes "qq". A hook type that differs from the result type is kept.
        String oauthType = PassportPlugins.getInstance().getOAuthHook().getQQOauthType();
        if (TextUtils.isEmpty(oauthType)) {
            oauthType = result.type;
        }
        // without a distinct configured type the request is sent as "qq"
        if (TextUtils.equals(oauthType, result.type)) {
            oauthType = "qq";
        }
        String qqLoginVersionName = LoginDynamicConfigUtil.getInstance().getVersionName("qq_login");

        // clientId and oauthType are reassigned above, so these final copies let the anonymous
        // classes capture them.
        final String finalWeChatDynamicVersionName = weChatDynamicVersionName;
        final String finalQQLoginVersionName = qqLoginVersionName;
        final String finalClientId = clientId;
        final String finalOauthType = oauthType;
        final OAuthResult finalResult = result;
        YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks<User> yodaSuccessCallbacks = new YodaConfirmSDKErrorResumeHandler.YodaSuccessCallbacks<User>() {

            @Override
            public Observable<User> onSuccess(String yodaTicket, String yodaRequestCode) {
                Observable<User> observable = ObservableUtils.create(new Func2<String, String, Observable<User>>() {
                    @Override
                    public Observable<User> call(String yodaTakenActionForSDK, String s) {
                        Observable<User> observable = null;
                        // Types other than "weixin" and "tencent" make this function return null.
                        if ("weixin".equals(finalResult.type)) {
                            observable = NetUtils.getPassportApi().firstVerify(params.buildParams(), finalResult.type, yodaTicket, yodaRequestCode, yodaTakenActionForSDK, s, finalWeChatDynamicVersionName);
                        } else if ("tencent".equals(finalResult.type)) {
                            observable = NetUtils.getPassportApi().firstVerify(params.buildParams(), finalOauthType, yodaTicket, yodaRequestCode, yodaTakenActionForSDK, s, finalQQLoginVersionName);
                        }
                        return observable;
                    }
                });
                return observable;
            }
        };
        // Handlers are added in this order, and each one receives defaultType, so typeOverride
        // reaches all five.
        ErrorResumeHandler resumeHandler = (ErrorResumeHandler) Handler.HandlerBuilder.create()
                .add(new YodaConfirmSDKErrorResumeHandler(activity, yodaSuccessCallbacks, defaultType, "login"))
                .add(new ReopenErrorResumeHandler(activity, getSuccessCallBacks(), getFailedCallbacks(), bizTag, defaultType, "action"))
                .add(new UserLockErrorResumeHandler(activity, "", 700, bizTag, defaultType, "login"))
                .add(new YodaConfirmErrorResumeHandler(activity, getSuccessCallBacks(), getFailedCallbacks(), defaultType, "login"))
                .add(new BindPhoneErrorResumeHandler(activity, defaultType, bizTag)).build();

        Observable<User> observable = null;
        // An unsupported type leaves observable null, yet the loader is still configured and load
        // is called.
        if ("weixin".equals(result.type)) {
            observable = ObservableUtils.create(new Func2<String, String, Observable<User>>() {

                @Override
                public Observable<User> call(String dfpId, String s) {
                    return codeOauthRequest(finalResult,accessTokenParams,isOpenFp,finalWeChatDynamicVersionName,dfpId,s);
                }
            });
        } else if ("tencent".equals(result.type)) {
            observable = ObservableUtils.create(new Func2<String, String, Observable<User>>() {
                @Override
                public Observable<User> call(String dfpId, String s) {
                    return accessTokenOauthRequest(finalOauthType,finalClientId,finalResult,isOpenFp,finalQQLoginVersionName,dfpId,s);
                }
            });
        }
        // The exception handler gets result.type, not defaultType.
        PassportObservableLoader.create().setErrorResumeHandler(resumeHandler).setExceptionHandler(createOauthLoaderHandler(activity, 700, result.type)).setFragmentManager(activity.getSupportFragmentManager()).setObservable(observable).setSuccessCallBacks(getSuccessCallBacks()).setMonitor(MonitorFactory.create(300)).load();
    }

    private Observable<User> codeOauthRequest(OAuthResult result,String accessTokenParams,boolean isOpenFp,String wechatVersionName,String dfpId,String mt){
        // The WeChat login sends the authorization code and the appid JSON. The two fields after
        // isOpenFp are sent as empty strings.
        return NetUtils.getPassportApi().codeOauth(params.buildParams(), result.type, accessTokenParams, result.code, isOpenFp, "", "", dfpId, mt, wechatVersionName);
    }

    private Observable<User> accessTokenOauthRequest(String finalOauthType,String finalClientId,OAuthResult result,boolean isOpenFp,String qqLoginVersionName,String dfpId,String mt){
        // The QQ login sends the mapped oauth type, the client-id JSON and the result's
        // access-token JSON.
        return NetUtils.getPassportApi().accessTokenOauth(params.buildParams(), finalOauthType, finalClientId, result.toAccessTokenJson(), isOpenFp, "", "", dfpId, mt, qqLoginVersionName);
    }
}
