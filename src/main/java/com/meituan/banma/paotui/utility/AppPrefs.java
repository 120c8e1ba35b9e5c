/*
 * Keeps the app's account, login and feature-switch values in a preference store reached through
 * SPUtil, and mirrors many of them in public static fields that act as a lazy in-memory cache.
 * Save methods write the field and the store together. Get methods return the field and read the
 * store only while the field still holds its unset marker (0, -1 or an empty string), so a stored
 * value equal to that marker is reread on every call. Most methods first ask PatchProxy whether a
 * replacement is registered on changeQuickRedirect; if so, they hand the call to it and skip their
 * own body. Login state is derived: isLogin needs a nonzero user id and a token fetched by account
 * type, and clearOnLogout with clearUserInfo resets storage entries and cached fields when the
 * account leaves.
 */
package com.meituan.banma.paotui.utility;

import com.meituan.banma.paotui.AppInfo;
import android.text.TextUtils;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.defend.LaunchDefendModel;
import com.meituan.banma.paotui.im.IMManager;
import com.meituan.banma.paotui.location.LocationDataBridge;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.LogoutReportModel;
import com.meituan.banma.paotui.push.music.MusicService;
import com.meituan.banma.paotui.reveivers.receiverhandler.RemoveCalendarEventHandler;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.metrics.LaunchDefender;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings({"UnusedDeclaration", "UnnecessaryInterfaceModifier"})
public class AppPrefs {
    // Passed with a per-method number to every PatchProxy.isSupport check below; whenever that
    // check passes, the accessDispatch result replaces the method's own body.
    public static ChangeQuickRedirect changeQuickRedirect;

    // 登录、绑定相关
    public static int userType = 0;

    // keyUserType holds the same text that clearUserInfo removes as a literal, so changing either
    // one means changing both.
    private static final String keyUserType = "userType";
    private static final String keyBindedLoginName = "related_user_name";
    private static final String keyLoginName = "login_name";
    private static final String keyUserID = "user_id";
    private static final String keybindRelatedAccountId = "has_related_account_id";

    // Public, so code outside this class can address the same entries; changing the key text
    // leaves values already on the device under the old key.
    public static final String keyPushToken = "push_token";
    public static final String keyPoiId = "poi_id";
    private static final String keyImToken = "im_token";
    private static final String keyCityId = "city_id_jarvis";
    private static final String keyDxUserId = "dx_user_id";

    // Defend
    public static final String DEFEND_SAVE_TOKEN = "defend_save_token";
    // DEFEND_SAVE_TOKEN and this key are written with setString and setInt by getToken and
    // saveAccountType, and cleared with removeAll in clearOnLogout, a different SPUtil path from
    // the put/remove pairs used for the other keys.
    public static final String DEFEND_ACCOUNT_TYPE = "defend_account_type";

    private static final String keyPermanentNotification = "permanent_notification";
    private static final String keyPushVoiceSwitch = "push_voice_switch";
    private static final String keyVoicePlaySwitch = "voice_play_switch";
    private static final String keyRunnerManagerSwitch = "runner_manager_switch";
    // Cached account type shared by getAccountType and getDefendAccountType; 0 means not loaded,
    // and both getters report 1 while it stays 0.
    public static int accountType;

    private static final String keyQuickMrnSwitch = "quick_mrn_switch";

    private static final String keyExpeditingOrderConfig = "expeditingOrderConfig";

    private static final String keyIdentityCompletedSwitch = "identityCompletedSwitch";

    //    用户id
    public static long userId = 0;
    //    用户关联小号id
    public static String relatedUserId;
    //    用户登录名
    public static String loginName;
    public static String poiId;
    // Negative means not loaded; getDxUserId rereads storage for any value below 0, not only -1.
    public static long dxUserId = -1;
    public static String imToken;
    // -1 until getPushVoiceSwitch loads it, but that getter can return 0 without touching this
    // field when the user type rules it out.
    public static int pushVoiceSwitch = -1;
    public static String uuid;
    public static String paotuiPhone;
    public static String pushToken;
    public static int isOnline = -1; // 1:上班, 0:休息
    public static int waybillCancelTime = -1;
    public static int wmCityId = -1;
    // -1 marks each of these switches as not loaded; their getters read storage only while the
    // field is still -1, so a -1 saved on purpose is reread on every call.
    public static int cityIdJarvis = -1;
    public static int quickMrnSwitch = -1;
    public static int expeditingOrderConfig = -1;
    public static int identityCompletedSwitch = -1;
    public static int imSwitch = -1;

