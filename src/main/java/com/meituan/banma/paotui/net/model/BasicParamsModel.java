/*
 * Builds the parameter maps that go with requests. buildCommonParams reads the signed-in account
 * from AppPrefs, UserModel and AppInfo, and buildDefendParams reads a separately stored user id
 * and token. Each call returns a new HashMap the caller may extend. Values mix strings and
 * integers: osType is the string "1" and appType is the integer 12.
 */
package com.meituan.banma.paotui.net.model;

import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.metrics.LaunchDefender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class BasicParamsModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static HashMap<String, Object> buildCommonParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8136050)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8136050);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("osType", "1");
        // The user id is turned into a string, so accountId is a String in the map.
        params.put("accountId", String.valueOf(AppPrefs.getUserId()));
        params.put("appVersion", AppInfo.appVersionName);
        params.put("accountToken", AppPrefs.getToken());
        params.put("uuid", AppInfo.getUuid());
        params.put("appType", 12);
        params.put("userType", UserModel.getInstance().getUserType());
        params.put("accountType", AppPrefs.getAccountType());

        int roleType = AppPrefs.getDefaultRole();
        // roleType 为 -1 或 0 时不传
        if (roleType != -1 && roleType != 0) {
            params.put("roleType", roleType);
        }
        return params;
    }

    public static HashMap<String, Object> buildDefendParams() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11505775)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11505775);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("osType", "1");
        // The account id comes from LaunchDefender's prefs under user_id, defaulting to "0", and
        // the token comes from defend_save_token, defaulting to empty. Unlike the common map,
        // roleType is fixed at 1, and no uuid or userType is sent.
        params.put("accountId", LaunchDefender.a().prefs.getString("user_id", "0"));
        params.put("appVersion", AppInfo.appVersionName);
        params.put("accountToken", SPUtil.getStringOrDefault("defend_save_token", ""));
        params.put("appType", 12);
        params.put("roleType", 1);
        params.put("accountType", AppPrefs.getDefendAccountType());
        return params;
    }
}
