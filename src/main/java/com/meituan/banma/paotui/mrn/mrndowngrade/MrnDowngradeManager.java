/*
 * Decides whether an MRN page should be replaced by a fallback URL, using a config pushed through
 * Horn plus host-supplied hooks. init stores the MrnDowngradeControl, applies and then deletes the
 * config cached in shared preferences, and registers a Horn callback. Every result of that
 * callback re-parses the config, re-saves or clears the cache and the persisted MRN-Web switch,
 * and may post MrnDowngradeHornLoadedEvent. getRedirectUrl combines the parsed config, that switch
 * and the control's answers into a URL, where an empty string means open the page normally. One
 * shared instance is reached through getInstance.
 */
package com.meituan.banma.paotui.mrn.mrndowngrade;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.bus.event.MrnDowngradeHornLoadedEvent;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MRN 降级管理类
 * <p>
 * 1. 管理 Horn 配置，获取降级地址
 * 2. 使用 MrnDowngradeControl 接口，由外部业务调用方拓展控制
 */
public class MrnDowngradeManager implements MrnDowngradeControl {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Horn config key, used both for Horn.debug and for the registration in init.
     */
    private static final String PEISONG_MRN_DOWNGRADE_CONFIG_KEY = "banma_peisong_mrn_downgrade_config_new";
    /**
     * Holds the raw JSON of the last successfully parsed Horn result; init reads it once and then
     * removes it, and only a successful Horn callback writes it again.
     */
    private static final String SP_KEY_MRN_DOWNGRADE_CONFIG = "peisong_mrn_downgrade_config";
    // MRN-Web 开关
    private static final String SP_KEY_MRN_WEB_OPEN = "peisong_mrn_web_open";

    /**
     * Stays null until a config parses; every reader checks for null, and a failed or empty Horn
     * callback sets it back to null.
     */
    public MrnDowngradeConfig config;
    /**
     * Null until init runs; while it is null, every hook method below returns its fixed default.
     */
    public MrnDowngradeControl control;

    // Horn 配置是否已回调过
    public boolean hornChanged;

    /**
     * 单例管理类
     */
    private static class MrnDowngradeManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when the holder class is first initialized, which is the first getInstance call;
         * class initialization runs once, so all callers share this object.
         */
        public static final MrnDowngradeManager INSTANCE = new MrnDowngradeManager();

