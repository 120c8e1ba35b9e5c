/*
 * Wraps a carrier one-tap login SDK client (UmcClient) and drives it from carrier detection to
 * login token. The constructor detects the SIM's carrier type code once per process.
 * initOperatorClient takes that code, reads the app id and key from a PassportPlugins hook,
 * registers the hook, builds an old-style or new-style client and reports through
 * NotifyDataChangeCallback. getPhoneInfo then runs the pre-login for the masked number, and login
 * fetches the token; each converts the SDK result into the nested beans. operatorClient is shared
 * state: getPhoneInfo, login, createOperatorClient and resetOperator all repoint it. The class
 * also stores the masked mobile and maps type codes to channel and display strings.
 */
package com.meituan.passport.onekeylogin;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.passport.Config;
import com.meituan.passport.onekeylogin.utils.OperatorHornUtils;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.OperatorSwitchCallback;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.utils.ChangeUnicomSDKHelper;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.Utils;
import com.meituan.umc.library.UmcClient;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.sankuai.android.jarvis.Jarvis;

/**
 * 一键登录工具类
 */
public final class OperatorLoginUtil {
    /**
     * The active client. It points at operatorClientNew or operatorClientOld depending on the most
     * recent caller, and resetOperator clears it.
     */
    public UmcClient operatorClient;

    /**
     * Built on a Jarvis worker thread with unicomV2Enabled(true), so it may still be null for a
     * while after initOperatorClient returns; operatorClientOld below is built synchronously with
     * the flag false.
     */
    public UmcClient operatorClientNew;
    public UmcClient operatorClientOld;

    /**
     * Application context, or null when the constructor got no usable context; client creation is
     * then skipped by both init methods.
     */
    public Context context;

    /**
     * Raw code from UmcClient.getOperator; only "1", "2" and "3" are handled by the switches
     * below.
     */
    public String operatorType;

    /**
     * Static, so detection runs once per process; an instance constructed after the first
     * successful one keeps operatorType null because initOnce skips initOperatorType.
     */
    public static boolean initialized;//该变量控制初始化一些只需要初始化一次的东西

    public static OperatorLoginUtil instance;

    /**
     * Written only by operatorSwitchCallback and pushed into the new client through setCuccV2Flag;
     * the pre-login result's useNewUnicomSdk comes from the Horn switch instead.
     */
    public boolean useNewUnicomSdk; //是否使用新版联通sdk

