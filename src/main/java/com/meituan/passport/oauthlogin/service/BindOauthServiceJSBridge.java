/*
 * Binds a third-party OAuth result to the logged-in user's account without confirmation: confirm
 * is "0" and no ticket is sent. execute reads the OAuthResult from params and builds the token and
 * confirm fields. It chooses the WeChat code endpoint or the QQ access-token endpoint by
 * result.type and loads the observable through PassportObservableLoader. Errors pass through a
 * two-handler resume chain whose first handler receives the whole params object.
 */
package com.meituan.passport.oauthlogin.service;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.PassportObservableLoader;
import com.meituan.passport.handler.Handler;
import com.meituan.passport.handler.resume.ErrorResumeHandler;
import com.meituan.passport.oauthlogin.handler.BindOauthShowDialogErrorResumeHandlerJSBridage;
import com.meituan.passport.handler.resume.YodaConfirmErrorResumeHandler;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.utils.NetUtils;
import com.sankuai.meituan.oauth.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BindOauthServiceJSBridge extends NetWorkService<OneParam<OAuthResult>, BindStatus> {


    /**
     * Takes no ticket, so the request carries none.
     */
    public BindOauthServiceJSBridge() {
    }

    @Override
    public void execute() {
        FragmentActivity activity = getActivity();
        // Returns without building a request when there is no activity or no logged-in user.
        if (activity == null) {
            return;
        }
        UserCenter userCenter = UserCenter.getInstance(activity);
        if (!userCenter.isLogin()) {
            return;
        }
        // params and its value must be set before execute, because the type is read without a null
        // check.
        OAuthResult result = params.param.getValue();
        // The dialog handler is added first and receives the whole params object. The Yoda handler
        // after it receives the callbacks and the result's type.
        ErrorResumeHandler resumeHandler = (ErrorResumeHandler) Handler.HandlerBuilder.create()
                .add(new BindOauthShowDialogErrorResumeHandlerJSBridage(activity, params, getSuccessCallBacks(), getFailedCallbacks()))
                .add(new YodaConfirmErrorResumeHandler<>(activity, getSuccessCallBacks(), getFailedCallbacks(), result.type, "bind")).build();
        // Stays null for any type other than "weixin" and "tencent".
        Observable<BindStatus> observable = null;
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("token", userCenter.getUser().token);
        // BindOauthConfirmService sends "1" here and adds a userTicket field.
        requestParams.put("confirm", "0");
        if ("weixin".equals(result.type)) {
            String openPlatform = ManifestUtil.getWeChatAppId(activity);
            observable = NetUtils.getApiService().bindOauthCode(result.type, result.code, openPlatform, requestParams);
        } else if ("tencent".equals(result.type)) {
            String clientID = PassportPlugins.getInstance().getOAuthHook().getQQClientId();
            // A null or empty hook client ID falls back to the manifest. An empty hook type falls
            // back to result.type, so in that case "tencent" is sent as the platform.
            if (TextUtils.isEmpty(clientID)) {
                clientID = ManifestUtil.getQQClientId(activity);
            }
            String openPlatform = PassportPlugins.getInstance().getOAuthHook().getQQOauthType();
            if (TextUtils.isEmpty(openPlatform)) {
                openPlatform = result.type;
            }
            observable = NetUtils.getApiService().bind(openPlatform, result.openId, result.accessToken, clientID, requestParams);
        }
        // Failed callbacks are not set on the loader. In this method they are passed only to the
        // resume handlers.
        PassportObservableLoader.create().setExceptionHandler(createExceptionHandler(activity)).setErrorResumeHandler(resumeHandler).setFragmentManager(activity.getSupportFragmentManager()).setObservable(observable).setSuccessCallBacks(getSuccessCallBacks()).load();
    }


}