        public static MrnDowngradeManager getInstance() {
            return INSTANCE;
        }
    }

    private MrnDowngradeManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13061448)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13061448);
            return;
        }
        hornChanged = false;
    }

    public static MrnDowngradeManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 10662372)) {
            return (MrnDowngradeManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 10662372);
        }
        return MrnDowngradeManagerHolder.getInstance();
    }

    public void init(MrnDowngradeControl control, boolean debug) {
        if (PatchProxy.isSupport(new Object[]{control, debug ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 12302934)) {
            PatchProxy.accessDispatch(new Object[]{control, debug ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 12302934);
            return;
        }
        this.control = control;
        
        // 先应用本地缓存的配置
        applyConfig(true, CommonSPUtil.getAppString(SP_KEY_MRN_DOWNGRADE_CONFIG, ""), true);
        // 清空 SP
        CommonSPUtil.removeAppKey(SP_KEY_MRN_DOWNGRADE_CONFIG);

        // Built after control is assigned, so each value comes from the host's control; a null
        // control sends 0 and empty strings.
        Map<String, Object> extra = new HashMap<>();
        extra.put("appType", getAppType());
        extra.put("wmCityId", getWmCityId());
        extra.put("accountType", getAccountType());
        extra.put("accountId", getAccountId());
        extra.put("uuid", getUuid());

        Horn.debug(ApplicationContext.getContext(), PEISONG_MRN_DOWNGRADE_CONFIG_KEY, debug);
        // The callback can run more than once, and each run reapplies the result; hornChanged is
        // set only after applyConfig, so the first run still sees false and may open the MRN-Web
        // switch.
        Horn.register(PEISONG_MRN_DOWNGRADE_CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean isSuccess, String result) {
                applyConfig(isSuccess, result, false);
                hornChanged = true;
            }
        }, extra);
    }

    /**
     * 应用配置
     *
     * @param isSuccess 是否成功
     * @param result    配置数据
     * @param isStatic   是否来自本地缓存
     */
    private void applyConfig(boolean isSuccess, String result, boolean isStatic) {
        if (PatchProxy.isSupport(new Object[]{isSuccess ? (byte) 1 : (byte) 0, result, isStatic ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 7542844)) {
            PatchProxy.accessDispatch(new Object[]{isSuccess ? (byte) 1 : (byte) 0, result, isStatic ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, 7542844);
            return;
        }
        // Cached config path: an empty cache leaves config untouched, a parse failure sets it to
        // null, and nothing is written back or posted.
        if (isStatic) {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                config = new Gson().fromJson(result, MrnDowngradeConfig.class);
            } catch (Exception e) {
                config = null;
                CLogUtils.logError("MrnDowngradeManager", e);
            }
        } else {
            if (isSuccess && !TextUtils.isEmpty(result)) {
                try {
                    // The raw string is saved only after Gson parses it, so malformed JSON is
                    // never cached; on an exception the earlier cache and switch are left as they
                    // are.
                    config = new Gson().fromJson(result, MrnDowngradeConfig.class);
                    CommonSPUtil.setAppString(SP_KEY_MRN_DOWNGRADE_CONFIG, result);

                    // 首次回调且 MRN-Web 降级开启时，打开 MRN-Web 开关
                    if (!hornChanged && isMrnWebEnabled()) {
                        // The switch is only ever written true here; later callbacks with open
                        // false do not close it, and only a failed or empty callback removes it.
                        CommonSPUtil.setAppBoolean(SP_KEY_MRN_WEB_OPEN, true);
                    }
                } catch (Exception e) {
                    config = null;
                    CLogUtils.logError("MrnDowngradeManager", e);
                }
            } else {
                // A failed or empty callback disables everything: config becomes null, and both
                // the cached JSON and the MRN-Web switch are deleted.
                config = null;
                CommonSPUtil.removeAppKey(SP_KEY_MRN_DOWNGRADE_CONFIG);
                CommonSPUtil.removeAppKey(SP_KEY_MRN_WEB_OPEN);
            }

            // The event goes out only when the host disallows native pages, and only if a current
            // activity exists to run it on its UI thread; otherwise nothing is posted.
            if (!isNativeAllowed()) {
                Activity activity = ApplicationContext.getCurrentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BusProvider.getInstance().post(new MrnDowngradeHornLoadedEvent());
                        }
                    });
                }
            }
        }
    }

    /**
     * 获取降级跳转地址（如果不降级则返回空字符串）
     * <p>
     * 优先级：
     * 1. mrn-web 降级 2. sdk 降级
     *
     * @param uri mrn 地址 uri
     * @return 降级地址
     */
    public String getRedirectUrl(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, 6689873)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, 6689873);
        }
        // With no config or no uri, the answer depends only on the host: an empty string if native
        // pages are allowed, else the default fallback URL.
        if (config == null || uri == null) {
            // 没有配置时，不允许原生页面则走默认降级页面
            return isNativeAllowed() ? "" : getDefaultDowngradeUrl();
        }

        // MRN-Web 开关已打开
        if (CommonSPUtil.getAppBoolean(SP_KEY_MRN_WEB_OPEN, false)) {
            // 优先使用 MRN-Web 的 mappings
            if (config.mrnWebConfig != null && config.mrnWebConfig.mappings != null) {
                // With the persisted switch on, this branch always returns: first a matching
                // MRN-Web mapping, then the SDK target even when its downgrade flag is false, then
                // the default URL.
                String url = findMappedUrl(config.mrnWebConfig.mappings, uri);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            // 没有降级到 mappings 降级配置，降级到特定页面
            if (config.mrnSdkDowngrade != null && !TextUtils.isEmpty(config.mrnSdkDowngrade.to)) {
                return config.mrnSdkDowngrade.to;
            }
            // 默认页面
            return getDefaultDowngradeUrl();
        }

        // 走 sdk 降级
        if (config.mrnSdkDowngrade != null && config.mrnSdkDowngrade.downgrade) {
            // SDK downgrade takes every uri and ignores downgradeMapping; an empty target falls
            // back to the default URL.
            return TextUtils.isEmpty(config.mrnSdkDowngrade.to) ? getDefaultDowngradeUrl() : config.mrnSdkDowngrade.to;
        }

        // Example: switch off, SDK downgrade false, and a mapping {page: order} with uri
        // ...?page=order&id=5 returns that mapping's target.
        if (config.downgradeMapping != null) {
            String url = findMappedUrl(config.downgradeMapping, uri);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }

        // No rule matched, so the result again depends only on whether the host allows native
        // pages.
        return isNativeAllowed() ? "" : getDefaultDowngradeUrl();
    }

    /**
     * 从配置中的 DowngradeItem 列表中查找匹配项
     *
     * @param list 配置 DowngradeItem 列表
     * @param uri  要查找的 mrn 地址 uri
     * @return 降级地址
     */
    private String findMappedUrl(List<MrnDowngradeConfig.DowngradeItem> list, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{list, uri}, this, changeQuickRedirect, 8795248)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list, uri}, this, changeQuickRedirect, 8795248);
        }
        if (list == null || uri == null) {
            return "";
        }

        // Items are tried in list order and the first full match wins; null items and items
        // without matchParam are skipped.
        for (MrnDowngradeConfig.DowngradeItem item : list) {
            if (item != null && item.matchParam != null) {
                // match starts false, so an item with an empty matchParam never matches; every key
                // must equal the uri's query value, and a null expected value counts as a
                // mismatch.
                boolean match = false;
                Set<String> keys = item.matchParam.keySet();
                for (String key : keys) {
                    if (item.matchParam.get(key) != null && item.matchParam.get(key).equals(uri.getQueryParameter(key))) {
                        match = true;
                    } else {
                        match = false;
                        break;
                    }
                }

                if (match) {
                    // A matched item with an empty target still redirects, to the default fallback
                    // URL.
                    return TextUtils.isEmpty(item.to) ? getDefaultDowngradeUrl() : item.to;
                }
            }
        }
        return "";
    }

    /**
     * 是否需要降级
     *
     * @return true 降级, false 不降级
     **/
    public boolean shouldDowngrade() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6021178)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6021178);
        }
        // Reads only the parsed config, not the persisted MRN-Web switch that getRedirectUrl uses,
        // so the two can disagree after a callback that turns open to false.
        return isSdkDowngradeEnabled() || isMrnWebEnabled();
    }

    /**
     * MRN-SDK 降级开关是否打开
     *
     * @return true：降级，false：不降级
     */
    public boolean isSdkDowngradeEnabled() {
        return (config != null) && (config.mrnSdkDowngrade != null) && config.mrnSdkDowngrade.downgrade;
    }

    /**
     * MRN-Web 开关配置
     *
     * @return true：开启 MRN-Web 降级，false：关闭
     */
    public boolean isMrnWebEnabled() {
        return config != null && config.mrnWebConfig != null && config.mrnWebConfig.open;
    }

    // region: 外部业务调用方拓展控制

    @Override
    public int getAppType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3046063)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3046063);
        }
        // Each hook below forwards to the host control when one is set; otherwise it returns a
        // fixed default: 0, an empty string, the uri unchanged, or true for isNativeAllowed.
        if (control != null) {
            return control.getAppType();
        }
        return 0;
    }

    @Override
    public String getWmCityId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10038091)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10038091);
        }
        if (control != null) {
            return control.getWmCityId();
        }
        return "";
    }

    @Override
    public String getAccountType() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15544731)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15544731);
        }
        if (control != null) {
            return control.getAccountType();
        }
        return "";
    }

    @Override
    public String getAccountId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3006570)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3006570);
        }
        if (control != null) {
            return control.getAccountId();
        }
        return "";
    }

    @Override
    public String getUuid() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 1971528)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 1971528);
        }
        if (control != null) {
            return control.getUuid();
        }
        return "";
    }

    @Override
    public String getParam(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 7702423)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 7702423);
        }
        if (control != null) {
            return control.getParam(key);
        }
        return "";
    }

    @Override
    public String getDefaultDowngradeUrl() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8027473)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8027473);
        }
        if (control != null) {
            return control.getDefaultDowngradeUrl();
        }
        // With no control the default URL is empty, so paths in getRedirectUrl that fall back to
        // it return an empty string and the page opens normally.
        return "";
    }

    @Override
    public Uri appendParam(Uri uri, String downgradeUrl) {
        if (PatchProxy.isSupport(new Object[]{uri, downgradeUrl}, this, changeQuickRedirect, 3605403)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri, downgradeUrl}, this, changeQuickRedirect, 3605403);
        }
        if (control != null) {
            return control.appendParam(uri, downgradeUrl);
        }
        return uri;
    }

    @Override
    public boolean isNativeAllowed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11022729)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11022729);
        }
        if (control != null) {
            return control.isNativeAllowed();
        }
        // Native pages count as allowed when no control is set, so a missing control never forces
        // a redirect on its own.
        return true;
    }

    // endregion

    //region: 与 Horn 下发配置对应的 Java Bean 类

    @Keep
    public static class MrnDowngradeConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public MrnSdkDowngrade mrnSdkDowngrade;
        public List<DowngradeItem> downgradeMapping;
        public MrnWebConfig mrnWebConfig;

        @Keep
        private static class MrnSdkDowngrade {
            public static ChangeQuickRedirect changeQuickRedirect;
            public boolean downgrade; // SDK 降级配置
            public String to;         // 降级到的 url

            public MrnSdkDowngrade() {}
        }

        @Keep
        private static class DowngradeItem {
            public static ChangeQuickRedirect changeQuickRedirect;
            public Map<String, String> matchParam; // 命中条件 map
            public String to;                      // 降级地址

            public DowngradeItem() {}
        }

        @Keep
        private static class MrnWebConfig {
            public static ChangeQuickRedirect changeQuickRedirect;
            public boolean open;                      // 是否开启 MRN-Web 降级
            public List<DowngradeItem> mappings;      // 开启 MRN-Web 降级，降级 url 时先匹配 MRN-Web 的 mappings，如果还未匹配到，再走 SDK 降级

            public MrnWebConfig() {}
        }
    }

}