    public static void saveUuid(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, null, changeQuickRedirect, 7854805)) {
            PatchProxy.accessDispatch(new Object[]{uuid}, null, changeQuickRedirect, 7854805);
        } else {
            // The field is set before the write, so getUuid returns the new value without reading
            // storage.
            AppPrefs.uuid = uuid;
            SPUtil.putString("APP_UUID", uuid);
        }
    }

    public static String getUuid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8859631)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8859631);
        }
        // An empty cache triggers a read with an empty default, so until a uuid is saved every
        // call reaches SPUtil again.
        if (TextUtils.isEmpty(uuid)) {
            uuid = SPUtil.getString("APP_UUID", "");
        }
        return uuid;
    }

    public static String getPushToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10439289)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10439289);
        }
        // Same lazy load as getUuid: null or empty means unloaded, and an absent entry comes back
        // as an empty string.
        if (TextUtils.isEmpty(pushToken)) {
            pushToken = SPUtil.getString(keyPushToken, "");
        }
        return pushToken;
    }

    public static void savePushToken(String pushToken) {
        if (PatchProxy.isSupport(new Object[]{pushToken}, null, changeQuickRedirect, 7066298)) {
            PatchProxy.accessDispatch(new Object[]{pushToken}, null, changeQuickRedirect, 7066298);
        } else {
            AppPrefs.pushToken = pushToken;
            SPUtil.putString(keyPushToken, pushToken);
        }
    }

    public static void saveRelatedUserName(String relatedUserName) {
        if (PatchProxy.isSupport(new Object[]{relatedUserName}, null, changeQuickRedirect, 12136333)) {
            PatchProxy.accessDispatch(new Object[]{relatedUserName}, null, changeQuickRedirect, 12136333);
        } else {
            // Not cached in a field: getRelatedUserName reads storage on every call.
            SPUtil.putString(keyBindedLoginName, relatedUserName);
        }
    }

    public static String getRelatedUserName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12093815)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12093815);
        }
        return SPUtil.getString(keyBindedLoginName, "");
    }

    public static void saveRelatedUserId(String relatedUserId) {
        if (PatchProxy.isSupport(new Object[]{relatedUserId}, null, changeQuickRedirect, 15439657)) {
            PatchProxy.accessDispatch(new Object[]{relatedUserId}, null, changeQuickRedirect, 15439657);
        } else {
            AppPrefs.relatedUserId = relatedUserId;
            // Stored under the literal key related_user_id, which getRelatedUserId must read with
            // the same text.
            SPUtil.putString("related_user_id", relatedUserId);
        }
    }

    public static String getRelatedUserId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9284210)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9284210);
        }
        if (TextUtils.isEmpty(relatedUserId)) {
            // Null and empty both count as unloaded, so a saved empty id causes a storage read
            // each time.
            relatedUserId = SPUtil.getString("related_user_id", "");
        }
        return relatedUserId;
    }

    public static void saveHasRelatedAccountId(boolean hasRelatedAccountId) {
        // The flag reaches PatchProxy boxed as a Byte 1 or 0 rather than a Boolean; only the local
        // path stores the boolean itself.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasRelatedAccountId ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9549886)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasRelatedAccountId ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9549886);
        } else {
            SPUtil.putBoolean(keybindRelatedAccountId, hasRelatedAccountId);
        }
    }

    public static boolean hasRelatedAccountId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11570604)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11570604);
        }
        // Absent entry reads as false.
        return SPUtil.getBoolean(keybindRelatedAccountId, false);
    }

    public static void saveLoginName(String loginName) {
        if (PatchProxy.isSupport(new Object[]{loginName}, null, changeQuickRedirect, 2547864)) {
            PatchProxy.accessDispatch(new Object[]{loginName}, null, changeQuickRedirect, 2547864);
        } else {
            AppPrefs.loginName = loginName;
            SPUtil.putString(keyLoginName, loginName);
        }
    }

    public static String getLoginName() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14018016)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14018016);
        }
        // load sets the field to null, which TextUtils.isEmpty also treats as unloaded, so the
        // next call reads storage.
        if (TextUtils.isEmpty(loginName)) {
            loginName = SPUtil.getString(keyLoginName, "");
        }
        return loginName;
    }

    public static boolean isLogin() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10441539)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10441539);
        }
        // A user id alone is not enough; getToken must also return nonempty text. getToken already
        // returns an empty string when the id is 0, so the first test only spares the token
        // lookup.
        return getUserId() != 0 && !TextUtils.isEmpty(getToken());
    }

    public static boolean isLoginValid() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10092146)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10092146);
        }
        // 校验模式为 1 时还需校验用户类型
        if (getUserTypeCheckMode() == 1) {
            // getUserTypeCheckMode returns 1 in all cases, so this branch is the one taken: a
            // valid login also needs user type 1, 2 or 4.
            return isLogin() && isValidUserType();
        } else {
            return isLogin();
        }
    }

    public static boolean isUserOnline() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13346907)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13346907);
        }
        // -1 marks the value as unread; the stored boolean defaults to true, so an account with no
        // is_online entry counts as online.
        if (isOnline == -1) {
            isOnline = SPUtil.getBoolean("is_online", true) ? 1 : 0;
        }
        switch (isOnline) {
            case 0:
                return false;
            case 1:
                return true;
            // The field can only hold 0 or 1 after loading, but any other value assigned to it
            // directly is also treated as online.
            default:
                return true;
        }
    }

    public static void saveOneWayPersonSupport(int oneWayPersonSupport) {
        if (PatchProxy.isSupport(new Object[]{oneWayPersonSupport}, null, changeQuickRedirect, 7282793)) {
            PatchProxy.accessDispatch(new Object[]{oneWayPersonSupport}, null, changeQuickRedirect, 7282793);
        } else {
            SPUtil.putInt("one_way_person_support", oneWayPersonSupport);
        }
    }

    public static int getOneWayPersonSupport() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8092985)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8092985);
        }
        // Unset reads as 3, which isOneWayPersonSupported treats as unsupported.
        return SPUtil.getInt("one_way_person_support", 3);
    }

    public static boolean isOneWayPersonSupported() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5407848)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5407848);
        }
        // Reads storage up to twice; e.g. stored 2 fails the first test and passes the second,
        // stored 3 fails both.
        return getOneWayPersonSupport() == 1 || getOneWayPersonSupport() == 2;
    }

    public static void clearOnLogout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5371599)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5371599);
            return;
        }
        // These calls run before clearUserInfo, while the user id and other cached fields still
        // hold the leaving account's values.
        RemoveCalendarEventHandler.clearAllTasks();
        LogoutReportModel.getInstance().reportLogout();
        LocationDataBridge.clearCurrentCity();
        LocationDataBridge.clearCurrentCityId();
        //基本信息重置
        clearUserInfo();
        // Entries outside clearUserInfo's set; once removed their getters fall back to defaults,
        // e.g. cancel time 0, comment interval 3 days and one-way support 3.
        SPUtil.remove("push_waybill_cancel_time");
        SPUtil.remove("comment_show_interval");
        // 删除特殊开关
        SPUtil.remove("special_switch");
        SPUtil.remove("one_way_person_support");

        // Resets the comment guide checks so the next account starts with the guide allowed.
        clearCommentGuide();
        MusicService.stopService();

        // IM logout runs before the IM id and token are cleared; both the storage entry and the
        // field are reset, the field to its unloaded marker so the next getter call reads the
        // now-empty storage.
        IMManager.getInstance().logout();
        SPUtil.remove(keyDxUserId);
        dxUserId = -1;
        SPUtil.remove(keyImToken);
        AppPrefs.imToken = "";

        // The same chain that saveUserId feeds with the id as text receives an empty string here.
        LaunchDefender.a().d().b("");
        // removeAll is used for the two Defend entries, matching how getToken and saveAccountType
        // write them with setString and setInt.
        SPUtil.removeAll(DEFEND_SAVE_TOKEN);
        SPUtil.removeAll(DEFEND_ACCOUNT_TYPE);
    }

    /**
     * 重置用户基本信息
     */
    public static void clearUserInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14072861)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14072861);
            return;
        }
        // Each removed key with a cached copy gets its field reset below, so getters cannot keep
        // returning the leaving account's values; the user type key is named here by its literal
        // text.
        SPUtil.remove("userType");
        SPUtil.remove(keyBindedLoginName);
        SPUtil.remove(keyLoginName);
        SPUtil.remove(keyUserID);
        SPUtil.remove(keybindRelatedAccountId);
        SPUtil.remove(keyPoiId);
        SPUtil.remove(keyPermanentNotification);
        SPUtil.remove(keyCityId);
        // userId 0 makes isLogin false at once, since getToken then returns an empty string
        // without asking either token source. accountType returns to 0 but the accountType entry
        // stays in storage, so the next getAccountType reads that stored value back.
        userId = 0;
        userType = 0;
        accountType = 0;
        loginName = "";
        poiId = "";
        // -1 is the unloaded marker for this field; the removed entry also reads back as -1.
        cityIdJarvis = -1;
    }

    public static void savePermanentNotification(int permanentNotification) {
        if (PatchProxy.isSupport(new Object[]{permanentNotification}, null, changeQuickRedirect, 13252235)) {
            PatchProxy.accessDispatch(new Object[]{permanentNotification}, null, changeQuickRedirect, 13252235);
        } else {
            SPUtil.putInt(keyPermanentNotification, permanentNotification);
        }
    }

    public static int getPermanentNotification() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12404533)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12404533);
        }
        // Unset reads as 0, which isPermanentNotificationOn treats as off; only 1 counts as on.
        return SPUtil.getInt(keyPermanentNotification, 0);
    }

    public static boolean isPermanentNotificationOn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1823418)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1823418);
        }
        return getPermanentNotification() == 1;
    }

    public static void saveUserId(long userId) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId)}, null, changeQuickRedirect, 13182893)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId)}, null, changeQuickRedirect, 13182893);
            return;
        }
        // Field, storage and the LaunchDefender chain all receive the new id, the chain as decimal
        // text, e.g. 12345 becomes "12345".
        AppPrefs.userId = userId;
        SPUtil.putLong(keyUserID, userId);
        LaunchDefender.a().d().b(String.valueOf(userId));
    }

    public static long getUserId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15743443)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15743443);
        }
        // A nonzero cached id is returned without a storage read; 0 rereads storage on every call,
        // so each isLogin check for a logged-out user costs a read.
        if (userId != 0) {
            return userId;
        }
        userId = SPUtil.getLong(keyUserID, 0L);
        return userId;
    }

    public static void savePoiId(String poiId) {
        if (PatchProxy.isSupport(new Object[]{poiId}, null, changeQuickRedirect, 13327575)) {
            PatchProxy.accessDispatch(new Object[]{poiId}, null, changeQuickRedirect, 13327575);
        } else {
            AppPrefs.poiId = poiId;
            SPUtil.putString(keyPoiId, poiId);
        }
    }

    public static String getPoiId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10528041)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10528041);
        }
        // Lazy load with an empty default; clearUserInfo sets the field to an empty string, so the
        // next call reads the removed entry and gets an empty string again.
        if (TextUtils.isEmpty(poiId)) {
            poiId = SPUtil.getString(keyPoiId, "");
        }
        return poiId;
    }

    public static void saveImToken(String imToken) {
        if (PatchProxy.isSupport(new Object[]{imToken}, null, changeQuickRedirect, 8853773)) {
            PatchProxy.accessDispatch(new Object[]{imToken}, null, changeQuickRedirect, 8853773);
            return;
        }
        // Field first, then storage, so getImToken returns the new token even before the write is
        // read back.
        AppPrefs.imToken = imToken;
        SPUtil.putString(keyImToken, imToken);
    }

    public static String getImToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6165586)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6165586);
        }
        if (TextUtils.isEmpty(imToken)) {
            imToken = SPUtil.getString(keyImToken, "");
        }
        return imToken;
    }

    public static void saveCityIdJarvis(int cityIdJarvis) {
        if (PatchProxy.isSupport(new Object[]{cityIdJarvis}, null, changeQuickRedirect, 13379892)) {
            PatchProxy.accessDispatch(new Object[]{cityIdJarvis}, null, changeQuickRedirect, 13379892);
        } else {
            AppPrefs.cityIdJarvis = cityIdJarvis;
            SPUtil.putInt(keyCityId, cityIdJarvis);
        }
    }

    public static int getCityIdJarvis() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 402021)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 402021);
        }
        // The -1 marker equals the storage default, so with nothing saved each call reads storage
        // again.
        if (cityIdJarvis == -1) {
            cityIdJarvis = SPUtil.getInt(keyCityId, -1);
        }
        return cityIdJarvis;
    }

    /** The stored area id of the account; -1 when none is stored. */
    public static int getAreaId() {
        return SPUtil.getInt("area_id", -1);
    }

    public static void saveDxUserId(long dxUserId) {
        if (PatchProxy.isSupport(new Object[]{new Long(dxUserId)}, null, changeQuickRedirect, 1051826)) {
            PatchProxy.accessDispatch(new Object[]{new Long(dxUserId)}, null, changeQuickRedirect, 1051826);
        } else {
            AppPrefs.dxUserId = dxUserId;
            SPUtil.putLong(keyDxUserId, dxUserId);
        }
    }

    public static long getDxUserId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14965787)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14965787);
        }
        if (dxUserId < 0) {
            dxUserId = SPUtil.getLong(keyDxUserId, -1L);
        }
        return dxUserId;
    }

    public static String getToken() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5574978)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5574978);
        }
        // No user id means no token: the method returns before touching either account source and
        // before writing the Defend entry.
        if (getUserId() == 0) {
            return "";
        }
        String s = null;
        // Account type picks the token source: 1 uses EPassportSdkManager, 2 uses UserCenter with
        // the application context, any other value leaves the token empty. Because getAccountType
        // turns an unset 0 into 1, an account with no stored type goes to EPassportSdkManager.
        switch (getAccountType()) {
            case 1:
                s = EPassportSdkManager.getToken();
                break;
            case 2:
                s = UserCenter.getInstance(AppApplication.getAppContext()).getToken();
                break;
            default:
                break;
        }
        // A null from either source becomes an empty string, so callers can test with
        // TextUtils.isEmpty and the stored copy is never null.
        if (s == null) {
            s = "";
        }

        // Every call that gets past the user id check rewrites the Defend token entry with the
        // current result, including an empty one, so it mirrors the latest lookup.
        SPUtil.setString(DEFEND_SAVE_TOKEN, s);
        return s;
    }

    public static void savePushWaybillCancelTime(int pushWaybillCancelTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pushWaybillCancelTime)}, null, changeQuickRedirect, 10320586)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pushWaybillCancelTime)}, null, changeQuickRedirect, 10320586);
        } else {
            SPUtil.putInt("push_waybill_cancel_time", pushWaybillCancelTime);
        }
    }

    public static int getPushWaybillCancelTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4642934)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4642934);
        }
        // Unset reads as 0; clearOnLogout removes this entry.
        return SPUtil.getInt("push_waybill_cancel_time", 0);
    }


    public static void savePaotuiPhone(String paotuiPhone) {
        if (PatchProxy.isSupport(new Object[]{paotuiPhone}, null, changeQuickRedirect, 134093)) {
            PatchProxy.accessDispatch(new Object[]{paotuiPhone}, null, changeQuickRedirect, 134093);
        } else {
            // The field keeps the plain text, while storage gets the encoded form.
            AppPrefs.paotuiPhone = paotuiPhone;
            // An empty or null number is stored as an empty string; any other value goes through
            // CommonUtil.xorEncode, and getPaotuiPhone applies xorDecode when reading it back.
            SPUtil.putString("paotui_phone", TextUtils.isEmpty(paotuiPhone) ? "" : CommonUtil.xorEncode(paotuiPhone));
        }
    }

    public static String getPaotuiPhone() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5421418)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5421418);
        }
        if (!TextUtils.isEmpty(paotuiPhone)) {
            return paotuiPhone;
        }
        // Decodes whatever is stored, including the empty string written for a missing number.
        String phone = CommonUtil.xorDecode(SPUtil.getString("paotui_phone", ""));
        // With nothing usable stored, the placeholder 无 is cached and returned; being nonempty, it
        // is returned on later calls without reading storage until savePaotuiPhone replaces the
        // field.
        paotuiPhone = TextUtils.isEmpty(phone) ? "无" : phone;
        return paotuiPhone;
    }

    /** The logged-in user's mobile number, saved at login and read by the error-assist upload. */
    public static void setMobilePhone(String mobilePhone) {
        SPUtil.putString("mobile_phone", mobilePhone);
    }

    // Not cached: each call reads storage and gets an empty string when nothing was saved.
    public static String getMobile() {
        return SPUtil.getString("mobile_phone", "");
    }

    public static void saveLeadVote(String leadVote) {
        if (PatchProxy.isSupport(new Object[]{leadVote}, null, changeQuickRedirect, 2866212)) {
            PatchProxy.accessDispatch(new Object[]{leadVote}, null, changeQuickRedirect, 2866212);
        } else {
            SPUtil.putString("lead_vote", leadVote);
        }
    }

    public static String getLeadVote() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3833455)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3833455);
        }
        // Not cached; absent entry reads as an empty string.
        return SPUtil.getString("lead_vote", "");
    }

    public static void saveAccountType(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, 15935215)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, null, changeQuickRedirect, 15935215);
        } else {
            // The field and the plain accountType entry are written first; the Defend copy is
            // written separately inside try, so a failure there is only logged with TAG and the
            // other two keep the new value.
            AppPrefs.accountType = accountType;
            SPUtil.putInt("accountType", accountType);
            try {
                SPUtil.setInt(DEFEND_ACCOUNT_TYPE, accountType);
            } catch (Exception e) {
                LaunchDefendModel.log(TAG, "saveAccountType, error");
            }
        }
    }

    /**
     * @return 账号类型，未设置时为 1
     */
    public static int getAccountType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15154439)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15154439);
        }
        // 0 marks the field as unloaded; after a read that still finds 0 the method reports 1,
        // e.g. nothing stored gives 1, stored 2 gives 2 and caches it.
        if (accountType == 0) {
            accountType = SPUtil.getInt("accountType", 0);
        }
        return accountType == 0 ? 1 : accountType;
    }

    /**
     * @return Defend 存储中的账号类型，未设置时为 1
     */
    public static int getDefendAccountType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2536200)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2536200);
        }
        // Shares the field with getAccountType: once either has loaded a nonzero type, this
        // returns it without reading the Defend entry. Only while the field is 0 does it consult
        // DEFEND_ACCOUNT_TYPE through getIntOrDefault.
        if (accountType == 0) {
            accountType = SPUtil.getIntOrDefault(DEFEND_ACCOUNT_TYPE, 0);
        }
        return accountType == 0 ? 1 : accountType;
    }

    // Log tag for saveAccountType's failure path.
    private static final String TAG = "AppPrefs";


    public static void saveUserType(int userType) {
        if (PatchProxy.isSupport(new Object[]{userType}, null, changeQuickRedirect, 4941416)) {
            PatchProxy.accessDispatch(new Object[]{userType}, null, changeQuickRedirect, 4941416);
        } else {
            AppPrefs.userType = userType;
            // The type is logged through LogUtils before it is stored.
            LogUtils.debugObject("saveUserType", "saveUserType:" + userType);
            SPUtil.putInt(keyUserType, userType);
        }
    }

    public static int getUserType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8274642)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8274642);
        }
        // A nonzero cached type skips storage; 0 is both the unloaded marker and the storage
        // default, so an unset type is reread on each call.
        if (userType != 0) {
            return userType;
        }
        userType = SPUtil.getInt(keyUserType, 0);
        return userType;
    }

    /**
     * @return 用户类型是否为 1、2 或 4
     */
    public static boolean isValidUserType() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14156191)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14156191);
        }
        // Up to three getUserType calls, each cached after the first nonzero load; e.g. type 3
        // fails all three tests, type 4 passes the last.
        return getUserType() == 1 || getUserType() == 2 || getUserType() == 4;
    }

    //外卖相关****************************************************

    public static void saveWmCityId(int wmCityId) {
        if (PatchProxy.isSupport(new Object[]{wmCityId}, null, changeQuickRedirect, 14002349)) {
            PatchProxy.accessDispatch(new Object[]{wmCityId}, null, changeQuickRedirect, 14002349);
        } else {
            AppPrefs.wmCityId = wmCityId;
            SPUtil.putInt("wm_city_id", wmCityId);
        }
    }

    public static int getWmCityId() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4041729)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4041729);
        }
        // Same -1 marker and default as the other int caches, so an unset city id is reread each
        // time.
        if (wmCityId == -1) {
            wmCityId = SPUtil.getInt("wm_city_id", -1);
        }
        return wmCityId;
    }


    public static void saveCanShowCommentGuide(boolean canShowCommentGuide) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(canShowCommentGuide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1368511)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(canShowCommentGuide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 1368511);
        } else {
            SPUtil.putBoolean("can_show_comment_guide", canShowCommentGuide);
        }
    }

    public static boolean canShowCommentGuideByUse() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8652471)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8652471);
        }
        // Absent entry reads as true, so a new or cleared account allows the guide.
        return SPUtil.getBoolean("can_show_comment_guide", true);
    }


    public static boolean canShowCommentGuideByTimes() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3961394)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3961394);
        }
        // Allows the guide while at most 3 cancels are recorded; e.g. counts 0 to 3 pass, and a
        // fourth increaseCommentGuideCancelTimes makes it 4 and blocks it.
        return getCommentGuideCancelTimes() <= 3;
    }

    public static boolean canShowCommentGuide() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 185921)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 185921);
        }
        // The log line calls all three checks, then the return calls them again, so each storage
        // read happens twice per call; the return stops at the first false.
        LogUtils.debugObject("canshowComment", "*canShowCommentGuideByTimes():" + canShowCommentGuideByTimes() + "*canShowCommentGuideByUse()" + canShowCommentGuideByUse() + "*canShowCommentGuideByInterval" + canShowCommentGuideByInterval());
        return canShowCommentGuideByTimes() && canShowCommentGuideByUse() && canShowCommentGuideByInterval();
    }

    public static void clearCommentGuide() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6265823)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6265823);
            return;
        }
        // Removing these entries resets each check to its default: no show time (the interval
        // check passes), 0 cancels, and the use flag back to true.
        SPUtil.remove("comment_guide_show_time");
        SPUtil.remove("comment_guide_cancel_times");
        SPUtil.remove("can_show_comment_guide");
    }

    public static void saveCommentGuideCancelTimes(int commentGuideCancelTimes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(commentGuideCancelTimes)}, null, changeQuickRedirect, 13527334)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(commentGuideCancelTimes)}, null, changeQuickRedirect, 13527334);
        } else {
            SPUtil.putInt("comment_guide_cancel_times", commentGuideCancelTimes);
        }
    }

    public static int getCommentGuideCancelTimes() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3486072)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3486072);
        }
        // Unset reads as 0; clearCommentGuide removes this entry.
        return SPUtil.getInt("comment_guide_cancel_times", 0);
    }


    public static void increaseCommentGuideCancelTimes() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13678913)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13678913);
        } else {
            // Read, add one, write: e.g. a stored 2 becomes 3.
            int rate = getCommentGuideCancelTimes();
            saveCommentGuideCancelTimes(++rate);
        }
    }

    public static void saveCommentShowInterval(int interval) {
        if (PatchProxy.isSupport(new Object[]{new Integer(interval)}, null, changeQuickRedirect, 9174193)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(interval)}, null, changeQuickRedirect, 9174193);
        } else {
            SPUtil.putInt("comment_show_interval", interval);
        }
    }

    public static int getCommentShowInterval() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9399278)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9399278);
        }
        // Unset reads as 3, taken as days by canShowCommentGuideByInterval.
        return SPUtil.getInt("comment_show_interval", 3);
    }

    public static void saveCommentGuideShowTime(long showTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(showTime)}, null, changeQuickRedirect, 3487965)) {
            PatchProxy.accessDispatch(new Object[]{new Long(showTime)}, null, changeQuickRedirect, 3487965);
        } else {
            // Expected in seconds, since canShowCommentGuideByInterval compares it with
            // currentTimeMillis divided by 1000.
            SPUtil.putLong("comment_guide_show_time", showTime);
        }
    }

    public static long getCommentGuideShowTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14648019)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14648019);
        }
        return SPUtil.getLong("comment_guide_show_time", 0L);
    }

    public static boolean canShowCommentGuideByInterval() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11143781)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11143781);
        }
        // 展示时间以秒为单位，间隔以天为单位
        long showTime = getCommentGuideShowTime();
        // A show time of 0 or less, as when never saved or after clearCommentGuide, allows the
        // guide at once.
        if (showTime > 0) {
            int interval = getCommentShowInterval();
            // interval*24*60 is computed in int and the final 60L makes the product long seconds;
            // e.g. interval 3 needs 259200 seconds, so a guide shown at 1000000 passes once
            // now/1000 reaches 1259200.
            return System.currentTimeMillis() / 1000 - showTime >= interval * 24 * 60 * 60L;
        }
        return true;
    }

    public static String getEnvConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7940119)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7940119);
        }
        // Same key_env_config entry as getKeyEnvConfig and setKeyEnvConfig, so either pair reads
        // what the other wrote.
        return SPUtil.getString("key_env_config", "");
    }

    public static void saveEnvConfig(String keyEnvConfig) {
        if (PatchProxy.isSupport(new Object[]{keyEnvConfig}, null, changeQuickRedirect, 1404239)) {
            PatchProxy.accessDispatch(new Object[]{keyEnvConfig}, null, changeQuickRedirect, 1404239);
        } else {
            SPUtil.putString("key_env_config", keyEnvConfig);
        }
    }

    public static int getLocationTypeConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12916027)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12916027);
        }
        // Unset reads as 1.
        return SPUtil.getInt("location_type_config", 1);
    }

    public static void saveLocationTypeConfig(int locationTypeConfig) {
        if (PatchProxy.isSupport(new Object[]{locationTypeConfig}, null, changeQuickRedirect, 10733299)) {
            PatchProxy.accessDispatch(new Object[]{locationTypeConfig}, null, changeQuickRedirect, 10733299);
        } else {
            SPUtil.putInt("location_type_config", locationTypeConfig);
        }
    }

    public static void saveOpenH5LxLog(int openH5LxLog) {
        if (PatchProxy.isSupport(new Object[]{openH5LxLog}, null, changeQuickRedirect, 1175095)) {
            PatchProxy.accessDispatch(new Object[]{openH5LxLog}, null, changeQuickRedirect, 1175095);
        } else {
            SPUtil.putInt("open_h5_lx_log", openH5LxLog);
        }
    }

    public static int getOpenH5LxLog() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16698405)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16698405);
        }
        return SPUtil.getInt("open_h5_lx_log", 0);
    }

    public static boolean isOpenH5LxLogDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7654161)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7654161);
        }
        // True while the entry is 0 or absent.
        return getOpenH5LxLog() == 0;
    }

    public static void savePushVoiceSwitch(int pushVoiceSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pushVoiceSwitch)}, null, changeQuickRedirect, 1416858)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pushVoiceSwitch)}, null, changeQuickRedirect, 1416858);
        } else {
            AppPrefs.pushVoiceSwitch = pushVoiceSwitch;
            SPUtil.putInt(keyPushVoiceSwitch, pushVoiceSwitch);
        }
    }

    public static int getPushVoiceSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4074776)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4074776);
        }
        // User type is checked before the cache: an invalid type or type 2 gives 0 whatever is
        // stored, and the cached field is neither read nor loaded in that case.
        if (!isValidUserType() || getUserType() == 2) {
            return 0;
        }
        if (pushVoiceSwitch == -1) {
            // Absent storage yields 0, which is then cached, so later calls skip storage.
            pushVoiceSwitch = SPUtil.getInt(keyPushVoiceSwitch, 0);
        }
        return pushVoiceSwitch;
    }

    public static void saveVoicePlaySwitch(int voicePlaySwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(voicePlaySwitch)}, null, changeQuickRedirect, 234617)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(voicePlaySwitch)}, null, changeQuickRedirect, 234617);
        } else {
            SPUtil.putInt(keyVoicePlaySwitch, voicePlaySwitch);
        }
    }

    public static int getVoicePlaySwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1116484)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1116484);
        }
        // Not cached; unset reads as 0.
        return SPUtil.getInt(keyVoicePlaySwitch, 0);
    }

    public static void saveRunnerManagerSwitch(int runnerManagerSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(runnerManagerSwitch)}, null, changeQuickRedirect, 1267779)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(runnerManagerSwitch)}, null, changeQuickRedirect, 1267779);
        } else {
            SPUtil.putInt(keyRunnerManagerSwitch, runnerManagerSwitch);
        }
    }

    public static int getRunnerManagerSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10725676)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10725676);
        }
        // Not cached; unset reads as 0.
        return SPUtil.getInt(keyRunnerManagerSwitch, 0);
    }

    public static void saveQuickMrnSwitch(int quickMrnSwitch) {
        if (PatchProxy.isSupport(new Object[]{new Integer(quickMrnSwitch)}, null, changeQuickRedirect, 15351736)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(quickMrnSwitch)}, null, changeQuickRedirect, 15351736);
        } else {
            AppPrefs.quickMrnSwitch = quickMrnSwitch;
            SPUtil.putInt(keyQuickMrnSwitch, quickMrnSwitch);
        }
    }

    public static int getQuickMrnSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14049871)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14049871);
        }
        if (quickMrnSwitch == -1) {
            // Absent storage yields 0, and that 0 is cached because only -1 triggers a reload.
            quickMrnSwitch = SPUtil.getInt(keyQuickMrnSwitch, 0);
        }
        return quickMrnSwitch;
    }

    public static void saveExpeditingOrderConfig(int expeditingOrderConfig) {
        if (PatchProxy.isSupport(new Object[]{new Integer(expeditingOrderConfig)}, null, changeQuickRedirect, 8703289)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(expeditingOrderConfig)}, null, changeQuickRedirect, 8703289);
        } else {
            AppPrefs.expeditingOrderConfig = expeditingOrderConfig;
            SPUtil.putInt(keyExpeditingOrderConfig, expeditingOrderConfig);
        }
    }

    public static int getExpeditingOrderConfig() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15378016)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15378016);
        }
        if (expeditingOrderConfig == -1) {
            // Same pattern: default 0, cached after the first read.
            expeditingOrderConfig = SPUtil.getInt(keyExpeditingOrderConfig, 0);
        }
        return expeditingOrderConfig;
    }

    public static void savePaotuibConfig(String paotuibConfig) {
        if (PatchProxy.isSupport(new Object[]{paotuibConfig}, null, changeQuickRedirect, 5999640)) {
            PatchProxy.accessDispatch(new Object[]{paotuibConfig}, null, changeQuickRedirect, 5999640);
        } else {
            SPUtil.putString("paotuib_config", paotuibConfig);
        }
    }

    public static void saveIdentityCompletedSwitch(int identityCompletedSwitch) {
        if (PatchProxy.isSupport(new Object[]{identityCompletedSwitch}, null, changeQuickRedirect, 6249108)) {
            PatchProxy.accessDispatch(new Object[]{identityCompletedSwitch}, null, changeQuickRedirect, 6249108);
        } else {
            AppPrefs.identityCompletedSwitch = identityCompletedSwitch;
            SPUtil.putInt(keyIdentityCompletedSwitch, identityCompletedSwitch);
        }
    }

    public static int getIdentityCompletedSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1688810)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1688810);
        }
        if (identityCompletedSwitch == -1) {
            // Same pattern: default 0, cached after the first read.
            identityCompletedSwitch = SPUtil.getInt(keyIdentityCompletedSwitch, 0);
        }
        return identityCompletedSwitch;
    }

    public static void saveImSwitch(int imSwitch) {
        if (PatchProxy.isSupport(new Object[]{imSwitch}, null, changeQuickRedirect, 12712650)) {
            PatchProxy.accessDispatch(new Object[]{imSwitch}, null, changeQuickRedirect, 12712650);
        } else {
            AppPrefs.imSwitch = imSwitch;
            SPUtil.putInt("im_switch", imSwitch);
        }
    }

    public static int getImSwitch() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5904880)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5904880);
        }
        if (imSwitch == -1) {
            // Unset reads as 1, so IM counts as enabled until another value is saved.
            imSwitch = SPUtil.getInt("im_switch", 1);
        }
        return imSwitch;
    }

    public static boolean isImEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5581795)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5581795);
        }
        return getImSwitch() == 1;
    }

    // The version code that the quick-publish start last ran with.
    public static void setVersionCode(int versionCode) {
        // checkUpgrade compares against the code stored here, so it must run before the current
        // code is recorded.
        SPUtil.putInt("version_code", versionCode);
    }

    /** The account's main/sub-account flags; nothing in this app stores them, so both read false. */
    public static boolean isMainAccount() {
        return SPUtil.getBoolean("is_main_account", false);
    }

    public static boolean isSubAccount() {
        return SPUtil.getBoolean("is_sub_account", false);
    }

    /** True when this start runs a newer version code than the stored one (false on a first start). */
    public static boolean checkUpgrade() {
        // A stored 0 means no code recorded yet and reports no upgrade; e.g. stored 7 with
        // AppInfo.appVersionCode 8 gives true, stored 8 gives false. Reading does not update the
        // entry.
        int stored = SPUtil.getInt("version_code", 0);
        return stored != 0 && stored < AppInfo.appVersionCode;
    }

    /** True while the user must log in before the main page. */
    public static boolean needsLogin() {
        return !isLoginValid();
    }

    // Fixed at 1 here, so isLoginValid always adds the user-type check.
    public static int getUserTypeCheckMode() {
        return 1;
    }

    public static void saveUserTypeCheckMode(int mode) {
    }

    // The environment that ConfigurationManager selected, saved as JSON.
    public static void setKeyEnvConfig(String config) {
        SPUtil.putString("key_env_config", config);
    }

    public static String getKeyEnvConfig() {
        // Reads the same entry as getEnvConfig, with an empty default.
        return SPUtil.getString("key_env_config", "");
    }

    // Drops the values the getters keep in memory, so the next reads come from storage.
    public static void load() {
        // Only these three caches are reset; each uses 0 or null as its unloaded marker, so the
        // next getUserId, getLoginName and getAccountType read storage. Other cached fields such
        // as poiId or imToken keep their values.
        userId = 0;
        loginName = null;
        accountType = 0;
    }

    // The role the user works in (1 or 2), -1 until one is chosen.
    public static int getDefaultRole() {
        return SPUtil.getInt("default_role", -1);
    }

    // Saves the role that getDefaultRole returns; the splash and the role switch call it.
    public static void noOp(int role) {
        SPUtil.putInt("default_role", role);
    }

    // 2 makes processH5Url append the common parameters to the app's H5 links.
    public static int getH5UrlParamsMode() {
        return SPUtil.getInt("h5_url_params_mode", 0);
    }

    // The quick-publish notification switches (QuickSettingsModel), each on until turned off.
    public static boolean isPushEnabled() {
        return SPUtil.getBoolean("quick_push_enabled", true);
    }

    // Each setter writes the entry its paired getter reads; none of these switches is cached in a
    // field, so a change shows on the next read.
    public static void setPushEnabled(boolean enabled) {
        SPUtil.putBoolean("quick_push_enabled", enabled);
    }

    public static boolean isBannerEnabled() {
        return SPUtil.getBoolean("quick_banner_enabled", true);
    }

    public static void setBannerEnabled(boolean enabled) {
        SPUtil.putBoolean("quick_banner_enabled", enabled);
    }

    public static boolean isVoiceEnabled() {
        return SPUtil.getBoolean("quick_voice_enabled", true);
    }

    public static void setVoiceEnabled(boolean enabled) {
        SPUtil.putBoolean("quick_voice_enabled", enabled);
    }

    public static boolean isAutoReceiveEnabled() {
        return SPUtil.getBoolean("quick_auto_receive_enabled", true);
    }

    public static void setAutoReceiveEnabled(boolean enabled) {
        SPUtil.putBoolean("quick_auto_receive_enabled", enabled);
    }

    public static boolean isVibrateEnabled() {
        return SPUtil.getBoolean("quick_vibrate_enabled", true);
    }

    public static void setVibrateEnabled(boolean enabled) {
        SPUtil.putBoolean("quick_vibrate_enabled", enabled);
    }

    public static boolean isSoundEnabled() {
        return SPUtil.getBoolean("quick_sound_enabled", true);
    }

    public static void setSoundEnabled(boolean enabled) {
        SPUtil.putBoolean("quick_sound_enabled", enabled);
    }

    /* The shop chosen for each take-out platform of quick publish (1, 2, 3), stored as its JSON. */

    public static com.meituan.peisong.paotui.capture.bean.ShopBean getPlatformOneShop() {
        // Returns null when no shop JSON is saved for this platform.
        return readShop("platform_one_shop");
    }

    public static com.meituan.peisong.paotui.capture.bean.ShopBean getPlatformTwoShop() {
        return readShop("platform_two_shop");
    }

    public static com.meituan.peisong.paotui.capture.bean.ShopBean getPlatformThreeShop() {
        return readShop("platform_three_shop");
    }

    public static void savePlatformOneShop(String shopJson) {
        // The JSON is stored as given; it is parsed only when the matching getter reads it, so
        // malformed text surfaces there.
        SPUtil.putString("platform_one_shop", shopJson);
    }

    public static void savePlatformTwoShop(String shopJson) {
        SPUtil.putString("platform_two_shop", shopJson);
    }

    public static void savePlatformThreeShop(String shopJson) {
        SPUtil.putString("platform_three_shop", shopJson);
    }

    private static com.meituan.peisong.paotui.capture.bean.ShopBean readShop(String key) {
        String json = SPUtil.getString(key, "");
        // An empty or absent entry gives null without parsing; otherwise a new Gson parses the
        // text into a fresh ShopBean on each call, and a Gson parse exception on malformed JSON
        // reaches the caller.
        return TextUtils.isEmpty(json) ? null : new com.google.gson.Gson().fromJson(json, com.meituan.peisong.paotui.capture.bean.ShopBean.class);
    }
}
