/*
 * Holds the host app's PlatformInfo and QuickPublishEnvironment in static fields set by init, and
 * answers the quick-publish module's questions about the token, login, base URL and common
 * parameters by asking that environment. init also registers callbacks with the API monitor and
 * the capture library; these read the environment each time they are called, so they always see
 * the one currently stored. buildRequestParams builds the shared request map from placeholder
 * codes, verification state, and fields derived from the environment's parameter map. The methods
 * that delegate dereference the stored environment, so init must have run before any of them is
 * called. Most methods first ask PatchProxy whether a patch takes over.
 */
package com.meituan.banma.errand.quickpublish;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.banma.errand.common.net.ApiMonitorService;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.quickpublish.bean.PlatformInfo;
import com.meituan.banma.errand.quickpublish.utility.QuickPageHelper;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.EnvironmentProvider;
import com.meituan.banma.paotui.net.bean.Config;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class QuickPublishManager {

    /**
     * Set by init and read by buildRequestParams for the channel name; it is null until init runs.
     */
    public static PlatformInfo platformInfo;
    /**
     * The host-supplied environment that nearly every method here delegates to; it is replaced on
     * each init call.
     */
    public static QuickPublishEnvironment environment;
    // Robust hot-patch hook; each patchable method dispatches to a patch when one is installed
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Contract the host app implements; callers here re-query it on every call instead of caching
     * values, so answers can change between calls.
     */
    public interface QuickPublishEnvironment {
        boolean isReady();
        boolean isLoggedIn();
        boolean isAccountUnbound();
        boolean isVerified();
        String getAccountName();
        String getToken();
        String getUuid();
        String getUserId();
        int getUserType();
        int getCityId();
        String getMerchantId();
        void setMerchantId(String id);
        Map<String, Object> getParams();

        /** The quick-publish server's https address. */
        String getHttpsUrl();
    }

    /**
     * Stores info and environment before registering the callbacks, although those callbacks only
     * read the environment later, when they are invoked.
     */
    public static void init(Application context, PlatformInfo info,
                            QuickPublishEnvironment environment) {
        Object[] args = new Object[]{context, info, environment};
        // When a patch is installed, the patched body runs instead and this method returns without
        // storing anything.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c44fbe2ac77bddf16a2a993de20a5c90",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c44fbe2ac77bddf16a2a993de20a5c90");
            return;
        }
        platformInfo = info;
        QuickPublishManager.environment = environment;

        // The UUID is fetched from the environment on each request rather than captured now, so a
        // later environment change is picked up.
        ApiMonitorService.init(context, info.appId, new ApiMonitorService.UUIDProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getUuid() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ccb10762bfd185e921b6751293aebad9",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "ccb10762bfd185e921b6751293aebad9");
                }
                return getEnvironment().getUuid();
            }
        });
        // The capture library gets the base URL, the environment's params as its common params,
        // and the user id as its channel, each read per call.
        CaptureFactory.setEnvironment(info.appVersion, new EnvironmentProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getBaseUrl() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c114953d84f388c0b87bfef78d7b08f5",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "c114953d84f388c0b87bfef78d7b08f5");
                }
                return QuickPublishManager.getBaseUrl();
            }

            @Override
            public Map<String, Object> getCommonParams() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f0969ec75662255b91bedd3b0591ac80",
                        4611686018427387904L)) {
                    return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "f0969ec75662255b91bedd3b0591ac80");
                }
                return getEnvironment().getParams();
            }

            @Override
            public String getChannel() {
                Object[] args = new Object[0];
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "65d439799398818c806e970fc14c5010",
                        4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                            "65d439799398818c806e970fc14c5010");
                }
                // The channel reported to the capture library is the environment's user id, not
                // platformInfo's channel name.
                return getEnvironment().getUserId();
            }
        });
    }

    public static QuickPublishEnvironment getEnvironment() {
        return environment;
    }


    /**
     * Returns 2 when the environment's params are null or hold no "roleType"; otherwise roleType 1
     * gives 2 and any other value gives 1. The userType argument does not affect the result.
     */
    private static int getLegworkType(int userType) {
        Object[] args = new Object[]{userType};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6fc17a980d49fae1e7a82cf36496ffb8",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "6fc17a980d49fae1e7a82cf36496ffb8");
        }
        int res = 2;
        Map<String, Object> params = QuickPublishManager.getEnvironment().getParams();
        if (params != null && params.get("roleType") != null) {
            int roleType = 2;
            try {
                // If the value is not an Integer, the cast throws, the exception is swallowed and
                // roleType stays 2, so a "roleType" of "1" as a String yields 1.
                roleType = (int) params.get("roleType");
            } catch (Exception ignored) {
            }
            // default is listed before case 2, so both share the same branch: every value except 1
            // maps to 1.
            switch (roleType) {
                case 1:
                    res = 2;
                    break;
                default:
                case 2:
                    res = 1;
                    break;
            }
        }
        return res;
    }

    public static Map<String, Object> getCommonParams() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8c965d497eaf3f5b558507200d8d4ce2",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "8c965d497eaf3f5b558507200d8d4ce2");
        }
        return QuickPublishManager.getEnvironment().getParams();
    }

    /** The base URL of the quick-publish API: the environment's https address. */
    public static String getBaseUrl() {
        return getEnvironment().getHttpsUrl();
    }

    public static String getToken() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "9e62cfa7b588be7b0a8abd35697e55ff",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "9e62cfa7b588be7b0a8abd35697e55ff");
        }
        return QuickPublishManager.getEnvironment().getToken();
    }

    public static void setMerchantId(String id) {
        Object[] args = new Object[]{id};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "8e167dfb8d93a651fb791e71626ea688",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "8e167dfb8d93a651fb791e71626ea688");
            return;
        }
        QuickPublishManager.getEnvironment().setMerchantId(id);
    }


    /**
     * Produces one of three placeholder states: "-2" in all four fields when the environment is
     * not ready, "-3" when it is ready but unverified, and real or "-1" values when it is
     * verified. The remaining fields are added in every state.
     */
    public static Map<String, Object> buildRequestParams() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1b59d8718162f7b3c782c42478c4bd7a",
                4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "1b59d8718162f7b3c782c42478c4bd7a");
        }
        int userType = QuickPublishManager.getEnvironment().getUserType();
        int cityId = QuickPublishManager.getEnvironment().getCityId();
        String merchantId = QuickPublishManager.getEnvironment().getMerchantId();

        Map<String, Object> params = new HashMap<>();
        // 默认初始值
        params.put("user_type", "-2");
        params.put("merchant_id", "-2");
        params.put("duration", "-2");
        params.put("settle_type", "-2");

        // 环境已准备好
        if (QuickPublishManager.getEnvironment().isReady()) {
            // In the verified branch, user_type is stored as an Integer, while the other branches
            // store Strings.
            if (QuickPublishManager.getEnvironment().isVerified()) {
                params.put("user_type", userType);
                params.put("settle_type", "-1");
                // An empty, null or "0" merchant id is sent as "-1"; for example, "0" becomes "-1"
                // and "123" stays "123".
                if (TextUtils.isEmpty(merchantId) || merchantId.equals("0")) {
                    params.put("merchant_id", "-1");
                } else {
                    params.put("merchant_id", merchantId);
                }
                params.put("duration", "-1");
            } else {
                params.put("user_type", "-3");
                params.put("merchant_id", "-3");
                params.put("settle_type", "-3");
                params.put("duration", "-3");
            }

        }

        // Legwork type, city, channel, passport type and account id are added whatever the
        // readiness state.
        params.put("legwork_type", getLegworkType(userType));
        params.put("locate_city_id", cityId);
        // Uses the platform's channel name, falling back to ApplicationContext.channel when that
        // name is null or empty.
        params.put("channel", TextUtils.isEmpty(platformInfo.getChannelName()) ?
                ApplicationContext.channel : platformInfo.getChannelName());

        params.put("passport_type", getPassportType());
        params.put("account_id", getAccountId());

        return params;
    }

    /**
     * Set from outside through setPageHelper; getPageHelper returns null until then.
     */
    public static QuickPageHelper pageHelper;

    /**
     * The singleton exists only for the instance method isNativeMode; everything else is static.
     */
    private static final QuickPublishManager INSTANCE = new QuickPublishManager();

    public static QuickPublishManager getInstance() {
        return INSTANCE;
    }

    /** The quick pages run natively unless the app's configuration turned its MRN switch on. */
    public boolean isNativeMode() {
        return AppPrefs.getQuickMrnSwitch() != Config.MRN_SWITCH_ON;
    }

    public static QuickPageHelper getPageHelper() {
        return pageHelper;
    }

    public static void setPageHelper(QuickPageHelper pageHelper) {
        QuickPublishManager.pageHelper = pageHelper;
    }

    /**
     * Returns the same field as getEnvironment.
     */
    public static QuickPublishEnvironment getCurrentEnvironment() {
        return environment;
    }

    public static boolean isLoggedIn() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "485037a3a53e7b2edbd35750d850d5c3",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "485037a3a53e7b2edbd35750d850d5c3");
        }
        return QuickPublishManager.getEnvironment().isLoggedIn();
    }

    /**
     * Returns the environment's user id, or "-2" when that id is empty, null or "0".
     */
    private static String getAccountId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5455f12eab229fe5d82bac33568f42fa",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "5455f12eab229fe5d82bac33568f42fa");
        }
        if (TextUtils.isEmpty(QuickPublishManager.getEnvironment().getUserId()) ||
                TextUtils.equals("0", QuickPublishManager.getEnvironment().getUserId())) {
            return "-2";
        } else {
            return QuickPublishManager.getEnvironment().getUserId();
        }
    }

    private static String getPassportType() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f1c3f9b1079469c283e45f0ef1a58242",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "f1c3f9b1079469c283e45f0ef1a58242");
        }
        Map<String, Object> params = QuickPublishManager.getEnvironment().getParams();
        // The account type counts only when the environment is ready; otherwise the result is "-2"
        // even when "accountType" is present.
        if (QuickPublishManager.getEnvironment().isReady() &&
                params != null && params.get("accountType") != null) {
            int roleType = 0;
            try {
                roleType = (int) params.get("accountType");
            } catch (Exception ignored) {
            }
            // A failed cast leaves roleType 0, so a non-Integer or an unlisted number such as 3
            // falls through to "-2".
            switch (roleType) {
                case 1:
                    return "EPassport";
                case 2:
                    return "Passport";
            }
        }
        return "-2";
    }

}
