/*
 * Entry point of the SSO login library, held as one process-wide singleton. A caller fills a
 * Builder, and build() checks it and hands it to initWithAppId, which records the host app id and
 * then runs init. init stores the Builder, chooses the server hosts and sets up networking,
 * preferences, a connectivity receiver, a background device-id fetch, an RxJava error handler and
 * two Yoda hooks. startLogin clears the stored login tickets and then needs init to have run
 * first, because it returns early while builder is still null; it makes sure a device id exists
 * before opening a login screen.
 */
package com.meituan.ssologin;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.yoda.plugins.FingerPrintHook;
import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.ssologin.config.GlobalLoginPattern;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.LoginInfo;
import com.meituan.ssologin.receiver.NetworkReceiver;
import com.meituan.ssologin.retrofit.RetrofitManager;
import com.meituan.ssologin.utils.AnalyseUtils;
import com.meituan.ssologin.utils.OnMultiClickListener;
import com.meituan.ssologin.utils.QuickPreferences;
import com.meituan.ssologin.utils.Utils;
import com.meituan.ssologin.view.activity.JTLoginActivity;
import com.meituan.ssologin.view.activity.VerifyAccountAndPhoneActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录sdk入口
 */
public class SsoLoginAgent {
    /**
     * instance单例
     */
    public static SsoLoginAgent instance = new SsoLoginAgent();

    /**
     * 配置builder
     */
    public Builder builder = null;
    /**
     * 网络可用性监测
     */
    public NetworkReceiver connectivityReceiver;

    /**
     * Build 配置信息
     */
    public static class Builder {
        /**
         * 客户端appKey
         */
        public String appKey = "";
        /**
         * 主站appId
         */
        public int appId = -1;
        /**
         * 主站app包名
         */
        public String clientName = "";
        /**
         * 主题色
         */
        public String themeColor = "#FFD100";
        /**
         * 登录或绑定成功后是否自动关闭页面
         */
        public boolean autoClose = true;
        /**
         * 是否显示标题栏 默认false 不显示
         */
        public boolean showTitle = false;
        /**
         *是否显示标题栏返回按钮 默认显示
         */
        public boolean showBack = true;
        /**
         * 是否显示标题栏关闭图标 默认显示
         */
        public boolean showClose = true;
        /**
         * 是否隐藏键盘 默认不隐藏
         */
        public boolean hideKeyboard = false;
        /**
         * 服务类型
         */
        public HostType hostType = HostType.PPE;
        /**
         * 请求头
         */
        public Map<String, String> headers = new LinkedHashMap<>();
        /**
         * 按钮点击监听事件
         */
        public Map<String, OnMultiClickListener> clickListeners = new LinkedHashMap<>();
        /**
         * 请求参数
         */
        public Map<String, String> params = new LinkedHashMap<>();

        /**
         * 状态栏颜色
         */
        public int statusBarColor = 0xFFFFFFFF;

        /** Whether the login asks the risk check of the account channel (riskFlag 1). */
        public boolean riskEnabled = false;
        /** Whether the screens show the feedback (helpdesk) entry. */
        public boolean showFeedback = true;
        /** The title of the login screens; empty: their own. */
        public String title = "";
        /** Whether the login screen shows the logo. */
        public boolean showLogo = true;
        /** Whether the login screen shows the "more" entry. */
        public boolean showMore = true;
        /** The agreements that the login screen links: their names and pages. */
        public Map<String, String> agreements = new LinkedHashMap<>();
        /** The title above the other login entries. */
        public String entranceTitle = "";
        /** Whether a second factor is checked on the login screen itself before the auth list. */
        public boolean authFirst = false;
        /** The assisted-login help entries: their names and pages. */
        public Map<String, String> assistHelpMap = new LinkedHashMap<>();
        /** The theme of the SSO screens; -1: their own. */
        public int theme = -1;

