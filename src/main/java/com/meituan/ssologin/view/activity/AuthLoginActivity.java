/*
 * Runs a sign-in handoff and turns its result into an SSO id for a client. onCreate reads the
 * client id from the intent and starts a login through SsoLoginAgent with request code 1001. It
 * also marks AuthLoginInstance as logged in. When that login returns, onActivityResult restores
 * the tgc ticket from LoginInfo or from encrypted preferences and passes it to
 * AuthorizationPresenter.getSsoIdAuth. The outcome arrives through onLoginResponse or
 * onAuthFailed. Each of these notifies the listeners held by AuthLoginInstance, clears the
 * logged-in flag and the listeners, and closes the screen after 500 ms.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.AuthLoginInstance;
import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.callback.AuthorizationListener;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.response.TgcLoginResponse;
import com.meituan.ssologin.presenter.AuthorizationPresenter;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.TokenManager;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.IAuthorizationView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 功能：授权页面
 */

public class AuthLoginActivity extends BaseActivity implements IAuthorizationView {
    /**
     * Redirect hook checked at the top of the overridden methods: when PatchProxy.isSupport
     * reports true, the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the "key_client_id" extra; if it is null, the login result is reported as a
     * failure instead of requesting an SSO id.
     */
    public String       clientId;
    /**
     * Encrypts the tgc before it is stored under "key_tgc" and decrypts it when read back, so the
     * preference only ever holds the encrypted form.
     */
    public TokenManager tokenManager;
    public View         loadingContent;
    /**
     * Created in onCreate with this activity as its view; the result callbacks below take its
     * answers.
     */
    public AuthorizationPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14764161)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14764161);
            return;
        }
        // super.onCreate runs before setContentView so BaseActivity can apply the configured theme
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
        Utils.log(this, "打开了授权页面");
        loadingContent = findViewById(R.id.loading_content);
        clientId = getIntent().getStringExtra("key_client_id");
        tokenManager = new TokenManager();
        presenter = new AuthorizationPresenter(this);
        // Request code 1001 is the only code onActivityResult acts on; the two empty strings are
        // passed as they stand.
        SsoLoginAgent.instance.startLogin(AuthLoginActivity.this, "", "", 1001);
        // Set after the login is started and cleared again on every success or failure path.
        AuthLoginInstance.INSTANCE.setLoggedIn(true);
    }

    @Override
    public void openWebPage(String url) {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 8716352)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 8716352);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored here.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                // Both the returned intent and the client id are needed; if either is missing, OK
                // is still treated as an error.
                if (data != null && clientId != null) {
                    // The in-memory tgc wins; preferences are read only when it is empty, and if
                    // both are empty the presenter still receives that empty value.
                    if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                        String decryptStr = QuickPreferences.getInstance().getString("key_tgc", "");
                        if (!TextUtils.isEmpty(decryptStr)) {
                            decryptStr = tokenManager.decrypt(decryptStr);
                            LoginInfo.getInstance().setTgc(decryptStr);
                        }
                    }
                    presenter.getSsoIdAuth(clientId, LoginInfo.getInstance().getTgc());
                } else {
                    onAuthFailed(-1, "从大象授权遇到未知错误");
                }
            } else if (resultCode == RESULT_CANCELED) {
                onAuthFailed(-1, "您已取消授权");
            } else {
                onAuthFailed(-1, "授权失败");
            }
        }
    }

    @Override
    public void showProgress() {
        //不做事
    }

    @Override
    public void hideProgress() {
        //不做事
    }

    @Override
    public void onAuthDetails(int statusCode, String url, String instructions, List<String> autypeList, String regMobile, String hiddenMobile, List<AuthFactor> optionalAutypes) {
        //不做事
    }

    /**
     * Null response or null data returns without notifying anyone, so the screen stays open and
     * the listeners stay registered.
     */
    @Override
    public void onLoginResponse(TgcLoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 6329900)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 6329900);
            return;
        }
        if (response == null || response.getData() == null) return;
        // The new tgc is encrypted and saved before the ssoid is checked, so it is kept even when
        // the failure branch runs; an empty encryption result skips the save.
        String encryptedStr = tokenManager.encrypt(response.getData().getTgc());
        if (!TextUtils.isEmpty(encryptedStr)) {
            QuickPreferences.getInstance().putString2("key_tgc", encryptedStr);
        }
        if (!TextUtils.isEmpty(response.getData().getSsoid())) {
            for (AuthorizationListener listener : AuthLoginInstance.INSTANCE.getListeners()) {
                listener.onSuccess(response.getData().getSsoid(), response.getData().getFirstLoginType());
            }
            // Listeners are cleared only after all of them have been notified, so each one hears
            // the success once.
            AuthLoginInstance.INSTANCE.setLoggedIn(false);
            AuthLoginInstance.INSTANCE.clearListeners();
            finishDelayed();
        } else {
            onAuthFailed(-1, "登录信息为空");
        }
    }

    /**
     * Prefixes the message with the failure text, notifies every current listener, then resets
     * shared state; a later call finds no listeners left to notify.
     */
    @Override
    public void onAuthFailed(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 7539751)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 7539751);
            return;
        }
        for (AuthorizationListener listener : AuthLoginInstance.INSTANCE.getListeners()) {
            listener.onError(errorCode, "授权失败:" + message);
        }
        AuthLoginInstance.INSTANCE.setLoggedIn(false);
        AuthLoginInstance.INSTANCE.clearListeners();
        finishDelayed();
    }

    @Override
    public void needDegraded() {
    }

    /**
     * Observable.timer emits once after 500 ms; the consumer then finishes the activity with the
     * same fade animation used on entry, and an error is only printed.
     */
    private void finishDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15629357)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15629357);
            return;
        }
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        finish();
                        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
