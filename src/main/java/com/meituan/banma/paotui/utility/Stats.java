/*
 * Assembles the parameters attached to analytics events and sends events through the statistics
 * SDK. buildCommonParams fills the login-dependent fields with "-2" when no one is logged in, "-3"
 * when the login is not valid, and real values or "-1" when it is valid. It then adds city,
 * passport and account fields, lays the caller's map on top, and last sets the channel fields
 * through addChannelParams. buildCustomParams wraps that merged map as a JSONObject under "custom"
 * next to "abtest", and each sending method here passes this wrapper. StatisticsUtil reuses
 * buildCommonParams but sends the flat map.
 */
package com.meituan.banma.paotui.utility;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Stats {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null extCustomMap sends the common fields alone inside the wrapper.
     */
    public static void logEventWithDetail(Object object, String action, @Nullable HashMap<String, Object> extCustomMap) {
        Object[] objArr = {object, action, extCustomMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3890429)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3890429);
            return;
        }
        Statistics.d(AppUtil.a(object), action);
        Map<String, Object> customMap = buildCustomParams(extCustomMap);
        Statistics.a(AppUtil.a(object), customMap);
    }

    /** A click event bid on the page cid, with the common parameters. */
    public static void logEventWithDetail(Object object, String bid, String cid, @Nullable Map<String, Object> extCustomMap) {
        Statistics.d(AppUtil.a(object), cid);
        // The event is sent through sendEvent keyed by bid, and cid reaches the SDK only through
        // the preceding Statistics.d call.
        Statistics.a().sendEvent(bid, buildCustomParams(extCustomMap));
    }

    /** A page view of the page cid, with the common parameters. */
    public static void logPageView(Object object, String cid, @Nullable Map<String, Object> extCustomMap) {
        Statistics.d(AppUtil.a(object), cid);
        // The same AppUtil.a(object) value goes to both calls, and the page key is cid.
        Statistics.a().sendPage(AppUtil.a(object), cid, buildCustomParams(extCustomMap));
    }

    /**
     * A label event with no extra fields, delegated with a null map.
     */
    public static void logEventWithLabel(Object object, String action, String label) {
        Object[] objArr = {object, action, label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13769701)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13769701);
            return;
        }
        logLabelEventWithDetail(object, action, label, null);
    }

    /**
     * Builds the same wrapper as logBanmaEvent, but sends through sendSilent instead of
     * sendWithTag.
     */
    public static void logLabelEventWithDetail(Object object, String action, String label, @Nullable HashMap<String, Object> extCustomMap) {
        Object[] objArr = {object, action, label, extCustomMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7758196)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7758196);
            return;
        }
        String eventName = AppUtil.a(object);
        Map<String, Object> customMap = buildCustomParams(extCustomMap);
        Statistics.a("banma").sendSilent(eventName, action, customMap, label);
    }

    /**
     * It passes a null map to logBanmaEvent, so the common fields are still attached.
     */
    public static void logLabelEventWithNoDetail(Object object, String action, String label) {
        Object[] objArr = {object, action, label};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12935156)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12935156);
        } else {
            logBanmaEvent(object, action, label, (Map<String, Object>) null);
        }
    }

    public static void logBanmaEvent(Object object, String action, String label, @Nullable Map<String, Object> extCustomMap) {
        Object[] objArr = {object, action, label, extCustomMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10265296)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10265296);
            return;
        }
        String eventName = AppUtil.a(object);
        Map<String, Object> customMap = buildCustomParams(extCustomMap);
        Statistics.a("banma").sendWithTag(eventName, action, customMap, label);
    }

    /**
     * Passes a null map, so only the common fields are sent.
     */
    public static void logSimpleEvent(Object object, String action) {
        Object[] objArr = {object, action};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9736957)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9736957);
        } else {
            logEventWithParams(object, action, (Map<String, Object>) null);
        }
    }

    /**
     * Sends a page view through sendPage, using action as the page key.
     */
    public static void logEventWithParams(Object object, String action, @Nullable Map<String, Object> extCustomMap) {
        Object[] objArr = {object, action, extCustomMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11914591)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11914591);
            return;
        }
        Map<String, Object> customMap = buildCustomParams(extCustomMap);
        Statistics.a().sendPage(AppUtil.a(object), action, customMap);
    }

    @NonNull
    public static HashMap<String, Object> buildCommonParams(@Nullable Map<String, Object> customMap) {
        Object[] objArr = {customMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4911118)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4911118);
        }
        Map<String, Object> commonParams = new HashMap<>();
        // These "-2" placeholders stand when no one is logged in.
        commonParams.put("user_type", "-2");
        commonParams.put("settle_type", "-2");
        commonParams.put("merchant_id", "-2");
        commonParams.put("duration", "-2");
        if (AppPrefs.isLogin()) {
            // Logged in but not valid: the same four fields become "-3".
            if (!AppPrefs.isLoginValid()) {
                commonParams.put("user_type", "-3");
                commonParams.put("settle_type", "-3");
                commonParams.put("merchant_id", "-3");
                commonParams.put("duration", "-3");
            } else {
                commonParams.put("user_type", AppPrefs.getUserType());
                commonParams.put("settle_type", "-1");
                String poiId = AppPrefs.getPoiId();
                // An empty poiId or "0" becomes "-1", while any other id such as "12345" is sent
                // as is.
                commonParams.put("merchant_id", (TextUtils.isEmpty(poiId) || poiId.equals("0")) ? "-1" : poiId);
                commonParams.put("duration", "-1");
            }
        }
        // legwork_type, locate_city_id and account_id are set whatever the login state.
        commonParams.put("legwork_type", getFixedValue(UserModel.getInstance().getUserType()));
        commonParams.put("locate_city_id", LegworkCityModel.getInstance().getCityId());
        commonParams.put("passport_type", "-2");
        if (AppPrefs.isLogin()) {
            // Account type 1 maps to "EPassport" and 2 to "Passport". Any other type, or no login,
            // keeps "-2".
            if (AppPrefs.getAccountType() == 1) {
                commonParams.put("passport_type", "EPassport");
            } else if (AppPrefs.getAccountType() == 2) {
                commonParams.put("passport_type", "Passport");
            }
        }
        // A user id of 0 is reported as "-2".
        commonParams.put("account_id", AppPrefs.getUserId() == 0 ? "-2" : String.valueOf(AppPrefs.getUserId()));
        if (customMap != null) {
            // The caller's map is applied after the defaults, so its keys win. For example,
            // {"duration": 1500} replaces the "-2", "-3" or "-1" placeholder.
            commonParams.putAll(customMap);
        }
        // The channel fields are added last, so they override any "channel" or
        // "channel_activity_id" the caller passed.
        return addChannelParams(new HashMap<String, Object>(commonParams));
    }

    @NonNull
    public static HashMap<String, Object> addChannelParams(@Nullable HashMap<String, Object> params) {
        Object[] objArr = {params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11760831)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11760831);
        }
        HashMap<String, Object> returnMap = params == null ? new HashMap<>() : params;
        returnMap.put("channel", ApplicationContext.productName);
        returnMap.put("channel_activity_id", "none");
        return returnMap;
    }

    @NonNull
    private static Map<String, Object> buildCustomParams(@Nullable Map<String, Object> extCustomMap) {
        Object[] objArr = {extCustomMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1601430)) {
            return (Map) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1601430);
        }
        Map<String, Object> combineCustomMap = buildCommonParams(extCustomMap);
        Map<String, Object> result = new HashMap<>();
        result.put("abtest", "none");
        result.put("custom", new JSONObject(combineCustomMap));
        return result;
    }

    public static int getFixedValue(int value) {
        return 2;
    }
}