    /**
     * Lazy singleton without locking; once instance exists, the context argument is ignored.
     */
    public static OperatorLoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorLoginUtil(context);
        }
        return instance;
    }

    /**
     * With a null context, every field stays null and initialized stays false, so a later
     * constructor call can still run detection.
     */
    public OperatorLoginUtil(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.initOnce(context.getApplicationContext());
    }

    private void initOnce(Context context) {
        if (!initialized) {
            initOperatorType(context);
            initialized = true;
        }
    }

    public String getOperatorType() {
        return operatorType;
    }

    public boolean hasOperatorClient() {
        return operatorClient != null;
    }

    public boolean hasOperatorClientNew() {
        return operatorClientNew != null;
    }

    public boolean hasOperatorClientOld() {
        return operatorClientOld != null;
    }

    public NotifyDataChangeCallback notifyDataChangeCallback;

    /**
     * A null argument is ignored, so a registered callback cannot be cleared through this setter.
     */
    public void setNotifyDataChangeCallback(NotifyDataChangeCallback notifyDataChangeCallback) {
        if (notifyDataChangeCallback != null) {
            this.notifyDataChangeCallback = notifyDataChangeCallback;
        }
    }

    /**
     * Which client runs is decided by the Horn switch at call time. If that client is not built
     * yet (for example, the new one is still on its worker thread), the method returns without
     * calling either callback.
     */
    public void getPhoneInfo(final UMCGetPhoneInfoCallback phoneCallback) {
        boolean useNewSdk = OperatorHornUtils.isNewUnicomSdkEnabled();

        if (useNewSdk) {
            operatorClient = operatorClientNew;
        } else {
            operatorClient = operatorClientOld;
        }

        if (operatorClient == null) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }

        // Records the chosen SDK in ChangeUnicomSDKHelper before the pre-login starts.
        ChangeUnicomSDKHelper.getInstance().setUseNewSdk(useNewSdk);

        if (useNewSdk) {
            // Re-applies the latest operatorSwitchCallback value before each pre-login, because
            // that value can change after the client was built.
            operatorClientNew.setCuccV2Flag(useNewUnicomSdk);
        }

        operatorClient.preLogin(new IPreLoginCallback() {
            @Override
            public void onSuccess(UMCPhoneInfo umcPhoneInfo) {
                // Only the masked number is logged; it is an empty string when the SDK returns no
                // info.
                LoganManager.log("OperatorLoginUtil.preLogin", "onSuccess", "securityphone is " + (umcPhoneInfo != null ? umcPhoneInfo.securityPhone : ""));
                if (phoneCallback != null) {
                    UMCPhoneResultBean umcPhoneResultBean = new UMCPhoneResultBean();
                    // With null info the bean is still delivered, with securityPhone null and
                    // useNewUnicomSdk false.
                    if (umcPhoneInfo != null) {
                        umcPhoneResultBean.securityPhone = umcPhoneInfo.securityPhone;
                        umcPhoneResultBean.useNewUnicomSdk = useNewSdk;
                    }

                    phoneCallback.onSuccess(umcPhoneResultBean);
                }
            }

            @Override
            public void onError(int code, String s) {
                LoganManager.log("OperatorLoginUtil.preLogin", "onFail", "code is " + code + ", errorMsg is " + s);
                if (phoneCallback != null) {
                    phoneCallback.onFail(code, s);
                }
            }
        });
    }

    /**
     * Passing the useNewUnicomSdk value from the getPhoneInfo result makes login run on the same
     * client that did the pre-login. As in getPhoneInfo, a client that is not built yet leads to a
     * silent return.
     */
    public void login(boolean isNew, final UMCLoginCallback loginCallback) {
        if (isNew) {
            operatorClient = operatorClientNew;
        } else {
            operatorClient = operatorClientOld;
        }

        if (operatorClient == null) {
            if (Config.isDebug()) {
                System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient not init");
            }
            return;
        }
        operatorClient.login(new ILoginCallback() {
            @Override
            public void onSuccess(UMCLoginInfo umcLoginInfo) {
                if (loginCallback != null) {
                    UMCLoginResultBean umcLoginResultBean = new UMCLoginResultBean();
                    // With null info, every bean field stays null. Otherwise tokenExpireTime is
                    // taken from extraInfo and userId from carrierCode.
                    if (umcLoginInfo != null) {
                        umcLoginResultBean.accessToken = umcLoginInfo.accessToken;
                        umcLoginResultBean.uniqueId = umcLoginInfo.uniqueId;
                        umcLoginResultBean.tokenExpireTime = umcLoginInfo.extraInfo;
                        umcLoginResultBean.userId = umcLoginInfo.carrierCode;
                    }

                    loginCallback.onSuccess(umcLoginResultBean);
                }
            }

            @Override
            public void onError(int code, String s) {
                if (loginCallback != null) {
                    loginCallback.onFail(code, s);
                }
            }
        });

    }

    /**
     * Filled only by login; its toString prints just uniqueId and accessToken.
     */
    public static class UMCLoginResultBean {
        //授权码
        public String uniqueId;
        //用户唯一标识
        public String accessToken;
        //授权码有效期
        public String tokenExpireTime;
        //从运营商返回的userId
        public String userId;

        @Override
        public String toString() {
            return "UMCLoginResultBean{" +
                    "uniqueId='" + uniqueId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    '}';
        }
    }

    public interface UMCLoginCallback {
        void onSuccess(UMCLoginResultBean resultBean);

        void onFail(int code, String s);
    }

    // 预取号结果
    public static class UMCPhoneResultBean {
        // 脱敏手机号信息
        public String securityPhone;
        // 是否使用新版联通sdk
        public boolean useNewUnicomSdk;

        @Override
        public String toString() {
            return "UMCPhoneResultBean{" +
                    "securityphone='" + securityPhone + '\'' +
                    ", useNewUnicomSdk=" + useNewUnicomSdk +
                    '}';
        }
    }

    public interface UMCGetPhoneInfoCallback {
        void onSuccess(UMCPhoneResultBean resultBean);

        void onFail(int code, String s);
    }


    public interface NotifyDataChangeCallback {
        void onInitSuccess();

        void onInitFail();
    }

    /**
     * Public so the plugin side can hold it; each onUseUnicomOF overwrites useNewUnicomSdk, which
     * is read at the next getPhoneInfo or new-client build.
     */
    public OperatorSwitchCallback operatorSwitchCallback = new OperatorSwitchCallback() {
        @Override
        public void onUseUnicomOF(boolean result) {
            useNewUnicomSdk = result;
        }
    };

    private void initOperatorType(Context context) {
        operatorType = new UmcClient().getOperator(context);
        // TextUtils.equals handles a null code, so any value other than "2", null included, sets
        // the unicom flag to false.
        if (TextUtils.equals(operatorType, "2")) {
            ChangeUnicomSDKHelper.getInstance().setUnicomOperator(true);
        } else {
            ChangeUnicomSDKHelper.getInstance().setUnicomOperator(false);
        }
        LoganManager.log("OperatorLoginUtil.initOperatorType", "currentOperator is ", operatorType);
    }

    /**
     * A null operatorType makes the String switch throw NullPointerException. An unhandled code
     * leaves appId and appKey null and ends in onInitFail.
     */
    public void initOperatorClient(String operatorType) {
        String appId = null;
        String appKey = null;

        OperatorHook hook = null;
        OperatorHook hookV2 = null;

        boolean useNewSdk = false;

        switch (operatorType) {
            case "1":
                hook = PassportPlugins.getInstance().getMobileOperatorHook();
                if (hook != null) {
                    appId = hook.getAppId();
                    appKey = hook.getAppKey();
                }

                break;
            case "3":
                hook = PassportPlugins.getInstance().getTelecomOperatorHook();
                if (hook != null) {
                    appId = hook.getAppId();
                    appKey = hook.getAppKey();
                }

                break;
            case "2":
                // Only one of hook and hookV2 is set for "2", so the if/else below reads whichever
                // one exists.
                if (OperatorHornUtils.isNewUnicomSdkEnabled()) {
                    hookV2 = PassportPlugins.getInstance().getUnicomOperatorHookV2();
                    useNewSdk = true;
                } else {
                    hook = PassportPlugins.getInstance().getUnicomOperatorHook();
                }
                if (hook != null) {
                    appId = hook.getAppId();
                    appKey = hook.getAppKey();
                } else if (hookV2 != null) {
                    appId = hookV2.getAppId();
                    appKey = hookV2.getAppKey();
                }
                break;
        }

        // The key is logged as "***", or as "null" when absent; only the app id appears in clear.
        LoganManager.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "appId:" + appId + ", appKey" + (appKey != null ? "***" : null));
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,appId:" + appId + ", appKey" + (appKey != null ? "***" : null));
        }

        if (hook != null) {
            PassportPlugins.getInstance().setOperatorHook(hook);
            LoganManager.log("OperatorLoginUtil.initOperatorClient", "parameter's value: ", "operatorHook:" + hook.getClass());
        }

        if (hookV2 != null) {
            PassportPlugins.getInstance().setOperatorHookV2(hookV2);
            LoganManager.log("OperatorLoginUtil.initOperatorClient V2", "parameter's value: ", "operatorHookV2:" + hookV2.getClass());
        }

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && context != null) {
            // Sampled before createOperatorClient because that call may start the worker thread.
            // On the first new-SDK call this is false, so the worker calls notifyInitResult; on a
            // later call it is true, no thread starts, and the notification happens here instead.
            boolean newClientBuilt = operatorClientNew != null;
            createOperatorClient(appId, appKey, useNewSdk);

            // 新版客户端在子线程中创建，创建完成后再通知结果
            if (!useNewSdk || newClientBuilt) {
                // On the old-SDK path the notification is synchronous. If operatorClientOld
                // already existed, operatorClient is not repointed, so the result reflects
                // whatever operatorClient currently holds.
                notifyInitResult();
            }

        } else {
            // Missing id, key or context fails at once, without building anything.
            if (notifyDataChangeCallback != null) {
                notifyDataChangeCallback.onInitFail();
            }
        }
    }

    /**
     * Success means only that operatorClient is non-null. Nothing is reported when no callback is
     * registered. On the new-SDK path this runs on the worker thread, so the callback receives it
     * there.
     */
    private void notifyInitResult() {
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil:operatorClient init success");
        }
        if (operatorClient != null) {
            if (notifyDataChangeCallback != null) {
                notifyDataChangeCallback.onInitSuccess();
                LoganManager.log("OperatorLoginUtil.initOperatorClient", "operatorClient has initialized", "");
            }
        } else {
            if (notifyDataChangeCallback != null) {
                notifyDataChangeCallback.onInitFail();
                LoganManager.log("OperatorLoginUtil.initOperatorClient", "operatorClient init fail", "");
            }
        }
    }

    /**
     * Here hook holds the V2 hook and hookV2 the older one. The registrations below still pair the
     * V2 hook with setOperatorHookV2, as initOperatorClient does. This method never calls
     * NotifyDataChangeCallback, so a missing id or key passes silently.
     */
    public void initOperatorUnicomClient(boolean useNewSdk) {
        String appId = null;
        String appKey = null;

        OperatorHook hook = null;
        OperatorHook hookV2 = null;

        if (useNewSdk) {
            hook = PassportPlugins.getInstance().getUnicomOperatorHookV2();
        } else {
            hookV2 = PassportPlugins.getInstance().getUnicomOperatorHook();
        }

        if (hookV2 != null) {
            appId = hookV2.getAppId();
            appKey = hookV2.getAppKey();
        } else if (hook != null) {
            appId = hook.getAppId();
            appKey = hook.getAppKey();
        }

        LoganManager.log("OperatorLoginUtil.initOperatorUnicomClient", "parameter's value: ", "appId:" + appId + ", appKey" + (appKey != null ? "***" : null));
        if (Config.isDebug()) {
            System.out.println("LoginActivity-->OperatorLoginUtil,appId:" + appId + ", appKey" + (appKey != null ? "***" : null));
        }

        if (hookV2 != null) {
            PassportPlugins.getInstance().setOperatorHook(hookV2);
            LoganManager.log("OperatorLoginUtil.initOperatorUnicomClient", "parameter's value: ", "operatorHook:" + hookV2.getClass());
        }

        if (hook != null) {
            PassportPlugins.getInstance().setOperatorHookV2(hook);
            LoganManager.log("OperatorLoginUtil.initOperatorUnicomClient V2", "parameter's value: ", "operatorHookV2:" + hook.getClass());
        }

        // Unlike initOperatorClient, no success or failure is reported here.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && context != null) {
            createOperatorClient(appId, appKey, useNewSdk);
        }
    }

    /**
     * Each client is built only while its field is null; resetOperator is what clears the fields
     * so they can be rebuilt.
     */
    private void createOperatorClient(final String appId, final String appKey, boolean useNewSdk) {
        if (useNewSdk) {
            if (operatorClientNew == null) {
                Jarvis.newThread("createOperatorClient.operatorClientNew", new Runnable() {
                    @Override
                    public void run() {
                        // Fields and the notification are written from the Jarvis thread.
                        // operatorClient is repointed only after build() returns, so readers see
                        // either null or a built client.
                        operatorClientNew = new UmcClient.Builder()
                                .context(context)
                                .appId(appId)
                                .appKey(appKey)
                                .debug(false)
                                .timeout(5000)
                                .unicomV2Enabled(true) //默认使用新版联通sdk
                                .build();
                        operatorClient = operatorClientNew;
                        // Applies the latest switch value before the first notification, so the
                        // first pre-login already uses it.
                        operatorClientNew.setCuccV2Flag(useNewUnicomSdk);

                        notifyInitResult();
                        LoganManager.log("OperatorLoginUtil.createOperatorClient", "create operatorClientNew", "");
                    }
                }).start();
            }
        } else {
            if (operatorClientOld == null) {
                // Built on the caller's thread, so operatorClient is usable as soon as this
                // returns.
                operatorClientOld = new UmcClient.Builder()
                        .context(context)
                        .appId(appId)
                        .appKey(appKey)
                        .debug(false)
                        .timeout(5000)
                        .unicomV2Enabled(false)
                        .build();
                operatorClient = operatorClientOld;
                LoganManager.log("OperatorLoginUtil.createOperatorClient", "create operatorClientOld", "");
            }
        }

    }

    /**
     * A null code gives "-999" and an unhandled one gives "". The getters below that delegate here
     * inherit these results.
     */
    public String getOperatorChannel(String operatorType) {
        if (operatorType == null) {
            return "-999";
        }
        String result = "";
        switch (operatorType) {
            case "2":
                result = "china_unicom";
                break;
            case "1":
                result = "china_mobile";
                break;
            case "3":
                result = "china_tele";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Same codes and the same null and unknown results as getOperatorChannel; the display names
     * are fixed escaped literals.
     */
    public String getOperatorDisplayName(String operatorType) {
        if (operatorType == null) {
            return "-999";
        }
        String result = "";
        switch (operatorType) {
            case "2":
                result = "\u8054\u901a\u4e00\u952e\u767b\u5f55";
                break;
            case "1":
                result = "\u79fb\u52a8\u4e00\u952e\u767b\u5f55";
                break;
            case "3":
                result = "\u7535\u4fe1\u4e00\u952e\u767b\u5f55";
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * A null input stores nothing. A null result from Utils.encodeMobile stores an empty string;
     * otherwise the encoded text is upper-cased before storing.
     */
    public void saveSimMaskMobile(String sim_mask_mobile) {
        if (sim_mask_mobile == null) {
            return;
        }
        String s = Utils.encodeMobile(sim_mask_mobile);
        if (s != null) {
            s = s.toUpperCase();
        } else {
            s = "";
        }
        // Stored with mode 0 under the key shown; a later call overwrites it.
        StorageUtil.putSharedValue(context, "Channel.Account.SIMMaskMobile", s, 0);
    }


    /** The number that a page got from the pre-login, kept as the SIM's masked mobile. */
    public void savePhoneNumber(String phoneNumber) {
        saveSimMaskMobile(phoneNumber);
    }

    /** The carrier's name as the elder page shows and reports it (its display name). */
    public String getOperatorName(String operatorType) {
        return getOperatorDisplayName(operatorType);
    }

    /** The carrier's terms and login names in the statistics (its channel, its display name). */
    public String getTermName(String operatorType) {
        return getOperatorChannel(operatorType);
    }

    /**
     * Same value as getOperatorName and getLoginClickLabel, all from getOperatorDisplayName.
     */
    public String getLoginName(String operatorType) {
        return getOperatorDisplayName(operatorType);
    }

    /** The carrier's code in the statistics (its channel). */
    public String getOperatorCode(String operatorType) {
        return getOperatorChannel(operatorType);
    }

    /** The statistics' label of a tap on the carrier's login button (its display name). */
    public String getLoginClickLabel(String operatorType) {
        return getOperatorDisplayName(operatorType);
    }

    /** The statistics' label of a tap on the agreement box (the carrier's channel). */
    public String getCheckClickLabel(String operatorType) {
        return getOperatorChannel(operatorType);
    }

    /** Drops the clients of that carrier when it is the SIM's, and sets them up again. */
    public void resetOperator(String type) {
        // Only the currently detected carrier can be reset; a null or different type does nothing.
        // After the fields are cleared, the new-SDK path in initOperatorClient sees no built
        // client, so its notification comes from the worker thread.
        if (type == null || !TextUtils.equals(type, operatorType)) {
            return;
        }
        operatorClient = null;
        operatorClientNew = null;
        operatorClientOld = null;
        initOperatorClient(type);
    }
}
