/*
 * Configures the EPassport SDK and turns its login callbacks into one of four account flows: plain
 * login, binding, upgrading or switching. init installs the SDK with a theme and registers a login
 * hook. On each callback the hook reads the shared EPassportAccountBridge.loginType and calls the
 * matching public on* method. A plain login stores the account in AppPrefs and hands off to API
 * login. Bind, upgrade and switch each send the EPassport access token to a LegworkB endpoint
 * behind a loading dialog, then finish the activity on success. SDK and request errors end in a
 * toast.
 */
package com.meituan.banma.paotui.login;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.ui.dialog.CommonLoadingDialog;
import com.meituan.banma.paotui.utility.ActivityUtils;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.banma.paotui.web.WebManager;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.plugins.callbacks.EPassportLoginHook;
import com.meituan.epassport.base.theme.EPassportTheme;
import com.meituan.epassport.base.theme.LoginType;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Routes every EPassport SDK result to the login, bind, upgrade or switch flow chosen by
 * EPassportAccountBridge.loginType. The public on* methods only forward to the private handlers.
 */
public class EPassportConfigManager {
    /**
     * Hot-patch hook checked at the top of init and of every private method. When
     * PatchProxy.isSupport reports a patch, accessDispatch runs instead and the method returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag used directly by the handlers, and through getTag by the anonymous login hook.
     */
    public static final String TAG = "EPassportConfigManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * The on* entry points forward their arguments unchanged, with no checks. Null handling must
     * therefore happen before they are called; the hook does this for the success paths.
     */
    public static void onLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        handleLoginSuccess(activity, tokenBaseModel);
    }

    public static void onLoginError(String errorMsg) {
        showLoginError(errorMsg);
    }

    public static void onBindAccount(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        handleBindAccount(activity, tokenBaseModel);
    }

    public static void onBindError(String errorMsg) {
        showBindError(errorMsg);
    }

    public static void onUpgradeAccount(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        handleUpgradeAccount(activity, tokenBaseModel);
    }

    public static void onUpgradeError(String errorMsg) {
        showUpgradeError(errorMsg);
    }

    public static void onSwitchAccount(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        handleSwitchAccount(activity, tokenBaseModel);
    }

    public static void onSwitchError(String errorMsg) {
        showSwitchError(errorMsg);
    }

    public static void init(final Context context) {
        // Patch dispatch, as described at changeQuickRedirect.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15700270)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 15700270);
            return;
        }
        // Setup runs in this order: account manager, environment, install with the theme and an
        // EPassportRequiredParamsImp instance, then the login hook. The environment value is
        // passed as given.
        EPassportAccountManager.init();
        EPassportSdkManager.setEnv(4);
        // The theme has two privacy links, each opening a fixed page in H5OpenWebViewActivity with
        // the init context. It also sets the theme colour from resources,
        // LoginType.ACCOUNT_MOBILE, password remembering off and the register entry hidden.
        EPassportSdkManager.install(context, new EPassportTheme.Builder(context).addPrivacyLink("《星河用户协议》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5OpenWebViewActivity.start(context, "https://rules-center.xinghe.example/m/detail/guize/4?activeRule=1");
            }
        }).addPrivacyLink("《星河配送隐私协议》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5OpenWebViewActivity.start(context, "https://fe-config.xinghe.example/bm/config/1586763744480.html?channel=paotui_b");
            }
        }).setThemeColor(context.getResources().getColor(R.color.epassport_theme_color)).setButtonBackground(R.drawable.common_button_bg).setLoginType(LoginType.ACCOUNT_MOBILE).setRememberPassword(false).setShowRegister(false).build(), new EPassportRequiredParamsImp());
        // Every callback of this hook returns true, whichever branch ran.
        EPassportSdkPlugins.registerLoginHook(new EPassportLoginHook() {
            @Override
            public boolean onLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
                LogUtils.debugObject(EPassportConfigManager.getTag(), (Object) "登录成功");
                // Dispatch by the pending account action: 0 login, 1 bind, 2 upgrade, 3 switch
                if (activity == null || tokenBaseModel == null || tokenBaseModel.getBizAcct() == null) {
                    // Reached when the activity, the token or its business account is missing. The
                    // success handlers dereference getBizAcct(), so this branch sends the fixed
                    // failure text to the pending flow instead. A loginType outside 0–3 matches no
                    // case, and nothing further happens.
                    switch (EPassportAccountBridge.loginType) {
                            case 0:
                                EPassportConfigManager.onLoginError("登录失败");
                                break;
                            case 1:
                                EPassportConfigManager.onBindError("登录失败");
                                break;
                            case 2:
                                EPassportConfigManager.onUpgradeError("登录失败");
                                break;
                            case 3:
                                EPassportConfigManager.onSwitchError("登录失败");
                                break;
                        }
                } else {
                    // With all three present, the token goes to the flow's handler. For example,
                    // loginType 2 routes to onUpgradeAccount and then to the validateBind request.
                    switch (EPassportAccountBridge.loginType) {
                            case 0:
                                EPassportConfigManager.onLoginSuccess(activity, tokenBaseModel);
                                break;
                            case 1:
                                EPassportConfigManager.onBindAccount(activity, tokenBaseModel);
                                break;
                            case 2:
                                EPassportConfigManager.onUpgradeAccount(activity, tokenBaseModel);
                                break;
                            case 3:
                                EPassportConfigManager.onSwitchAccount(activity, tokenBaseModel);
                                break;
                        }
                }
                return true;
            }

            @Override
            public boolean onAccountError(FragmentActivity activity, Throwable throwable) {
                // The message stays empty when throwable is null, because the fallback text is
                // applied only inside the null check.
                String msg = "";
                if (throwable != null) {
                    try {
                        // Only a ServerException carries this message field. Any other Throwable
                        // fails the cast, the exception is swallowed and msg stays empty, so the
                        // fallback below applies.
                        msg = ((ServerException) throwable).message;
                    } catch (Exception e) {
                    }
                    if (TextUtils.isEmpty(msg)) {
                        msg = "登录失败";
                    }
                }
                LogUtils.debugObject(EPassportConfigManager.getTag(), (Object) msg);
                // Same routing as the failure branch above, but with the extracted message. A
                // loginType outside 0–3 is only logged.
                switch (EPassportAccountBridge.loginType) {
                        case 0:
                            EPassportConfigManager.onLoginError(msg);
                            break;
                        case 1:
                            EPassportConfigManager.onBindError(msg);
                            break;
                        case 2:
                            EPassportConfigManager.onUpgradeError(msg);
                            break;
                        case 3:
                            EPassportConfigManager.onSwitchError(msg);
                            break;
                    }
                return true;
            }

            @Override
            public boolean onLoginMessage(FragmentActivity activity, String message) {
                // Login messages from the SDK are accepted without any action.
                return true;
            }

            @Override
            public boolean onSmsSent(FragmentActivity activity) {
                // SMS results only show a toast and never reach a flow handler, so loginType plays
                // no part here.
                ToastUtil.show("发送短信/语音验证码成功");
                return true;
            }

            @Override
            public boolean onSmsError(FragmentActivity activity, Throwable throwable) {
                ToastUtil.show("发送短信/语音验证码失败");
                return true;
            }
        });
    }

    /**
     * Marks the session as EPassport-based and stores the account id, account type 1 and login
     * name in AppPrefs. It then initialises WebManager with the application context and reports a
     * success event before handing over to API login. getBizAcct() must be non-null, which the
     * hook checks.
     */
    private static void handleLoginSuccess(FragmentActivity activity, TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 6951316)) {
            PatchProxy.accessDispatch(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 6951316);
            return;
        }
        ApplicationContext.isEPassportLogin = true;
        LogUtils.debugObject(TAG, (Object) ("id:" + tokenBaseModel.getBizAcct().getId()));
        AppPrefs.saveUserId((long) tokenBaseModel.getBizAcct().getId());
        AppPrefs.saveAccountType(1);
        AppPrefs.saveLoginName(tokenBaseModel.getBizAcct().getLogin());
        WebManager.getInstance().init(AppApplication.appContext);
        MonitorUtil.reportMonitorDataNow("errandEpassportLoginSuccess", null);
        startApiLogin(activity);
    }

    /**
     * Does nothing when the activity is null or already finishing. Otherwise, when the activity
     * option is on, ApiLoginManager handles the Login status in place; when it is off,
     * ApiLoginActivity starts with the Login action. Either way, the EPassport activity is then
     * finished if it is still alive.
     */
    private static void startApiLogin(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 7119032)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 7119032);
            return;
        }
        if (activity != null && !activity.isFinishing()) {
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().handleLoginStatus("Login");
            } else {
                ApiLoginActivity.startWithAction(activity, "Login");
            }
            if (ActivityUtils.isActivityAlive(activity)) {
                activity.finish();
            }
        }
    }

    /**
     * Toasts the message as given and reports the same text under "reason", so monitoring matches
     * what the user saw, including an empty message from onAccountError.
     */
    private static void showLoginError(final String e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 9052636)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 9052636);
            return;
        }
        ToastUtil.show(e);
        MonitorUtil.reportMonitorDataNow("errandEpassportLoginError", new HashMap<String, Object>() {
            {
                put("reason", e);
            }
        });
    }

    /**
     * Shows a loading dialog and sends the access token with the common parameters to bindAccount.
     * The request runs on the io scheduler and is observed on the main thread, so the dialog and
     * toasts are handled on the UI thread. Exceptions thrown while building or subscribing are
     * only logged, with no toast.
     */
    private static void handleBindAccount(final FragmentActivity activity, final TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 1323599)) {
            PatchProxy.accessDispatch(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 1323599);
            return;
        }
        try {
            final CommonLoadingDialog dialog = new CommonLoadingDialog();
            dialog.init(activity, (Runnable) null);
            dialog.show();
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).bindAccount(tokenBaseModel.getAccessToken().getAccessToken(), BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    // The response is cast to JsonElement, but handleSuccess never reads it; only
                    // the call's success matters.
                    handleSuccess((JsonElement) data);
                }

                protected void handleSuccess(JsonElement result) {
                    dialog.dismiss();
                    // Saves the EPassport account id, as a string, as the related user id and sets
                    // the related-account flag before confirming.
                    AppPrefs.saveRelatedUserId(String.valueOf(tokenBaseModel.getBizAcct().getId()));
                    AppPrefs.saveHasRelatedAccountId(true);
                    ToastUtil.showInContext(activity, "绑定成功", true);
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity.finish();
                    }
                }

                @Override
                protected void onFailure(boolean isNetWorkActive, int errorCode, String errorMsg) {
                    // The dialog is dismissed first, then the server message goes to onBindError
                    // without a prefix, unlike the upgrade and switch flows.
                    dialog.dismiss();
                    EPassportConfigManager.onBindError(errorMsg);
                }
            });
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }

    /**
     * Bind errors are only toasted and, unlike login errors, are not reported to monitoring.
     */
    private static void showBindError(String e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 804749)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 804749);
            return;
        }
        ToastUtil.show(e);
    }

    /**
     * Uses the same dialog, threading and exception handling as binding, but calls validateBind.
     * On success it writes the same related-account prefs as binding.
     */
    private static void handleUpgradeAccount(final FragmentActivity activity, final TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 3547087)) {
            PatchProxy.accessDispatch(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 3547087);
            return;
        }
        try {
            final CommonLoadingDialog dialog = new CommonLoadingDialog();
            dialog.init(activity, (Runnable) null);
            dialog.show();
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).validateBind(tokenBaseModel.getAccessToken().getAccessToken(), BasicParamsModel.buildCommonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    handleSuccess((JsonElement) data);
                }

                protected void handleSuccess(JsonElement result) {
                    dialog.dismiss();
                    AppPrefs.saveRelatedUserId(String.valueOf(tokenBaseModel.getBizAcct().getId()));
                    AppPrefs.saveHasRelatedAccountId(true);
                    ToastUtil.showInContext(activity, "升级成功", true);
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity.finish();
                    }
                }

                @Override
                protected void onFailure(boolean isNetWorkActive, int errorCode, String errorMsg) {
                    dialog.dismiss();
                    // The message gets the fixed upgrade-failure prefix; for example, errorMsg
                    // "timeout" becomes that prefix followed by "timeout".
                    EPassportConfigManager.onUpgradeError("升级失败：" + errorMsg);
                }
            });
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }

    private static void showUpgradeError(String e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 3177316)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 3177316);
            return;
        }
        ToastUtil.show(e);
    }

    /**
     * Sends the business account id, the access token and the constant 1 to
     * validateAssociationWith. Unlike bind and upgrade, success writes no prefs; it only toasts
     * and finishes the activity.
     */
    private static void handleSwitchAccount(final FragmentActivity activity, final TokenBaseModel tokenBaseModel) {
        if (PatchProxy.isSupport(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 7838669)) {
            PatchProxy.accessDispatch(new Object[]{activity, tokenBaseModel}, null, changeQuickRedirect, 7838669);
            return;
        }
        try {
            final CommonLoadingDialog dialog = new CommonLoadingDialog();
            dialog.init(activity, (Runnable) null);
            dialog.show();
            // observeOn comes before subscribeOn here, but in RxJava 1 subscribeOn affects the
            // source wherever it sits. The request therefore still runs on io, and callbacks still
            // arrive on the main thread.
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).validateAssociationWith(tokenBaseModel.getBizAcct().getId(), tokenBaseModel.getAccessToken().getAccessToken(), 1, BasicParamsModel.buildCommonParams()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new LegworkBBaseSubscriber() {
                @Override
                protected void onSuccess(Object data) {
                    handleSuccess((JsonElement) data);
                }

                protected void handleSuccess(JsonElement result) {
                    dialog.dismiss();
                    ToastUtil.showInContext(activity, "切换成功", true);
                    if (ActivityUtils.isActivityAlive(activity)) {
                        activity.finish();
                    }
                }

                @Override
                protected void onFailure(boolean isNetWorkActive, int errorCode, String errorMsg) {
                    dialog.dismiss();
                    // The fixed switch-failure prefix is added before the message reaches
                    // onSwitchError.
                    EPassportConfigManager.onSwitchError("切换失败：" + errorMsg);
                }
            });
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }

    /**
     * Switch errors end in a toast only.
     */
    private static void showSwitchError(String e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 3333041)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 3333041);
            return;
        }
        ToastUtil.show(e);
    }
}
