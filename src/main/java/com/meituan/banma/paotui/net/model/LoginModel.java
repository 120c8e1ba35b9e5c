/*
 * Runs the account login request and reports its progress and outcome as LoginEvent posts. login
 * posts a loading event, sends the basic parameters from BasicParamsModel through the shared
 * PaotuiService client and returns at once. The callback later stores the user type and phone
 * number. If checkResponseCode accepts the code, it posts LoginOk and triggers a config fetch; on
 * an HTTP or transport failure it posts LoginError instead. The success and failure branches both
 * finish by posting LoginDismissLoading, so listeners can pair it with the earlier loading event.
 */
package com.meituan.banma.paotui.net.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.meituan.banma.paotui.bean.MyLoginResponse;
import com.meituan.banma.paotui.bus.event.LoginEvent;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.net.NetError;
import com.meituan.banma.paotui.net.bean.UserInfo;
import com.meituan.banma.paotui.net.service.PaotuiService;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = LoginModel.class.getSimpleName();

    /**
     * Created when the class loads and shared through getInstance.
     */
    private static LoginModel instance = new LoginModel();

    public static LoginModel getInstance() {
        return instance;
    }

    public void login() {
        // When changeQuickRedirect is set and PatchProxy.isSupport accepts this call, the body is
        // skipped and PatchProxy.accessDispatchVoid below runs instead. The same guard wraps both
        // callback methods.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6505)) {
            postEvent(new LoginEvent.LoginLoading());
            LogUtils.log(TAG, (Object) "postEvent(new LoginEvent.LoginLoading());");
            // enqueue is asynchronous, so login returns before any reply arrives; results reach
            // listeners only through the events the callback posts.
            PaotuiService.getService().login(BasicParamsModel.getBasicParams()).enqueue(new Callback<MyLoginResponse>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Call<MyLoginResponse> call, Response<MyLoginResponse> response) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 6506)) {
                        // isSuccessful checks only the HTTP status, so a 2xx reply that carries a
                        // business error code still enters this branch and is judged by
                        // checkResponseCode below.
                        if (response.isSuccessful()) {
                            MyLoginResponse body = response.body();
                            LogUtils.log(LoginModel.TAG, (Object) ("onresponse code:" + body.code));
                            UserInfo userInfo = null;
                            // body.data is turned back into text with toString and parsed as
                            // UserInfo. A parse exception is only logged and leaves userInfo null,
                            // so the user type and phone are not updated.
                            try {
                                userInfo = JSON.parseObject(body.data.toString(), UserInfo.class);
                            } catch (Exception e) {
                                LogUtils.logText(LoginModel.TAG, "Json parse failed");
                            }
                            if (userInfo != null) {
                                UserModel.getInstance().setUserType(userInfo.userType);
                                AppPrefs.saveMobilePhone(userInfo.mobilePhone);
                            }
                            // User info is saved before this check, so it is stored even when
                            // checkResponseCode rejects the code. Only an accepted code posts
                            // LoginOk and starts a config fetch.
                            if (LoginModel.this.checkResponseCode(body.code, body.msg)) {
                                LoginModel.this.postEvent(new LoginEvent.LoginOk());
                                ConfigModel.getInstance().fetchConfig();
                            }
                        } else {
                            // For a non-2xx status the server message goes only to the log;
                            // listeners get a fixed error text with code 0.
                            LogUtils.log(LoginModel.TAG, (Object) ("登录失败：" + response.message()));
                            LoginModel.this.postEvent(new LoginEvent.LoginError(new NetError(0, "登录失败")));
                        }
                        // Reached after both the success and the HTTP-error branch, so the loading
                        // state is closed either way.
                        LoginModel.this.postEvent(new LoginEvent.LoginDismissLoading());
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{call, response}, this, changeQuickRedirect, false, 6506);
                }

                @Override
                public void onFailure(Call<MyLoginResponse> call, Throwable t) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{call, t}, this, changeQuickRedirect, false, 6507)) {
                        LogUtils.log(LoginModel.TAG, (Object) ("onresponse fail " + Log.getStackTraceString(t)));
                        // Transport failure with no HTTP reply: the throwable's message becomes
                        // the NetError text, with code 0, and is followed by the dismiss event.
                        LoginModel.this.postEvent(new LoginEvent.LoginError(new NetError(0, t.getMessage())));
                        LoginModel.this.postEvent(new LoginEvent.LoginDismissLoading());
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{call, t}, this, changeQuickRedirect, false, 6507);
                }
            });
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6505);
    }
}
