/*
 * Runs a single-sign-on authorization step as a short-lived screen. It asks the presenter to
 * exchange a tgc for an SSO id. When openWebPage is called, it launches an external web view and
 * resumes with the tgc that comes back. Each listener path ends the same way: registered
 * AuthorizationInstance listeners hear of success or error, the logged-in flag set in onCreate is
 * cleared, the listeners are cleared and the screen finishes. A 10-second handler message guards
 * each request. That message is removed before the web view opens and when the activity is
 * destroyed.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.AuthorizationInstance;
import com.meituan.ssologin.R;
import com.meituan.ssologin.callback.AuthLoginListener;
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

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AuthorizationActivity extends BaseActivity implements IAuthorizationView {
    /**
     * Each method below first offers its call to PatchProxy and returns at once if a patch handles
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caller's client id from the key_client_id extra. A null value skips the tgc request and the
     * timeout entirely.
     */
    public String                     clientId;
    /**
     * True unless the key_show_ui extra is false, in which case the loading content is hidden.
     */
    public boolean                    showUi;
    public View                       loadingContent;
    public TokenManager               tokenManager;
    public AuthorizationPresenter     presenter;

    public AuthorizationActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6614344)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6614344);
            return;
        }
        // Default that holds until onCreate reads the extra.
        showUi = true;
        // fires when the authorization does not complete in time
        timeoutHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The failure path finishes the screen, so a timeout ends the flow with code -1.
                onAuthFailed(-1, "TIME OUT");
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8495690)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 8495690);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
        Utils.log(this, "打开了授权页面");
        loadingContent = findViewById(R.id.loading_content);
        clientId = getIntent().getStringExtra("key_client_id");
        // A missing cookie extra becomes an empty map, so the presenter always receives a map.
        HashMap<String, String> cookieInfo = (HashMap<String, String>) getIntent().getSerializableExtra("key_cookie_info");
        if (cookieInfo == null)
            cookieInfo = new HashMap<>();
        showUi = getIntent().getBooleanExtra("key_show_ui", true);
        if (!showUi) {
            loadingContent.setVisibility(View.GONE);
        }
        tokenManager = new TokenManager();
        presenter = new AuthorizationPresenter(this);
        if (clientId != null) {
            // A tgc already in memory is used as is. Otherwise the encrypted copy saved under
            // key_tgc is decrypted and cached in LoginInfo. An empty saved value leaves the tgc
            // empty, and the request is still sent.
            if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                String decryptStr = QuickPreferences.getInstance().getString("key_tgc", "");
                if (!TextUtils.isEmpty(decryptStr)) {
                    decryptStr = tokenManager.decrypt(decryptStr);
                    LoginInfo.getInstance().setTgc(decryptStr);
                }
            }
            presenter.getSsoIdByTgc(clientId, LoginInfo.getInstance().getTgc(), cookieInfo);
            // 10 * 1000 ms = 10 s. Unless openWebPage or onDestroy removes it first, the handler
            // then reports "TIME OUT" through onAuthFailed.
            timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);
        }
        // Set even when clientId is null. Every terminal path and onDestroy clear it again.
        AuthorizationInstance.INSTANCE.setLoggedIn(true);
    }

    @Override
    public void openWebPage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, 5029991)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, 5029991);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("messenger://app.example/NAWebview"));
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The url given by the caller travels as the link_url extra.
        intent.putExtra("link_url", url);
        // No timeout is pending while the web page is open; a failed launch is reported through
        // onAuthFailed.
        timeoutHandler.removeMessages(0);
        try {
            // Request code 1 is the only code onActivityResult acts on.
            HijackActivityApi.startActivityForResult(this, intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the launch ends the flow with code -1 and closes this screen.
            onAuthFailed(-1, "打开授权页面失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 3284652)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 3284652);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK without an intent gives no status to read, so it fails with code -1.
                if (data == null) {
                    onAuthFailed(-1, "授权失败:数据为空");
                    return;
                }
                // A missing code extra reads as -1 and falls to the default branch.
                int status = data.getIntExtra("code", -1);
                String tgc = data.getStringExtra("tgc");
                switch (status) {
                    case 200:
                        // Status 200 starts a second exchange with the returned tgc and an empty
                        // cookie map, and re-arms the 10-second timeout. It then caches the tgc in
                        // memory, and in preferences when encryption yields a non-empty string.
                        presenter.getSsoIdByTgc(clientId, tgc, new HashMap<String, String>());
                        timeoutHandler.sendEmptyMessageDelayed(0, 10 * 1000);
                        LoginInfo.getInstance().setTgc(tgc);
                        String encryptedStr = tokenManager.encrypt(tgc);
                        if (!TextUtils.isEmpty(encryptedStr)) {
                            QuickPreferences.getInstance().putString2("key_tgc", encryptedStr);
                        }
                        break;
                    // 20100, 20101 and 504 are passed on as the error code; other unknown statuses
                    // report -1.
                    case 20100:
                        onAuthFailed(20100, "大象Oauth用户拒绝授权");
                        break;
                    case 20101:
                        onAuthFailed(20101, "未从大象Oauth获取到用户信息");
                        break;
                    case 504:
                        onAuthFailed(504, "授权超时，请重试");
                        break;
                    case 20103:
                        // Unlike onAuthFailed, AuthLoginListener instances get onAuthLoginError
                        // and the rest get onError. The screen then finishes at once, without the
                        // 500 ms delay or the closing animation.
                        for (AuthorizationListener listener : AuthorizationInstance.INSTANCE.getListeners()) {
                            if (listener instanceof AuthLoginListener) {
                                ((AuthLoginListener) listener).onAuthLoginError(20103, "授权失败:从大象授权遇到未知错误");
                            } else {
                                listener.onError(20103, "授权失败:从大象授权遇到未知错误");
                            }
                        }
                        AuthorizationInstance.INSTANCE.setLoggedIn(false);
                        AuthorizationInstance.INSTANCE.clearListeners();
                        finish();
                        break;
                    default:
                        onAuthFailed(-1, "从大象授权遇到未知错误");
                        break;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel and any other result code both end with code -1.
                onAuthFailed(-1, "您已取消授权");
            } else {
                onAuthFailed(-1, "授权失败");
            }
        }
    }

    /**
     * Does nothing, so progress calls from the presenter leave the screen unchanged.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    /**
     * Has no effect here, like needDegraded below.
     */
    @Override
    public void onAuthDetails(int statusCode, String url, String instructions, List<String> autypeList, String regMobile, String hiddenMobile, List<AuthFactor> optionalAutypes) {

    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void onLoginResponse(TgcLoginResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 10370643)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 10370643);
            return;
        }
        // A missing response or data returns without notifying anyone. The pending timeout then
        // reports failure if the screen is still open.
        if (response == null || response.getData() == null) return;
        // The returned tgc is saved before the ssoid is checked, so it is kept even when the login
        // below fails.
        String encryptedStr = tokenManager.encrypt(response.getData().getTgc());
        if (!TextUtils.isEmpty(encryptedStr)) {
            QuickPreferences.getInstance().putString2("key_tgc", encryptedStr);
        }
        // Success needs a non-empty ssoid. Each listener gets it with the first login type, then
        // state is cleared as in onAuthFailed.
        if (!TextUtils.isEmpty(response.getData().getSsoid())) {
            for (AuthorizationListener listener : AuthorizationInstance.INSTANCE.getListeners()) {
                listener.onSuccess(response.getData().getSsoid(), response.getData().getFirstLoginType());
            }
            AuthorizationInstance.INSTANCE.setLoggedIn(false);
            AuthorizationInstance.INSTANCE.clearListeners();
            finishDelayed();
        } else {
            onAuthFailed(-1, "登录信息为空");
        }
    }

    @Override
    public void onAuthFailed(int errorCode, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 4242307)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 4242307);
            return;
        }
        // Each listener gets the message with the failure prefix added. For example, a cancel
        // arrives as that prefix plus the cancel text, with code -1.
        for (AuthorizationListener listener : AuthorizationInstance.INSTANCE.getListeners()) {
            listener.onError(errorCode, "授权失败:" + message);
        }
        AuthorizationInstance.INSTANCE.setLoggedIn(false);
        AuthorizationInstance.INSTANCE.clearListeners();
        finishDelayed();
    }

    private void finishDelayed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 628339)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 628339);
            return;
        }
        // Waits 500 ms before finishing, then applies the same fade animations used on opening. A
        // timer error is only printed.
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

    /**
     * Created in the constructor. Every send and remove uses message what 0, so removeMessages(0)
     * clears whichever timeout is pending.
     */
    public Handler timeoutHandler;

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 20208)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 20208);
            return;
        }
        // Clears the flag even if a terminal path already did. It also drops any pending timeout
        // so it cannot fire after the screen is gone.
        AuthorizationInstance.INSTANCE.setLoggedIn(false);
        timeoutHandler.removeMessages(0);
        super.onDestroy();
    }

}