        public Builder() {
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public String getAppKey() {
            return appKey;
        }

        public Builder setClientName(String clientName) {
            this.clientName = clientName;
            return this;
        }

        public String getClientName() {
            return clientName;
        }

        public Builder setAutoClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        /**
         * Returns the map field itself, so callers add request headers by putting entries into it.
         */
        public Map<String, String> getHeaders() {
            return headers;
        }

        /**
         * Returns the live map, so listeners put into it after build are still visible to readers
         * of the same Builder.
         */
        public Map<String, OnMultiClickListener> getClickListeners(){
            return clickListeners;
        }

        /**
         * Returns the map field itself, so request parameters are added by putting entries into
         * it.
         */
        public Map<String, String> getParams() {
            return params;
        }

        /**
         * 获取 是否显示标题
         *
         * @return 是否显示标题 默认不显示
         */
        public boolean isShowTitle() {
            return showTitle;
        }

        /**
         * 获取 是否隐藏输入键盘
         *
         * @return 是否隐藏输入键盘 默认false 不隐藏键盘
         */
        public boolean isHideKeyboard() {
            return hideKeyboard;
        }

        public int getStatusBarColor() {
            return statusBarColor;
        }

        /**
         * 获取 标题栏是否显示返回按钮
         *
         * @return 默认显示
         */
        public boolean isShowBack() {
            return showBack;
        }

        /**
         * 获取 登录或绑定成功后是否自动关闭页面
         *
         * @return 是否关闭 默认 是
         */
        public boolean isAutoClose() {
            return autoClose;
        }

        /**
         * 获取 标题栏是否显示关闭图标
         *
         * @return 默认显示
         */
        public boolean isShowClose() {
            return showClose;
        }

        /**
         * 设置服务类型
         *
         * @param hostType 服务类型 默认PPE
         */
        public Builder setHostType(HostType hostType) {
            this.hostType = hostType;
            return this;
        }

        /**
         * Returns null without initialising anything when appKey is null or empty, or when appId
         * is zero or negative; for example, appId -1 (the default) gives null. Otherwise it
         * returns the shared instance.
         */
        public SsoLoginAgent build(Context context) {
            //appKey为必填字段
            if (TextUtils.isEmpty(appKey)) {
                return null;
            }
            if (appId <= 0) {
                return null;
            }
            // Building a second Builder re-runs init on the same singleton, so that Builder
            // replaces the earlier one.
            return SsoLoginAgent.instance.initWithAppId(context, appId, hostType, this);
        }

        public int getTheme() {
            return theme;
        }

        public int getAppId() {
            return appId;
        }

        public boolean isRiskEnabled() {
            return riskEnabled;
        }

        public boolean isShowFeedback() {
            return showFeedback;
        }

        public String getTitle() {
            return title;
        }

        public boolean isShowLogo() {
            return showLogo;
        }

        public boolean isShowMore() {
            return showMore;
        }

        public Map<String, String> getAgreements() {
            return agreements;
        }

        public String getEntranceTitle() {
            return entranceTitle;
        }

        public boolean isAuthFirst() {
            return authFirst;
        }

        public Map<String, String> getAssistHelpMap() {
            return assistHelpMap;
        }

        public String getThemeColor(){
            return themeColor;
        }
}

    public SsoLoginAgent() {
    }


    public Builder getBuilder() {
        return builder;
    }

    /**
     * Stores the host app id in AppInfo before init runs, then returns whatever init returns,
     * which is this instance.
     */
    public final SsoLoginAgent initWithAppId(Context context, int appId,HostType type, Builder builder) {
        AppInfo.getInstance().setHostAppId(appId);
        return init(context,type ,builder);
    }

