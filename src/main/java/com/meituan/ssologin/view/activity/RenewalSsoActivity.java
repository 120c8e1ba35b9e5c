/*
 * Renews an SSO session id in an activity whose loading view can be hidden. On creation it
 * restores the stored TGC and asks AuthorizationPresenter for an ssoid for the given client id,
 * with a 10-second timeout. The presenter answers through the IAuthorizationView callbacks: a
 * direct login response, a failure, or a request for extra authentication that opens AuthActivity;
 * a result sent back through start() arrives in onNewIntent. Each outcome notifies the listeners
 * held by RenewalSsoidInstance, resets its renewing flag, clears the listeners and finishes the
 * activity, while awaitingResult and timeoutHandler turn a user backing out or a silent wait into
 * a failure.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.OnRenewalSsoidListener;
import com.meituan.ssologin.R;
import com.meituan.ssologin.RenewalSsoidInstance;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * ssoid续期组件
 */
public class RenewalSsoActivity extends BaseActivity implements IAuthorizationView {
    /**
     * Shared by every method's guard: when PatchProxy reports support for that method's key, the
     * call goes to PatchProxy.accessDispatch and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only read from the launch intent in onCreate; false hides loadingView, nothing else changes.
     */
    public boolean showUi;
    public AuthorizationPresenter presenter;
    public View loadingView;
    public TokenManager tokenManager;
    public String clientId;
    /**
     * Set true in onAuthDetails when AuthActivity is opened, cleared in onNewIntent; if onResume
     * finds it still true, the user came back without a result and the renewal fails.
     */
    public boolean awaitingResult;//是否等待授权结果页面的结果

