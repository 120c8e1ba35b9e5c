/*
 * Drives the native account-and-password sign-in screen. It reads its mode (loginType 1 to 5) from
 * the launching Intent, lays out the buttons, agreement text and extra entrances for that mode,
 * and sends credentials to LoginPresenter, which answers through the ILoginView callbacks below. A
 * login succeeds either through onLoginSuccess with a LoginResponse, or through an Intent tagged
 * other_login_success that carries a JSON string. Both paths store the ticket in LoginInfo,
 * preferences and WebView cookies, then return a LoginResult to the caller or forward the JSON.
 * The static launch helpers build Intents with the extras that onCreate, onNewIntent and
 * setupByLoginType read, choosing an implicit or explicit Intent by isDxClientApp, and a layout
 * listener slides rootView so the buttons stay above the keyboard.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.ssologin.HostFactory;
import com.meituan.ssologin.R;
import com.meituan.ssologin.SsoLoginAgent;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.entity.LoginResult;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.presenter.LoginPresenter;
import com.meituan.ssologin.utils.AnalyseUtils;
import com.meituan.ssologin.utils.DialogManager;
import com.meituan.ssologin.utils.OnMultiClickListener;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.TokenManager;
import com.meituan.ssologin.utils.DensityUtil;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.api.ILoginView;
import com.meituan.ssologin.view.fragment.ImgAuthCodeFragment;
import com.meituan.ssologin.view.widget.AgreementClickSpan;
import com.meituan.ssologin.view.widget.EntranceView;
import com.meituan.ssologin.view.widget.LoginEditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class JTLoginActivity extends BaseActivity implements ILoginView {
    public LoginEditText userNameEdit;

    public LoginEditText passwordEdit;

    public TextView smsLoginBtn;

    public TextView moreBtn;

    public TextView unableAuthBtn;

    public TextView authPhoneText;

    public TextView forgetBtn;

    public TextView backBtn;

    public Button actionBtn;

    /**
     * Mode read from intent_key_type in setupByLoginType, defaulting to 1. doLogin and both
     * success handlers branch on it; 2 is the account-authentication mode, where the user name is
     * locked and results are forwarded instead of returned.
     */
    public int loginType = 1;

    /**
     * Account of the most recent successful login, taken from the response or from the
     * other_login_success JSON. LoginResult receives an empty string in its place when it is null.
     */
    public String account;

    public DialogManager dialogManager;
    public LoginPresenter loginPresenter;

    public View loginButtons;

    // 为键盘是否是弹出状态的记录
    public boolean keyboardShown;

    public RelativeLayout rootView;

    public TextView loginTitle;
    public AuthFirstController authFirstController;

    /**
     * 统一认证登录协议
     */
    public ImageView agreementCheckBox;
    public TextView agreementText;
    public View agreementContainer;
    /**
     * 点击整个checkbox区域
     */
    public View agreementWrap;
    /**
     * Set in setupByLoginType once a non-empty agreement map is configured. While it is true, the
     * login button does not proceed until agreementCheckBox is selected.
     */
    public boolean hasAgreement;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jt_login);
        overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
        // The presenter, dialogs and auth-first controller must exist before the Intent handling
        // below, because fillFromIntent may call doLogin or loadDegradedConfig straight away.
        loginPresenter = new LoginPresenter(this);
        dialogManager = new DialogManager(this);
        authFirstController = new AuthFirstController(this);
        // Views are bound first because handleIntent and setupByLoginType write into them; click,
        // text and layout listeners are attached last.
        initViews();
        handleIntent(this.getIntent());
        setupByLoginType(getIntent());
        bindListeners();

        // The page-view event carries the loginType that setupByLoginType has just read, so it has
        // to stay after that call.
        Map pageViewLabFull = AnalyseUtils.newParamMap();
        pageViewLabFull.put("type", "" + this.loginType);
        AnalyseUtils.reportEvent(this, "b_oa_14z7281q_mc", pageViewLabFull);
    }

    /**
     * On first creation only the other_login_success tag is acted on; the other back-from tags are
     * handled in onNewIntent. A missing Intent, tag or result string makes it return without doing
     * anything.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String backFrom = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(backFrom)) {
                return;
            }

            if ("other_login_success".equals(backFrom)) {
                // 处理 其他登录成功后解析登录信息的回调
                String loginResultString = intent.getStringExtra("login_result");

                Utils.log(JTLoginActivity.this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(loginResultString)) {
                    return;
                }

                try {
                    // optString and optInt fall back to an empty string and 0 for absent keys, so
                    // a partial JSON still reaches processLoginSuccess; only malformed JSON is
                    // caught and logged.
                    JSONObject jsonObject = new JSONObject(loginResultString);
                    String ssoId = jsonObject.optString("ssoid");
                    String tgc = jsonObject.optString("tgc");
                    int tgcCookieExpireTime = jsonObject.optInt("tgcCookieExpireTime");
                    String tgcCookieName = jsonObject.optString("tgcCookieName");
                    String loginAccount = jsonObject.optString("account");
                    String firstLoginType = jsonObject.optString("firstLoginType");
                    processLoginSuccess(ssoId, tgc, tgcCookieExpireTime, tgcCookieName, loginAccount, firstLoginType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindListeners() {
        moreBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Utils.showContactDialog(JTLoginActivity.this, dialogManager);
            }
        });

        smsLoginBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // An all-digit user name is not forwarded and an empty string goes instead.
                // Because the pattern also matches an empty string, an empty field passes empty
                // too.
                VerifyAccountAndPhoneActivity.startForAccount(JTLoginActivity.this, isNumeric(userNameEdit.getText()) ? "" : userNameEdit.getText());
            }
        });

        forgetBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // Applies the same all-digits filter as the SMS button before opening the
                // forgot-password flow.
                VerifyAccountAndPhoneActivity.startForForget(JTLoginActivity.this, isNumeric(userNameEdit.getText()) ? "" : userNameEdit.getText(), 2);
            }
        });

        actionBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // 焦点在密码输入框时，点击登录按钮就隐藏键盘
                View currentFocus = getWindow().getDecorView().findFocus();
                // The exact input-type match singles out a plain password field, so the keyboard
                // is hidden before any toast appears. A focused user-name field keeps its keyboard
                // if the agreement check below fails.
                if (currentFocus instanceof EditText && ((EditText) currentFocus).getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    Utils.hideKeyboard(JTLoginActivity.this);
                }
                // The box is only consulted when setupByLoginType configured agreements. Otherwise
                // the click goes straight to doLogin, which runs its own empty-field checks.
                if (hasAgreement && !agreementCheckBox.isSelected()) {
                    Toast.makeText(JTLoginActivity.this, "请勾选同意后再进行登录", Toast.LENGTH_SHORT).show();
                } else {
                    doLogin();
                    Utils.hideKeyboard(JTLoginActivity.this);
                }
            }
        });

        unableAuthBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onSingleClick(View view) {
                showContactDialog();
            }
        });


        userNameEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers recompute whether actionBtn is enabled on every edit of either
                // field.
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onSingleClick(View view) {
                JTLoginActivity.this.finish();
            }
        });

        // Runs on every layout pass. keyboardShown ensures the slide animation starts once when
        // the keyboard appears and once when it hides, not on each pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 用来存储获取到的屏幕可见区域矩形
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // The visible frame's bottom rises when the keyboard opens, so the gap to the full
                // root height approximates the keyboard height.
                int heightDifference = screenHeight - r.bottom;
                int offset = 0;
                // 如果高度差大于屏幕高度的三分之一，则认为键盘展开
                if (heightDifference > screenHeight / 3) {
                    if (!keyboardShown) {
                        // The target line is 16dp below the button block. Example: screen 2000px,
                        // visible bottom 1200px, buttons bottom 1300px, 16dp = 48px. The target is
                        // 1348, which lies below 1200, so offset = -(1348 - 1200 + 48) = -196 and
                        // the view slides up 196px.
                        int loginButtonsBottom = (int) (loginButtons.getBottom() + Utils.dpToPx(16, getResources().getDisplayMetrics()));
                        if (r.bottom < loginButtonsBottom) {
                            offset = (int) -(loginButtonsBottom - r.bottom + Utils.dpToPx(16, getResources().getDisplayMetrics()));
                        }
                        // The flag is set even when offset stays 0. In that case moveRootView does
                        // nothing, but the later hide still animates back to 0.
                        keyboardShown = true;
                        moveRootView(offset);
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        resetRootViewPosition();
                    }
                }
            }
        });
    }

    /**
     * The regex must match the whole string with zero or more digits, so an empty string counts as
     * numeric; a null argument would throw.
     */
    private boolean isNumeric(String content) {
        if (content.matches("[0-9]*")) {
            return true;
        } else {
            return false;
        }
    }


    // 重置rootView的位置
    private void resetRootViewPosition() {
        // Animates translationY back to 0 over 200 ms with deceleration, undoing whatever offset
        // moveRootView applied.
        rootView.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    // 调整rootView的位置，使登录按钮可见
    private void moveRootView(int offset) {
        // An offset of zero means the buttons are already above the keyboard, so no animation is
        // started.
        if (offset != 0) {
        } else {
            // 如果偏移量为零，则不需要调整布局，直接返回即可
            return;
        }
        rootView.animate().translationY(offset).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any dialog shown through dialogManager is closed whenever the screen leaves the
        // foreground.
        dialogManager.dismissDialog();
    }

    @Override
    public void onDestroy() {
        dialogManager.dismissDialog();
        // The presenter's disposables are cleared while the activity is still alive, before
        // super.onDestroy runs.
        loginPresenter.clearDisposables();
        super.onDestroy();
    }

    /**
     * Reached when an existing instance is reused, which the CLEAR_TOP plus SINGLE_TOP flags of
     * most launch helpers allow. The back-from tag selects the branch, and unknown tags are
     * ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String backFrom = intent.getStringExtra("intent_key_back_from");
            if (TextUtils.isEmpty(backFrom)) {
                return;
            }

            if ("back_from_reset_password".equals(backFrom)) {
                // Returning from a password reset keeps the user name, clears the old password and
                // focuses that field. updateLoginButton then brings the button state in line with
                // the new contents.
                String userName = intent.getStringExtra("intent_key_username");
                userNameEdit.setText(userName);
                passwordEdit.setText("");
                passwordEdit.requestInputFocus();
                updateLoginButton();
            } else if ("back_from_pwd_auth".equals(backFrom)) {
                // A return from password auth switches this instance to the mode in
                // intent_key_type and reruns the full mode setup with the new Intent, with the
                // back button shown.
                findViewById(R.id.mBackBtn).setVisibility(View.VISIBLE);
                loginType = intent.getIntExtra("intent_key_type", 1);
                setupByLoginType(intent);
            } else if ("back_from_degraded".equals(backFrom)) {
                // After a degraded flow, the presenter reloads its degraded configuration.
                loginPresenter.loadDegradedConfig();
            } else if ("other_login_success".equals(backFrom)) {
                // 处理 其他登录成功后解析登录信息的回调
                String loginResultString = intent.getStringExtra("login_result");

                Utils.log(JTLoginActivity.this, "走了new intent中的 登录成功");
                if (TextUtils.isEmpty(loginResultString)) {
                    return;
                }

                try {
                    // Parsed the same way as in handleIntent, for the case where this instance
                    // already existed.
                    JSONObject jsonObject = new JSONObject(loginResultString);
                    String ssoId = jsonObject.optString("ssoid");
                    String tgc = jsonObject.optString("tgc");
                    int tgcCookieExpireTime = jsonObject.optInt("tgcCookieExpireTime");
                    String tgcCookieName = jsonObject.optString("tgcCookieName");
                    String loginAccount = jsonObject.optString("account");
                    String firstLoginType = jsonObject.optString("firstLoginType");
                    processLoginSuccess(ssoId, tgc, tgcCookieExpireTime, tgcCookieName, loginAccount, firstLoginType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // 处理登录接口返回的登录成功数据
    private void handleLoginData(LoginResponse.Data data) {
        Utils.log(JTLoginActivity.this, "processLoginSuccess 走了processLoginSuccess");

        account = data.getAccount();

        // The raw ticket goes into the in-memory LoginInfo, while preferences receive only the
        // TokenManager-encrypted form. An empty encryption result leaves the stored value
        // untouched.
        LoginInfo.getInstance().setTgc(data.getTgc());
        String tgc = new TokenManager().encrypt(data.getTgc());
        if (!TextUtils.isEmpty(tgc)) {
            QuickPreferences.getInstance().putString2("key_tgc", tgc);
        }
        QuickPreferences.getInstance().putString2("key_tgc_cookie", data.getTgcCookieName());
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The same cookie is written for both the http and https forms of the SSO host. The
            // Expires attribute carries the numeric expire time as given, URL-encoded.
            cookieManager.setCookie("http://" + HostFactory.hosts.getSsoHost(), data.getTgcCookieName() + "=" + URLEncoder.encode(data.getTgc(), "UTF-8") + ";Expires=" + URLEncoder.encode("" + data.getTgcCookieExpireTime(), "UTF-8"));
            cookieManager.setCookie("https://" + HostFactory.hosts.getSsoHost(), data.getTgcCookieName() + "=" + URLEncoder.encode(data.getTgc(), "UTF-8") + ";Expires=" + URLEncoder.encode("" + data.getTgcCookieExpireTime(), "UTF-8"));
            // CookieManager.flush exists from Lollipop onward and persists the cookies straight
            // away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        } catch (Throwable e) {
            // Throwable is caught so that a cookie failure still lets the result be delivered
            // below.
            e.printStackTrace();
        }

        try {
            Intent intentResult = new Intent();
            // LoginResult gets an empty account in place of null, and null in place of an empty
            // firstLoginType. The JSONObject built next carries the raw values for forwarding.
            String loginResult = new Gson().toJson(new LoginResult(data.getSsoid(), HostFactory.hosts.getEnv(), account == null ? "" : account, TextUtils.isEmpty(data.getFirstLoginType()) ? null : data.getFirstLoginType()));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", data.getSsoid());
            jsonObject.put("tgc", data.getTgc());
            jsonObject.put("tgcCookieExpireTime", data.getTgcCookieExpireTime());
            jsonObject.put("tgcCookieName", data.getTgcCookieName());
            jsonObject.put("account", data.getAccount());
            jsonObject.put("firstLoginType", data.getFirstLoginType());

            // In account-auth mode the JSON is forwarded, either to a JTLoginActivity as
            // other_login_success (pattern 1) or to VerifyAccountAndPhoneActivity (pattern 2). The
            // success event is not reported in this branch.
            if (loginType == 2) {
                if (1 == GlobalLoginPattern.getLoginPattern()) {
                    launchOtherLoginSuccess(JTLoginActivity.this, jsonObject.toString());
                } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                    VerifyAccountAndPhoneActivity.startOtherLoginSuccess(JTLoginActivity.this, jsonObject.toString());
                }
                if (!isDxClientApp()) {
                    finish();
                }
            } else {
                // In isDxClientApp mode the serialized result goes to onLoginResult and the screen
                // stays open. Otherwise pattern 1 returns it as login_result with RESULT_OK and
                // finishes, and pattern 2 forwards the JSON without finishing.
                if (isDxClientApp()) {
                    onLoginResult(loginResult);
                } else {
                    if (1 == GlobalLoginPattern.getLoginPattern()) {
                        intentResult.putExtra("login_result", loginResult);
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                        VerifyAccountAndPhoneActivity.startOtherLoginSuccess(JTLoginActivity.this, jsonObject.toString());
                    }
                }
                overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
                // 上报登录成功
                Map jsonMap = AnalyseUtils.newParamMap();
                AnalyseUtils.reportEvent(JTLoginActivity.this, "b_oa_494xqigx_mc", jsonMap);
            }
        } catch (Exception e) {
            // An exception while building or routing the result is only logged, after the ticket
            // has already been stored above.
            e.printStackTrace();
        }
    }

    // 处理其他方式登录成功后传回的登录信息
    private void processLoginSuccess(String ssoId, String tgc, int tgcCookieExpireTime, String tgcCookieName, String loginAccount, String firstLoginType) {
        Utils.log(JTLoginActivity.this, "processLoginSuccess 走了processLoginSuccess");

        // Mirrors handleLoginData step for step, but takes loose values parsed from the
        // other_login_success JSON; storage and routing changes have to be kept in step in both
        // methods.
        account = loginAccount;

        LoginInfo.getInstance().setTgc(tgc);
        String tgc1 = new TokenManager().encrypt(tgc);
        if (!TextUtils.isEmpty(tgc1)) {
            QuickPreferences.getInstance().putString2("key_tgc", tgc1);
        }
        QuickPreferences.getInstance().putString2("key_tgc_cookie", tgcCookieName);
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Cookie form is name=encodedTicket;Expires=encodedTime, written for both http and
            // https.
            cookieManager.setCookie("http://" + HostFactory.hosts.getSsoHost(), tgcCookieName + "=" + URLEncoder.encode(tgc, "UTF-8") + ";Expires=" + URLEncoder.encode("" + tgcCookieExpireTime, "UTF-8"));
            cookieManager.setCookie("https://" + HostFactory.hosts.getSsoHost(), tgcCookieName + "=" + URLEncoder.encode(tgc, "UTF-8") + ";Expires=" + URLEncoder.encode("" + tgcCookieExpireTime, "UTF-8"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            Intent intentResult = new Intent();
            String loginResult = new Gson().toJson(new LoginResult(ssoId, HostFactory.hosts.getEnv(), account == null ? "" : account, TextUtils.isEmpty(firstLoginType) ? null : firstLoginType));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ssoid", ssoId);
            jsonObject.put("tgc", tgc);
            jsonObject.put("tgcCookieExpireTime", tgcCookieExpireTime);
            jsonObject.put("tgcCookieName", tgcCookieName);
            // Uses the account field just set from loginAccount. Android's JSONObject drops a key
            // whose value is null, so a null account is left out of the forwarded JSON, while
            // LoginResult gets an empty string.
            jsonObject.put("account", account);
            jsonObject.put("firstLoginType", firstLoginType);

            // Routing is identical to handleLoginData, so the same loginType and pattern rules
            // apply.
            if (loginType == 2) {
                if (1 == GlobalLoginPattern.getLoginPattern()) {
                    launchOtherLoginSuccess(JTLoginActivity.this, jsonObject.toString());
                } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                    VerifyAccountAndPhoneActivity.startOtherLoginSuccess(JTLoginActivity.this, jsonObject.toString());
                }
                if (!isDxClientApp()) {
                    finish();
                }
            } else {
                if (isDxClientApp()) {
                    onLoginResult(loginResult);
                } else {
                    if (1 == GlobalLoginPattern.getLoginPattern()) {
                        intentResult.putExtra("login_result", loginResult);
                        setResult(Activity.RESULT_OK, intentResult);
                        finish();
                    } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                        VerifyAccountAndPhoneActivity.startOtherLoginSuccess(JTLoginActivity.this, jsonObject.toString());
                    }
                }
                overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
                // 上报登录成功
                Map jsonMap = AnalyseUtils.newParamMap();
                AnalyseUtils.reportEvent(JTLoginActivity.this, "b_oa_494xqigx_mc", jsonMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * degradeToWebLogin starts WebViewActivity with request code 10001; request code 102 carries a
     * token back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 网页登录页面返回
        if (requestCode == 10001) {
            // A null data Intent counts as cancellation and closes this screen outside
            // isDxClientApp mode. A non-null Intent with any result other than RESULT_OK is
            // ignored.
            if (data != null) {
                if (resultCode == RESULT_OK) {
                    Utils.log(JTLoginActivity.this, "onActivityResult i版登录成功");

                    if (isDxClientApp()) {
                        onLoginResult(data.getStringExtra("login_result"));
                    } else {
                        // The web page's result Intent is passed through unchanged to this
                        // activity's own caller.
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    // 上报i版登录成功
                    Map jsonMap = AnalyseUtils.newParamMap();
                    jsonMap.put("type", "i");
                    AnalyseUtils.reportEvent(JTLoginActivity.this, "b_oa_494xqigx_mc", jsonMap);
                }
            } else {
                Utils.log(JTLoginActivity.this, "i版取消登录");
                if (!isDxClientApp()) {
                    finish();
                }
            }
        } else if (requestCode == 102) {
            // The returned token is exchanged through loginWithAccount together with the device
            // id; an empty token does nothing.
            if (data != null && resultCode == RESULT_OK) {
                String mt_token = data.getStringExtra("token");
                if (!TextUtils.isEmpty(mt_token)) {
                    loginPresenter.loginWithAccount(mt_token, Utils.getDeviceId(this));
                }
            }
        }
    }

    private void updateLoginButton() {
        // Enabled only when both fields are non-empty. Whitespace counts as content here; doLogin
        // rejects blank values after trimming.
        if (TextUtils.isEmpty(userNameEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
            actionBtn.setEnabled(false);
        } else {
            actionBtn.setEnabled(true);
        }
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.mRootView);

        loginTitle = (TextView) findViewById(R.id.mLoginTitle);
        // The title logo is attached only in pattern 1, with a builder whose isShowLogo is true.
        // Pattern 2 always clears it, and with no builder the layout's own drawables stay.
        if (1 == GlobalLoginPattern.getLoginPattern()) {
            if (SsoLoginAgent.instance.getBuilder() != null) {
                if (SsoLoginAgent.instance.getBuilder().isShowLogo()) {
                    // 需要显示sdk置入的logo图
                    Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_logo);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    loginTitle.setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    loginTitle.setCompoundDrawables(null, null, null, null);
                }
            }
        } else if (2 == GlobalLoginPattern.getLoginPattern()) {
            loginTitle.setCompoundDrawables(null, null, null, null);
        }

        userNameEdit = (LoginEditText) findViewById(R.id.mUserNameEdit);
        passwordEdit = (LoginEditText) findViewById(R.id.mPasswordEdit);
        smsLoginBtn = (TextView) findViewById(R.id.mSmsLoginBtn);

        // In pattern 2 the SMS entry is INVISIBLE rather than GONE, so it keeps its space in the
        // layout. setupByLoginType repeats this choice for type 1.
        if (2 == GlobalLoginPattern.getLoginPattern()) {
            smsLoginBtn.setVisibility(View.INVISIBLE);
        } else if (1 == GlobalLoginPattern.getLoginPattern()) {
            smsLoginBtn.setVisibility(View.VISIBLE);
        }

        moreBtn = (TextView) findViewById(R.id.mMore);
        unableAuthBtn = (TextView) findViewById(R.id.mUnableAuthBtn);
        authPhoneText = (TextView) findViewById(R.id.mAuthPhoneText);
        agreementText = (TextView) findViewById(R.id.agreement_tv);
        agreementContainer = findViewById(R.id.agreenment_container);
        agreementCheckBox = (ImageView) findViewById(R.id.agreement_rb);
        agreementWrap = findViewById(R.id.agreement_wrap);
        // A tap anywhere in the wrapper toggles the selected state of agreementCheckBox, which is
        // the state actionBtn checks before logging in.
        agreementWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
            }
        });
        forgetBtn = (TextView) findViewById(R.id.mForgetBtn);
        actionBtn = (Button) findViewById(R.id.mActionBtn);
        backBtn = (TextView) findViewById(R.id.mBackBtn);
        loginButtons = findViewById(R.id.mLoginBtns);

    }

    private void setupByLoginType(Intent data) {
        // The type defaults to 1 when the Intent has none. fillFromIntent runs before the switch,
        // so for any type an Intent carrying both credentials triggers doLogin before the
        // type-specific steps.
        loginType = data.getIntExtra("intent_key_type", 1);
        fillFromIntent(data);
        String userName = data.getStringExtra("intent_key_username");

        switch (loginType) {
            case 1:
                forgetBtn.setVisibility(View.VISIBLE);
                if (2 == GlobalLoginPattern.getLoginPattern()) {
                    smsLoginBtn.setVisibility(View.INVISIBLE);
                } else if (1 == GlobalLoginPattern.getLoginPattern()) {
                    smsLoginBtn.setVisibility(View.VISIBLE);
                }
                moreBtn.setVisibility(View.VISIBLE);
                // More is visible by default and is hidden only when a builder exists and
                // isShowMore is false.
                if (SsoLoginAgent.instance.getBuilder() != null && !SsoLoginAgent.instance.getBuilder().isShowMore()) {
                    moreBtn.setVisibility(View.GONE);
                }
                unableAuthBtn.setVisibility(View.GONE);
                userNameEdit.setEditable(true);

                if (SsoLoginAgent.instance.getBuilder() != null) {
                    // The back button always shows in pattern 2, and in pattern 1 only when the
                    // builder asks for it.
                    if ((1 == GlobalLoginPattern.getLoginPattern() && SsoLoginAgent.instance.getBuilder().isShowBack()) || GlobalLoginPattern.getLoginPattern() == 2) {
                        backBtn.setVisibility(View.VISIBLE);
                    } else {
                        backBtn.setVisibility(View.GONE);
                    }

                    Map<String, String> agreementMap = SsoLoginAgent.instance.getBuilder().getAgreements();
                    if (agreementMap != null && agreementMap.size() > 0) {
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        // i counts every entry, skipped ones included, so whether a separator
                        // follows depends on the entry's position in the map, not on how many
                        // names were written.
                        int i = 0;
                        for (Map.Entry<String, String> entry : agreementMap.entrySet()) {
                            i++;
                            String name = entry.getKey();
                            final String url = entry.getValue();
                            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                                // The lead-in text is added only before the first valid name, so a
                                // map made up of empty entries leaves the builder empty.
                                if (stringBuilder.length() == 0) {
                                    stringBuilder.append("我已阅读并同意 ");
                                }
                                int start = stringBuilder.length();
                                stringBuilder.append(name);
                                if (i != agreementMap.size()) {
                                    stringBuilder.append("、");
                                }
                                // The span covers the name plus its trailing separator. Example:
                                // entries A and B with URLs give 我已阅读并同意 A、B, where A、 opens A's
                                // URL and B opens B's, each in CommonWebViewActivity titled with
                                // its name.
                                stringBuilder.setSpan(new AgreementClickSpan(this, Color.parseColor("#0A70F5"), false) {
                                    @Override
                                    public void onClick(View widget) {
                                        CommonWebViewActivity.startWithTitle(JTLoginActivity.this, url, name);
                                    }
                                }, start, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                        // When the last map entries were skipped, a dangling separator can remain
                        // after the last written name, and it is removed here.
                        if (stringBuilder.length() > 0 && stringBuilder.charAt(stringBuilder.length() - 1) == '、') {
                            stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                        }
                        // A non-empty map never has an empty string form. So any configured
                        // agreements set hasAgreement, show the container and give actionBtn a
                        // 15dp top margin, even if every entry was skipped.
                        if (agreementMap.toString().length() > 0) {
                            hasAgreement = true;
                            agreementContainer.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams needHoldPwdLayoutParams = (RelativeLayout.LayoutParams) actionBtn.getLayoutParams();
                            needHoldPwdLayoutParams.topMargin = DensityUtil.dip2px(this, 15f);
                            actionBtn.setLayoutParams(needHoldPwdLayoutParams);
                            // LinkMovementMethod is what makes the click spans respond to taps;
                            // the highlight colour set next replaces the default pressed
                            // highlight.
                            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
                            agreementText.setText(stringBuilder);
                            agreementText.setHighlightColor(Color.parseColor("#ffffff"));
                        }
                    }

                    String title = SsoLoginAgent.instance.getBuilder().getEntranceTitle();
                    Map<String, OnMultiClickListener> entryMap = SsoLoginAgent.instance.getBuilder().getClickListeners();
                    // 如果需要显示其他登录入口
                    if (entryMap != null && entryMap.size() > 0) {
                        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.entrance_relative_layout1);
                        // The entry map and title are handed to an EntranceView, which is added
                        // aligned to the bottom of entrance_relative_layout1.
                        EntranceView entranceView = new EntranceView(this, entryMap, title);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        relativeLayout.addView(entranceView, params);
                    }
                }

                // When the password field gains focus and a user name is already typed, the
                // presenter checks that account's channel with the device id.
                passwordEdit.setInputFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && !TextUtils.isEmpty(userNameEdit.getText())) {
                            loginPresenter.checkAccountChannel(userNameEdit.getText(), Utils.getDeviceId(JTLoginActivity.this));
                        }
                    }
                });
                break;
            case 2:
                // Account-auth mode hides the recovery, SMS and more entries, shows the contact
                // entry and locks the user name.
                forgetBtn.setVisibility(View.GONE);
                smsLoginBtn.setVisibility(View.GONE);
                moreBtn.setVisibility(View.GONE);
                unableAuthBtn.setVisibility(View.VISIBLE);
                userNameEdit.setEditable(false);
                // The phone line starts hidden and is shown, with the number, only when
                // intent_key_phone is non-empty.
                authPhoneText.setVisibility(View.INVISIBLE);
                String mobile = data.getStringExtra("intent_key_phone");
                if (TextUtils.isEmpty(mobile)) {
                    authPhoneText.setVisibility(View.INVISIBLE);
                } else {
                    authPhoneText.setVisibility(View.VISIBLE);
                    authPhoneText.setText("认证手机号：" + mobile);
                }
                break;
            case 3:
                // Types 3 and 5 do not stay on this form. They open VerifyAccountAndPhoneActivity
                // at once, in its forget flow and its plain flow respectively.
                VerifyAccountAndPhoneActivity.startForForget(JTLoginActivity.this, userName, 2);
                break;
            case 4:
                ArrayList<String> authWays = data.getStringArrayListExtra("intent_key_authways");
                String phone = data.getStringExtra("intent_key_mobile");
                String interCode = data.getStringExtra("intent_key_inter_code");
                ArrayList<AuthFactor> factors = (ArrayList<AuthFactor>) data.getSerializableExtra("intent_key_factor_list");
                // The auth-first path needs a builder with isAuthFirst and at least one factor; it
                // shows progress while authFirstController runs. Otherwise AuthActivity opens with
                // the raw extras.
                if (SsoLoginAgent.instance.getBuilder() != null
                        && SsoLoginAgent.instance.getBuilder().isAuthFirst()
                        && factors != null
                        && factors.size() > 0) {
                    showProgress();
                    authFirstController.startAuth(interCode, phone, userName, factors);
                } else {
                    AuthActivity.start(this, userName, authWays, phone, interCode, factors);
                }
                break;
            case 5:
                VerifyAccountAndPhoneActivity.start(JTLoginActivity.this, userName, 2);
                break;
            default:
                break;
        }
    }

    private void fillFromIntent(Intent data) {
        // The title depends on the mode: the account-auth string for type 2; otherwise the
        // builder's title in pattern 1, or the account-password string in pattern 2. Without a
        // builder, non-2 modes keep the layout's title text.
        if (loginType == 2) {
            loginTitle.setText(R.string.account_auth);
            loginTitle.setCompoundDrawables(null, null, null, null);
        } else if (SsoLoginAgent.instance.getBuilder() != null) {
            if (1 == GlobalLoginPattern.getLoginPattern()) {
                loginTitle.setText(SsoLoginAgent.instance.getBuilder().getTitle());
                loginTitle.setTextColor(Color.parseColor("#222222"));
                loginTitle.setTypeface(Typeface.DEFAULT_BOLD);
            } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                loginTitle.setText(R.string.login_by_account_pass);
                loginTitle.setTextColor(Color.parseColor("#de000000"));
            }
        }

        String text = data.getStringExtra("intent_key_username");
        // Null extras become empty strings, so neither field ever receives null.
        if (text == null) {
            text = "";
        }
        userNameEdit.setText(text);

        text = data.getStringExtra("intent_key_pass");
        if (text == null) {
            text = "";
        }
        passwordEdit.setText(text);

        // When both credentials are supplied, login starts automatically. Otherwise focus moves to
        // the first empty field and the degraded configuration is loaded instead.
        if (!TextUtils.isEmpty(userNameEdit.getText()) && !TextUtils.isEmpty(passwordEdit.getText())) {
            doLogin();
        } else {
            if (!TextUtils.isEmpty(userNameEdit.getText()) && TextUtils.isEmpty(passwordEdit.getText())) {
                passwordEdit.requestInputFocus();
            } else if (TextUtils.isEmpty(userNameEdit.getText())) {
                userNameEdit.requestInputFocus();
            }
            loginPresenter.loadDegradedConfig();
        }
    }


    /**
     * Position 0 sends mail and position 1 places a call, matching the order in which the two
     * strings are added.
     */
    private void showContactDialog() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.send_mail_to_6000));
        items.add(getString(R.string.tel_to_6000));
        dialogManager.showBottomSheet(items, new DialogManager.OnDialogItemClickListener() {
            @Override
            public void onItemClick(int position) {
                dialogManager.dismissDialog();
                if (position == 0) {
                    Utils.sendMail(JTLoginActivity.this);
                } else if (position == 1) {
                    Utils.callPhone(JTLoginActivity.this);
                }
            }
        });
    }

    private void doLogin() {
        // The user name is trimmed before the empty check, so a blank name shows the empty-name
        // toast.
        String userName = userNameEdit.getText().trim();

        if (userName == null || TextUtils.isEmpty(userName.trim())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The password is read untrimmed but checked after trimming; the trimmed form is what
        // reaches the presenter.
        String pass = passwordEdit.getText();
        if (pass == null || TextUtils.isEmpty(pass.trim())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // Types 1, 3, 4 and 5 show progress and let the presenter check the channel before logging
        // in. Type 2 calls loginByAccountAuth without showing progress here, and any other value
        // does nothing.
        switch (loginType) {
            case 1:
            case 3:
            case 4:
            case 5:
                showProgress();
                loginPresenter.checkChannelAndLogin(userName.trim(), pass.trim(), Utils.getDeviceId(this));
                break;
            case 2:
                loginPresenter.loginByAccountAuth(userName.trim(), pass.trim(), Utils.getDeviceId(this));
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showImgCaptcha() {
        Utils.log(JTLoginActivity.this, "onNeedImgCaptcha 登录需要输入图形验证码");

        // No captcha is shown without a non-blank user name. Otherwise the fragment is added
        // without a container, and confirming it repeats doLogin with the current field values.
        String userName = userNameEdit.getText();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName.trim())) {
            return;
        }

        ImgAuthCodeFragment imgAuthCodeFragment = ImgAuthCodeFragment.newInstance(userName);
        imgAuthCodeFragment.setDialogListener(new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                doLogin();
            }

            @Override
            public void onNegativeClick() {

            }
        });
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, accepting that the fragment may not be restored.
        getFragmentManager().beginTransaction().add(imgAuthCodeFragment, "LoginActivity").commitAllowingStateLoss();
    }

    @Override
    public void openWebPage(String url) {
        CommonWebViewActivity.startWithHostUrl(this, url);
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        // Progress is dismissed before the toast, so a failed request does not leave the loading
        // dialog up.
        hideProgress();
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reports the auth type as an event, then either continues in authFirstController with
     * progress still showing, or closes progress and opens AuthActivity. The lists are cast to
     * ArrayList, so callers have to pass ArrayList instances.
     */
    @Override
    public void onNeedAuth(int authType, String msg, List<String> authWays, String mobile,
                           String interCode, List<AuthFactor> factorList) {
        String userName = TextUtils.isEmpty(userNameEdit.getText()) ? "" : userNameEdit.getText().trim();
        Map jsonMap = AnalyseUtils.newParamMap();
        jsonMap.put("code", "" + authType);
        AnalyseUtils.reportEvent(JTLoginActivity.this, "b_oa_mwwxant7_mc", jsonMap);

        if (SsoLoginAgent.instance.getBuilder() != null && SsoLoginAgent.instance.getBuilder().isAuthFirst() && factorList != null && factorList.size() > 0) {
            authFirstController.startAuth(interCode, mobile, userName, factorList);
        } else {
            hideProgress();
            AuthActivity.start(this, userName, (ArrayList<String>) authWays, mobile, interCode,
                    (ArrayList<AuthFactor>) factorList);
        }
    }

    @Override
    public void showIAMWarning(int errorCode, @NotNull String errorMgs, @NotNull String tip) {
        IAMWarningActivity.start(this, errorCode, errorMgs, tip);
    }

    @Override
    public void showModifyPasswordDialog(String message) {
        // The positive action opens VerifyAccountAndPhoneActivity for the current user name, the
        // same target type 5 uses in setupByLoginType.
        dialogManager.showAlertDialog(message, new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                VerifyAccountAndPhoneActivity.start(JTLoginActivity.this, userNameEdit.getText(), 2);
            }

            @Override
            public void onNegativeClick() {

            }
        }, "取消", "修改密码");
    }

    @Override
    public void showWarning(int code, String message) {
        IAMWarningActivity.start(this, code, message, "");
    }

    @Override
    public void degradeToWebLogin(String url, String tgcName) {
        Utils.log(JTLoginActivity.this, "降级到新版大象登录流程");
        // Only the URL is used. The web page is started for result with request code 10001, which
        // onActivityResult handles.
        WebViewActivity.startForResult(this, url, 10001, "", "");
    }

    @Override
    public void degradeToOldLogin() {
        Utils.log(JTLoginActivity.this, "降级到旧版大象登录流程");
        // The caller receives RESULT_OK with Degraded set to true. In isDxClientApp mode the
        // result is set but the screen stays open.
        Intent intent = new Intent();
        intent.putExtra("Degraded", true);
        setResult(RESULT_OK, intent);
        if (!isDxClientApp()) {
            finish();
        }
    }

    @Override
    public void showProgress() {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            dialogManager.showProgressDialog(getString(R.string.sso_login_loading));
        }
    }

    @Override
    public void hideProgress() {
        dialogManager.dismissProgressDialog();
    }

    @Override
    public void needDegraded() {
        Utils.log(JTLoginActivity.this, "登录被降级了");
        Toast.makeText(this, R.string.degraded_info, Toast.LENGTH_SHORT).show();
        // After the toast, the presenter reloads the degraded configuration, the same call used
        // for back_from_degraded.
        loginPresenter.loadDegradedConfig();
    }

    @Override
    public void showRetryDialog(@NonNull String message) {
        // The positive action opens the forgot-password flow for the typed user name.
        dialogManager.showAlertDialog(message, new DialogManager.OnCustomDialogListener() {
            @Override
            public void onPositiveClick() {
                VerifyAccountAndPhoneActivity.startForForget(JTLoginActivity.this, userNameEdit.getText(), 2);
            }

            @Override
            public void onNegativeClick() {

            }
        }, getString(R.string.re_input), getString(R.string.forget_password));
    }

    @Override
    public void showMessage(@NonNull String message) {
        dialogManager.showCallDialog(message);
    }

    /**
     * In isDxClientApp mode the Intent is an ACTION_VIEW with a fixed URI, limited to the caller's
     * package; otherwise it is explicit. CLEAR_TOP plus SINGLE_TOP let an existing instance
     * receive it in onNewIntent, and a requestCode of 0 or less starts the screen without
     * expecting a result.
     */
    public static final void launchLogin(Activity activity, int loginType,
                                         @Nullable String username, @Nullable String pass,
                                         int requestCode) {
        Intent i;
        if (isDxClientApp()) {
            i = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse("exampleapp://sso.example/sso/newlogin");
            i.setPackage(activity.getPackageName());
            i.setData(uri);
        } else {
            i = new Intent(activity, JTLoginActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("intent_key_type", loginType);
        i.putExtra("intent_key_username", username);
        i.putExtra("intent_key_pass", pass);
        if (requestCode > 0)
            HijackActivityApi.startActivityForResult(activity, i, requestCode);
        else
            HijackActivityApi.startActivity(activity, i);

        activity.overridePendingTransition(R.anim.open_alpha, R.anim.close_alpha);
    }

    /**
     * Unlike the other helpers, this sets no task flags. setupByLoginType, and onNewIntent's
     * back_from_pwd_auth branch, read the type, phone and user name it puts in.
     */
    public static void launchPasswordAuth(Activity context, int authWay, String userName, String mobile) {
        Intent i;
        if (isDxClientApp()) {
            i = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse("exampleapp://sso.example/sso/newlogin");
            i.setPackage(context.getPackageName());
            i.setData(uri);
        } else {
            i = new Intent(context, JTLoginActivity.class);
        }
        i.putExtra("intent_key_back_from", "back_from_pwd_auth");
        i.putExtra("intent_key_type", authWay);
        i.putExtra("intent_key_phone", mobile);
        i.putExtra("intent_key_username", userName);
        HijackActivityApi.startActivity(context, i);
    }

    /**
     * Generic return helper: the from tag selects the onNewIntent branch, for example
     * back_from_reset_password together with the user name to refill.
     */
    public static void launchBackFrom(Activity context, String from, String userName) {
        Intent i;
        if (isDxClientApp()) {
            i = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse("exampleapp://sso.example/sso/newlogin");
            i.setPackage(context.getPackageName());
            i.setData(uri);
        } else {
            i = new Intent(context, JTLoginActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("intent_key_back_from", from);
        i.putExtra("intent_key_username", userName);
        HijackActivityApi.startActivity(context, i);
    }

    /**
     * Brings the login screen back tagged back_from_degraded and, outside isDxClientApp mode,
     * finishes the calling activity.
     */
    public static void launchDegraded(Activity context) {
        Intent i;
        if (isDxClientApp()) {
            i = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse("exampleapp://sso.example/sso/newlogin");
            i.setPackage(context.getPackageName());
            i.setData(uri);
        } else {
            i = new Intent(context, JTLoginActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("intent_key_back_from", "back_from_degraded");
        HijackActivityApi.startActivity(context, i);

        if (!isDxClientApp()) {
            context.finish();
        }
    }

    /**
     * Carries the login JSON as login_result; handleIntent or onNewIntent parse it and pass the
     * values to processLoginSuccess.
     */
    public static void launchOtherLoginSuccess(Activity context, String loginResult) {
        Intent i;
        if (isDxClientApp()) {
            i = new Intent(Intent.ACTION_VIEW);
            final Uri uri = Uri.parse("exampleapp://sso.example/sso/newlogin");
            i.setPackage(context.getPackageName());
            i.setData(uri);
        } else {
            i = new Intent(context, JTLoginActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("intent_key_back_from", "other_login_success");
        i.putExtra("login_result", loginResult);
        HijackActivityApi.startActivity(context, i);
    }


    @Override
    public void onLoginSuccess(@NotNull LoginResponse response) {
        Utils.log(JTLoginActivity.this, "原生登录页面登录成功");
        // A response without data is logged but otherwise ignored, so nothing is stored and
        // progress is not dismissed here.
        if (response != null && response.getData() != null) {
            handleLoginData(response.getData());
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        return false;
    }

    @Override
    public boolean onOpenUrl(String title, String url, String openType, String loginType) {
        // Every URL opens in CommonWebViewActivity, and false is returned whatever the title, open
        // type or login type.
        CommonWebViewActivity.startWithResult(JTLoginActivity.this, url);
        return false;
    }

    /**
     * Receives the serialized LoginResult in isDxClientApp mode. Its body is empty in this class,
     * so only an override acts on the result.
     */
    public void onLoginResult(String result) {

    }

    /**
     * True only when a builder exists and its app key equals AppInfo's client id. The launch
     * helpers use it to choose between the implicit and explicit Intent, and the result paths use
     * it to choose between staying open and finishing.
     */
    public static boolean isDxClientApp() {
        return SsoLoginAgent.instance.getBuilder() != null && AppInfo.getInstance().getDxClientId().equals(SsoLoginAgent.instance.getBuilder().getAppKey());
    }

}
