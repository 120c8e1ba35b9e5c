/*
 * Gathers device, build, network and screen facts into public static fields and combines them with
 * stored login preferences into a user-info object. initAppInfo must run with a Context before the
 * fields are read; until then they keep Java defaults (null or 0). commonParams, by contrast, is
 * filled when the class loads. buildUserInfo reads appVersionName, walleChannelUrl, deviceModel
 * and osVersion, so calling it before initAppInfo leaves those null. initAppInfo, setUuid and
 * getOrCreateUuid share the uuid field, while getUuid and buildUserInfo read the provider's cache
 * instead.
 */
package com.meituan.banma.paotui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.meituan.android.walle.WalleChannelReader;
import com.meituan.banma.paotui.bean.PaotuiUserInfo;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ChannelReader;
import com.meituan.banma.paotui.utility.NetUtil;
import com.meituan.banma.paotui.utility.UUIDProvider;
import com.meituan.passport.UserCenter;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    public static final String TAG = "AppInfo";
    public static String appDisplayName;
    public static String appVersionName;
    public static int appVersionCode;
    /** The build (version code) and the version tag that the crash and metrics reports carry. */
    public static String buildVersion;
    public static String versionTag;

    public static String networkName;
    public static String networkType;

    public static String deviceModel;
    public static String deviceBrand;
    public static String osVersion;
    public static String osVersionFull;
    public static String channel;
    public static String walleChannelUrl;

    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    public static float scaledDensity;

    public static String uuid;
    /** The encrypted delivery-platform fingerprint that the web pages ask for; empty until one is set. */
    public static String encryptPrintInfo;
    public static final Map<String, Object> commonParams;

    static {
        // Built in the static initializer, so the fixed entries and the Build values exist before
        // initAppInfo runs; final fixes only the reference, and the HashMap itself stays mutable
        // and unsynchronized.
        commonParams = new HashMap<String, Object>();
        commonParams.put("osType", 1);
        commonParams.put("appType", 7);
        commonParams.put("appVersion", "3.54.3.1085");
        commonParams.put("appVersionCode", 300540003);
        commonParams.put("phoneType", Build.MODEL);
        commonParams.put("systemVersion", Build.VERSION.RELEASE);
    }

    public static void initAppInfo(Context context) {
        // The cached value may be empty here; getOrCreateUuid fetches one later when the field is
        // still empty.
        uuid = UUIDProvider.getCachedUUID();
        networkName = NetUtil.getNetworkType(context);
        channel = ChannelReader.getChannel(context);
        walleChannelUrl = WalleChannelReader.a(AppApplication.getAppContext(), "url");
        deviceBrand = Build.BRAND;
        // A null or empty channel falls back to "1", so channel is never empty after this method.
        if (TextUtils.isEmpty(channel)) {
            channel = String.valueOf(1);
        }
        deviceModel = Build.MODEL;
        osVersionFull = Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;
        PackageInfo pkgInfo = null;
        // Any lookup failure is caught and only printed; the else branch then sets "" and 0, so
        // buildVersion becomes "0" and versionTag "".
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pkgInfo != null) {
            appVersionName = pkgInfo.versionName;
            appVersionCode = pkgInfo.versionCode;
        } else {
            appVersionName = "";
            appVersionCode = 0;
        }
        // Derived after the fallback, e.g. versionCode 300540003 gives buildVersion "300540003".
        buildVersion = String.valueOf(appVersionCode);
        versionTag = appVersionName;
        // Unlike networkName, String.valueOf turns a null result into the text "null".
        networkType = String.valueOf(NetUtil.getNetworkType(context));
        appDisplayName = "示例快递";
        osVersion = getSystemVersion();
        // Kept as a separate public method so the screen values can also be refreshed without
        // redoing the rest.
        initDisplayMetrics(context);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads the provider's cache rather than the uuid field, so a value given to setUuid or
     * fetched by getOrCreateUuid is not returned here.
     */
    public static String getUuid() {
        return UUIDProvider.getCachedUUID();
    }

    public static void initDisplayMetrics(Context context) {
        // widthPixels and heightPixels follow the current orientation, so the stored width and
        // height swap when the screen rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        scaledDensity = metrics.scaledDensity;
    }


    public static void setUuid(String newUuid) {
        uuid = newUuid;
    }

    /**
     * Synchronized so concurrent callers that find the field empty fetch one after another, and
     * later callers reuse the stored value.
     */
    public static synchronized String getOrCreateUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUIDProvider.getOrFetchUUID();
        }
        return uuid;
    }

    public static PaotuiUserInfo buildUserInfo() {
        PaotuiUserInfo paotuiUserInfo = new PaotuiUserInfo();
        paotuiUserInfo.userId = String.valueOf(AppPrefs.getUserId());
        paotuiUserInfo.token = AppPrefs.getToken();
        paotuiUserInfo.unionId = getUuid();
        // The platform-account fields are copied only when logged in, the account type is 2 and
        // the user object is non-null; otherwise they keep the object's defaults.
        if (AppPrefs.isLogin() && AppPrefs.getAccountType() == 2
                && UserCenter.getInstance(AppApplication.getAppContext()).getUser() != null) {
            paotuiUserInfo.hasPassword = UserCenter.getInstance(AppApplication.getAppContext()).getUser().hasPassword;
            paotuiUserInfo.avatarURL = UserCenter.getInstance(AppApplication.getAppContext()).getUser().avatarurl;
            paotuiUserInfo.isNewUser = UserCenter.getInstance(AppApplication.getAppContext()).getUser().newreg == 1;
            paotuiUserInfo.safetyLevel = UserCenter.getInstance(AppApplication.getAppContext()).getUser().safetyLevel;
        }

        // Common PaotuiUserInfo 字段
        paotuiUserInfo.phoneNumber = AppPrefs.getPaotuiPhone();
        paotuiUserInfo.userName = AppPrefs.getLoginName();
        // Duplicates of userId and token, just as phoneNumber and mobile both take the stored
        // phone number.
        paotuiUserInfo.accountId = String.valueOf(AppPrefs.getUserId());
        paotuiUserInfo.accountToken = AppPrefs.getToken();
        paotuiUserInfo.appVersion = AppInfo.appVersionName;
        paotuiUserInfo.osType = String.valueOf(1);
        paotuiUserInfo.uuid = getUuid();
        // Carries the value initAppInfo stored from the channel reader, or null if initAppInfo has
        // not run.
        paotuiUserInfo.ch = AppInfo.walleChannelUrl;
        //UserType
        paotuiUserInfo.userType = UserModel.getInstance().getUserType();
        //AppType
        paotuiUserInfo.appType = 12;
        paotuiUserInfo.deviceType = AppInfo.deviceModel;
        paotuiUserInfo.osVersion = AppInfo.osVersion;
        paotuiUserInfo.accountType = AppPrefs.getAccountType();
        paotuiUserInfo.wm_ctype = "peisongandroid";
        paotuiUserInfo.wm_appversion = appVersionName;

        //pushtoken
        paotuiUserInfo.pushToken = AppPrefs.getPushToken();

        paotuiUserInfo.poiId = AppPrefs.getPoiId();

        // 语音播报开关
        paotuiUserInfo.voiceSwitch = AppPrefs.getPushVoiceSwitch();
        paotuiUserInfo.mobile = AppPrefs.getPaotuiPhone();
        // mrnSwitch: MRN开关
        paotuiUserInfo.mrnSwitch = AppPrefs.getQuickMrnSwitch();
        //loginName: 当前登录的账户
        paotuiUserInfo.loginName = AppPrefs.getLoginName();
        //roleType: 默认角色
        paotuiUserInfo.roleType = AppPrefs.getDefaultRole();
        // expeditingOrderConfig: 加急配置
        paotuiUserInfo.expeditingOrderConfig = AppPrefs.getExpeditingOrderConfig();
        // identityCompletedSwitch: 身份认证完成开关
        paotuiUserInfo.identityCompletedSwitch = AppPrefs.getIdentityCompletedSwitch();
        // relatedAccountId / relatedLoginName: 关联账号
        paotuiUserInfo.relatedAccountId = AppPrefs.getRelatedUserId();
        paotuiUserInfo.relatedLoginName = AppPrefs.getRelatedUserName();
        return paotuiUserInfo;
    }

    /**
     * The app's identifier for the push server: its package name.
     */
    public static String getAppIdentifier() {
        // Depends on the static appContext being set already; if it is null, this call throws.
        return AppApplication.appContext.getPackageName();
    }
}