    /**
     * The handler is built here rather than in onCreate, so it already exists when onCreate posts
     * the timeout; the no-argument Handler binds to the constructing thread's Looper.
     */
    public RenewalSsoActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16653721)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16653721);
            return;
        }
        showUi = true;
        // Any message fails the renewal with code -1; only what=0 is ever posted, and it is
        // removed in onAuthDetails and onDestroy.
        timeoutHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Utils.log(this, "handleMessage TIME OUT");
                onAuthFailed(-1, "TIME OUT");
                super.handleMessage(msg);
            }
        };
    }

    /**
     * CLEAR_TOP plus SINGLE_TOP make an existing instance at the top receive the intent in
     * onNewIntent instead of being recreated. No key_client_id is added, so if this creates a
     * fresh instance, onCreate skips the presenter call and the timeout ends it.
     */
    public static void start(Activity activity, String loginResult) {
        if (PatchProxy.isSupport(new Object[]{activity, loginResult}, null, changeQuickRedirect, 7078005)) {
            PatchProxy.accessDispatch(new Object[]{activity, loginResult}, null, changeQuickRedirect, 7078005);
            return;
        }
        Intent intent = new Intent(activity, RenewalSsoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("login_result", loginResult);
        HijackActivityApi.startActivity(activity, intent);
    }

    //带着登录结果回到此页面
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 9049919)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 9049919);
            return;
        }
        super.onNewIntent(intent);
        awaitingResult = false;
        // awaitingResult is cleared first because onResume follows onNewIntent; left true, it
        // would report failure right after a success.
        String result = intent.getStringExtra("login_result");
        Utils.log(RenewalSsoActivity.this, "走了new intent中的 授权成功");

        if (TextUtils.isEmpty(result)) {
            onAuthFailed(-1, "登录信息为空");
            return;
        }

        try {
            // optString returns an empty string and optInt returns 0 for missing keys, so a result
            // without ssoid ends in the else branch, while malformed JSON throws and is reported
            // by the catch as the same failure.
            JSONObject jo = new JSONObject(result);
            String ssoid = jo.optString("ssoid");
            String tgc = jo.optString("tgc");
            int tgcCookieExpireTime = jo.optInt("tgcCookieExpireTime");
            String tgcCookieName = jo.optString("tgcCookieName");
            String account = jo.optString("account");
            //保存TGC到Preferences
            String encrypt = tokenManager.encrypt(tgc);
            // The TGC is stored whenever encryption gives a non-empty value, even if ssoid is
            // empty and the renewal then fails.
            if (!TextUtils.isEmpty(encrypt)) {
                QuickPreferences.getInstance().putString2("key_tgc", encrypt);
            }
            if (!TextUtils.isEmpty(ssoid)) {
                //续期
                List<OnRenewalSsoidListener> listeners = RenewalSsoidInstance.instance.getListeners();
                String firstLoginType = jo.optString("firstLoginType");
                for (OnRenewalSsoidListener listener : listeners) {
                    listener.onRenewalSuccess(ssoid, firstLoginType);
                }
                Utils.log(RenewalSsoActivity.this, "走了new intent中的 授权返回成功");
                // Reset and clear run after every listener has been called, so listeners see the
                // new ssoid before the shared renewal state is wiped.
                RenewalSsoidInstance.instance.setRenewing(false);
                RenewalSsoidInstance.instance.clearListeners();
                finishAuth();
            } else {
                onAuthFailed(-1, "登录信息为空");
            }
        } catch (Exception e) {
            onAuthFailed(-1, "登录信息为空");
            e.printStackTrace();
        }
    }

    //展示鉴权界面
    @Override
    public void onAuthDetails(int code, String msg, String userId, List<String> factorList, String token, String processCode, List<AuthFactor> authFactors) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg, userId, factorList, token, processCode, authFactors}, this, changeQuickRedirect, 1725913)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, userId, factorList, token, processCode, authFactors}, this, changeQuickRedirect, 1725913);
            return;
        }
        // factorList and authFactors must be ArrayList instances at runtime, or these casts throw
        // ClassCastException.
        AuthActivity.start(RenewalSsoActivity.this, userId, (ArrayList<String>) factorList, token, processCode, (ArrayList<AuthFactor>) authFactors);
        Utils.log(RenewalSsoActivity.this, "RenewalSsoActivity onLoginAuth " + msg);
        // The timeout is cancelled so the 10-second limit does not fail the renewal while the user
        // is on the authentication page; from here on only onNewIntent or onResume ends the wait.
        timeoutHandler.removeMessages(0);
        awaitingResult = true;
    }

    @Override
    public void onLoginResponse(TgcLoginResponse tgcLoginResponse) {
        if (PatchProxy.isSupport(new Object[]{tgcLoginResponse}, this, changeQuickRedirect, 11866809)) {
            PatchProxy.accessDispatch(new Object[]{tgcLoginResponse}, this, changeQuickRedirect, 11866809);
            return;
        }
        // A null response or null data returns without notifying anyone; the pending timeout then
        // fails the renewal within 10 seconds unless onAuthDetails has already removed it.
        if (tgcLoginResponse == null || tgcLoginResponse.getData() == null) {
            return;
        }
        String encrypt = tokenManager.encrypt(tgcLoginResponse.getData().getTgc());
        if (!TextUtils.isEmpty(encrypt)) {
            QuickPreferences.getInstance().putString2("key_tgc", encrypt);
        }
        // Same success path as onNewIntent: listeners get the ssoid and firstLoginType, then the
        // renewal state is reset and the activity finishes.
        if (!TextUtils.isEmpty(tgcLoginResponse.getData().getSsoid())) {
            Utils.log(RenewalSsoActivity.this, "getSsoIdSuccess");
            List<OnRenewalSsoidListener> listeners = RenewalSsoidInstance.instance.getListeners();
            for (OnRenewalSsoidListener listener : listeners) {
                listener.onRenewalSuccess(tgcLoginResponse.getData().getSsoid(), tgcLoginResponse.getData().getFirstLoginType());
            }
            RenewalSsoidInstance.instance.setRenewing(false);
            RenewalSsoidInstance.instance.clearListeners();
            finishAuth();
        } else {
            onAuthFailed(-1, "登录信息为空");
        }
    }

    /**
     * Does nothing, like the next three callbacks; these presenter events have no effect here.
     */
    @Override
    public void openWebPage(String msg) {

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void needDegraded() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15842488)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15842488);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);

        Utils.log(RenewalSsoActivity.this, "打开ssoid续期页面");
        loadingView = findViewById(R.id.loading_content);
        clientId = getIntent().getStringExtra("key_client_id");
        // Defaults to true, so the loading view stays visible unless the caller passes false.
        showUi = getIntent().getBooleanExtra("key_show_ui", true);
        if (!showUi) {
            loadingView.setVisibility(View.GONE);
        }
        tokenManager = new TokenManager();
        presenter = new AuthorizationPresenter(this);
        // With a null client id no request is sent, and only the timeout or a new intent can end
        // the activity.
        if (clientId != null) {
            // An in-memory TGC takes precedence; the encrypted copy saved under key_tgc is
            // decrypted only when LoginInfo has none.
            if (TextUtils.isEmpty(LoginInfo.getInstance().getTgc())) {
                String storedTgc = QuickPreferences.getInstance().getString("key_tgc", "");
                if (!TextUtils.isEmpty(storedTgc)) {
                    LoginInfo.getInstance().setTgc(tokenManager.decrypt(storedTgc));
                }
            }
            presenter.getSsoIdAuth(clientId, LoginInfo.getInstance().getTgc());
        }
        // The timeout is armed even when no request was sent: 10000 ms means onAuthFailed(-1,
        // "TIME OUT") after 10 seconds unless removed first.
        timeoutHandler.sendEmptyMessageDelayed(0, 10000);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14514140)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14514140);
            return;
        }
        super.onResume();
        // False on the first resume after onCreate, so this fires only after AuthActivity was
        // opened and control returned without onNewIntent.
        if (awaitingResult) {
            Utils.log(RenewalSsoActivity.this, "RenewalSsoActivity 用户主动返回");
            onAuthFailed(-1, "登录信息为空");
        }
    }

    @Override
    public void onAuthFailed(int code, String msg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 7209897)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, 7209897);
            return;
        }
        Utils.log(RenewalSsoActivity.this, "getSsoIdFailed" + msg);
        //回调获取失败
        List<OnRenewalSsoidListener> listeners = RenewalSsoidInstance.instance.getListeners();
        for (OnRenewalSsoidListener listener : listeners) {
            listener.onRenewalError(code, msg);
        }
        RenewalSsoidInstance.instance.setRenewing(false);
        RenewalSsoidInstance.instance.clearListeners();
        finishAuth();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12788418)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12788418);
            return;
        }
        Utils.log(RenewalSsoActivity.this, "RenewalSsoActivity onDestroy");
        presenter.clearView();
        // Removing the timeout here keeps it from calling onAuthFailed after the activity is
        // destroyed.
        timeoutHandler.removeMessages(0);
        super.onDestroy();
    }

    private void finishAuth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12377163)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12377163);
            return;
        }
        // timer with a zero delay emits once on RxJava's default computation scheduler, so finish
        // and the exit transition run asynchronously on that thread rather than inside the calling
        // callback.
        Observable.timer(0, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        finish();
                        overridePendingTransition(R.anim.open_alpha_dialog, R.anim.close_alpha_dialog);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the timer are only printed; the activity then stays open.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Created in the constructor; onCreate posts message 0 with a 10000 ms delay.
     */
    public Handler timeoutHandler;

}