    /**
     * builder must not be null, because its appKey is read for the analytics event before anything
     * else. Calling this method again is allowed: the builder, the hosts, the receiver and the
     * hooks are all set again.
     */
    public final SsoLoginAgent init(final Context context, HostType type, Builder builder) {
        Utils.log(this, "初始化sso sdk");
        Map data = AnalyseUtils.newParamMap();
        data.put("clientid", builder.getAppKey());
        AnalyseUtils.reportEvent(context, "b_oa_869hzay2_mc", data);

        // This field is set only after the analytics report, and startLogin treats it as the sign
        // that init has run.
        this.builder = builder;
        // The NetEnvHook installed below reads HostFactory.getHosts(), so it reports whatever host
        // set is chosen here.
        HostFactory.selectHosts(type);
        // The application context is passed here and to the receiver, so none of these setups
        // keeps the caller's Activity.
        RetrofitManager.getInstance().init(context.getApplicationContext());
        QuickPreferences.getInstance().init(context.getApplicationContext());
        registerNetworkReceiver(context.getApplicationContext());
        //初始化oneId
        new Thread(new Runnable() {
            @Override
            public void run() {
                OneIdHandler oneIdHandler = OneIdHandler.getInstance(context.getApplicationContext());
                oneIdHandler.init();
                // Asks for a OneId only when no device id is stored yet; the callback then writes
                // it into AppInfo.
                if (TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
                    oneIdHandler.getOneId(new IOneIdCallback() {
                        @Override
                        public void call(String s) {
                            AppInfo.getInstance().setDeviceId(s);
                        }
                    });
                }
            }
        }).start();

        //开启一个全局异常处理器，用于rx抛出未捕获的异常时捕获处理
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Utils.log(SsoLoginAgent.this, throwable.getMessage());
            }
        });
        //指纹信息置空
        YodaPlugins.b().a(new FingerPrintHook() {
            @Override
            public String a() {
                return "";
            }
        });
        //设置网络环境
        YodaPlugins.b().a(new NetEnvHook() {
            // Computed on each call, so it follows the current host set. ProdHosts gives 1,
            // STHosts 2, PpeHosts and DevHosts both 3, and TestHosts or any other class 5.
            @Override
            public int getNetEnv() {
                HostFactory.Hosts hosts = HostFactory.getHosts();
                if (hosts instanceof HostFactory.ProdHosts) {
                    return 1;
                } else if (hosts instanceof HostFactory.STHosts) {
                    return 2;
                } else if (hosts instanceof HostFactory.TestHosts) {
                    return 5;
                } else if (hosts instanceof HostFactory.PpeHosts) {
                    return 3;
                } else if (hosts instanceof HostFactory.DevHosts) {
                    return 3;
                } else {
                    return 5;
                }
            }
        });
        return this;
    }

    /**
     * 注册网络可用性监听
     *
     * @param context 上下文
     */
    private final void registerNetworkReceiver(Context context) {
        try {
            // Unregisters the receiver from an earlier init, so that repeated calls do not leave
            // duplicate receivers listening.
            if (connectivityReceiver != null) {
                context.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
            connectivityReceiver = new NetworkReceiver();
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, myIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached TGC and three preference entries are cleared first, and this happens even when
     * init never ran. Pattern 1 opens JTLoginActivity with the account, the password and the
     * request code. Pattern 2 opens account verification with an empty string and does not use
     * those three values. Any other pattern opens nothing.
     */
    public final void startLogin(final Activity activity, final String account, final String password, final int requestCode) {
        LoginInfo.getInstance().setTgc("");
        QuickPreferences.getInstance().remove2("key_tgc");
        QuickPreferences.getInstance().remove2("key_tgc_cookie");
        QuickPreferences.getInstance().remove2("device_management_key_sso");

        // Without init there is no configuration for the screens, so the method returns silently
        // after clearing the stored tickets.
        if (null == this.builder) {
            return;
        }
        // When no device id is known yet, the screen opens only from the OneId callback, after the
        // id has been stored. Otherwise it opens at once in the else branch.
        if (TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
            OneIdHandler oneIdHandler = OneIdHandler.getInstance(activity.getApplicationContext());
            oneIdHandler.init();
            oneIdHandler.getOneId(new IOneIdCallback() {
                @Override
                public void call(String s) {
                    AppInfo.getInstance().setDeviceId(s);
                    if (1 == GlobalLoginPattern.getLoginPattern()) {
                        JTLoginActivity.launchLogin(activity, 1, account, password, requestCode);
                    } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                        VerifyAccountAndPhoneActivity.startForAccount(activity, "");
                    }
                }
            });
        } else {
            if (1 == GlobalLoginPattern.getLoginPattern()) {
                JTLoginActivity.launchLogin(activity, 1, account, password, requestCode);
            } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                VerifyAccountAndPhoneActivity.startForAccount(activity, "");
            }
        }

    }
}
