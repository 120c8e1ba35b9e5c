/*
 * Handles a JS bridge QQ login by turning a successful OAuth result into an app login.
 * doOAuthSuccess sends the result to the network service for TYPE_OAUTH_LOGIN. The User that comes
 * back goes through onOAuthLoginSuccess, which stores it through UserCenter and reports its id to
 * the JS caller. Each method first lets PatchProxy divert the call to a registered replacement.
 */
package com.meituan.passport.jsbridge;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.UserCenter;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QQLoginJSHandler extends QQBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QQLoginJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eaa263383d9456d2a943d4069d81767d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eaa263383d9456d2a943d4069d81767d");
        } else {
            // Apart from the PatchProxy check, exec keeps the base behaviour unchanged.
            super.exec();
        }
    }

    @Override
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult result) {
        Object[] objArr = {activity, result};
        ChangeQuickRedirect changeQuickRedirect = QQLoginJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b10b3ace7a475d5e82f02eeface11f54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b10b3ace7a475d5e82f02eeface11f54");
            return;
        }
        // The base handling runs first, then the login request is built.
        super.doOAuthSuccess(activity, result);
        // The activity, the callback and a OneParam built from Param.b(result) are all set on the
        // service before the final b() call.
        INetWorkService<User> authLoginService = ControlerInstance.a().a(NetWorkServiceType.TYPE_OAUTH_LOGIN);
        authLoginService.a(activity);
        authLoginService.a(user -> {
            onOAuthLoginSuccess(user);
        });
        authLoginService.a(new OneParam(Param.b(result)));
        authLoginService.b();
    }

    public void onOAuthLoginSuccess(User user) {
        Object[] objArr = {user};
        ChangeQuickRedirect changeQuickRedirect = QQLoginJSHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3a360fb0edfdd5c8de7a4b65b098ded2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3a360fb0edfdd5c8de7a4b65b098ded2");
        } else if (!(user == null || jsHost() == null || jsHost().h() == null)) {
            UserCenter userCenter = UserCenter.a(jsHost().h());
            if (user != null) {
                // The user is handed to the UserCenter for jsHost().h() with the value 300. Then
                // the JS side gets a success status that carries user.id.
                userCenter.a(user, 300);
                doJsStatusCallback("succeed, userid: ", user.id);
            }
        }
    }

    @Override
    public String getSignature() {
        // Constant value; every call returns this same string.
        return "fYv2KiJ4fB94TWbMpr7W3Nhb0kOmlZWVWG+GFC2FJI1FASaHslAl3kv9R/1ba7AaAD9Z01OSaY65OBnr8SjQ8g==";
    }
}
